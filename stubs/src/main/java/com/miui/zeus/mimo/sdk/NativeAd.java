// Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): a self-rendered ad; the app's container is registered for exposure and clicks.
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.telrolia.stubs.Placeholder;

public class NativeAd extends BaseAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int code, String message);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int code, String message);
    }

    public interface NativeDownloadListener {
        void onDownloadStarted();

        void onDownloadProgressUpdated(int progress);

        void onDownloadPaused();

        void onDownloadCancel();

        void onDownloadFailed(int code);

        void onDownloadFinished();

        void onInstallStart();

        void onInstallFailed(int code);

        void onInstallSuccess();
    }

    public void loadAd(ADParams adParams, NativeAdLoadListener listener) {
        answer(adParams, () -> listener.onAdLoadSuccess(new NativeAdData(adParams.getUpId())), listener::onAdLoadFailed);
    }

    public void registerAdView(ViewGroup container, NativeAdInteractionListener listener) {
        container.setOnClickListener(v -> listener.onAdClick());
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(v -> listener.onAdClick());
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Placeholder.post(listener::onAdShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setDownLoadListener(NativeDownloadListener listener) {
    }
}
