// Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): a splash ad shown as a placeholder in the app's container.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.telrolia.stubs.Placeholder;

public class SplashAd extends BaseAd {

    public interface SplashAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoaded();

        void onAdLoadFailed(int code, String message);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }

    public void loadAd(ADParams adParams, SplashAdLoadListener listener) {
        answer(adParams, () -> {
            listener.onAdRequestSuccess();
            listener.onAdLoaded();
        }, listener::onAdLoadFailed);
    }

    public void showAd(ViewGroup container, SplashAdInteractionListener listener) {
        if (params == null) {
            listener.onAdRenderFailed();
            return;
        }
        container.addView(Placeholder.view(container.getContext(), params.getUpId(), listener::onAdShow, listener::onAdClick, listener::onAdDismissed));
    }
}
