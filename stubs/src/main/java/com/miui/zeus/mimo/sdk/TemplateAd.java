// Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): a template ad shown as a placeholder in the app's container.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.telrolia.stubs.Placeholder;

public class TemplateAd extends BaseAd {

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String message);
    }

    public void loadAd(ADParams adParams, TemplateAdLoadListener listener) {
        answer(adParams, listener::onAdLoaded, listener::onAdLoadFailed);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        if (params == null) {
            listener.onAdRenderFailed(-1, "not loaded");
            return;
        }
        container.addView(Placeholder.view(container.getContext(), params.getUpId(), listener::onAdShow, listener::onAdClick, listener::onAdDismissed));
    }
}
