// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): a loaded banner.
package com.mcto.sspsdk;

import android.view.View;

import java.util.Map;

public interface IQyBanner {
    View getBannerView();

    Map<String, Object> getAdExtra();

    void setBannerInteractionListener(IAdInteractionListener listener);

    interface IAdInteractionListener {
        void onAdStart();

        void onAdPlayError();

        void onAdStop();

        void onAdClick();

        void onAdShow();

        void onAdComplete();

        void onAdClose();

        void onRenderSuccess();
    }
}
