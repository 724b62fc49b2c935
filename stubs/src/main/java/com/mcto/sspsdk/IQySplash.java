// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): a loaded splash.
package com.mcto.sspsdk;

import android.view.View;

import java.util.Map;

public interface IQySplash {
    View getSplashView();

    Map<String, Object> getAdExtra();

    void setSplashInteractionListener(IAdInteractionListener listener);

    interface IAdInteractionListener {
        void onAdShow();

        void onAdSkip();

        void onAdTimeOver();

        void onAdClick();
    }
}
