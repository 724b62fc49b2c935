// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): a loaded full-screen ad.
package com.mcto.sspsdk;

import android.app.Activity;

import java.util.Map;

public interface IQyFullScreenAd {
    /** The ad's extra values (price...); the SDK's own ads hold text values. */
    <V> Map<String, V> getAdExtra();

    void destroy();

    void setAdInteractionListener(AdInteractionListener listener);

    void showAd(Activity activity);

    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onError(int code, String message);
    }
}
