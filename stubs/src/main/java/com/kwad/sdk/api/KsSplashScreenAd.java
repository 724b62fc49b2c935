// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a splash ad; its view is a placeholder.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.telrolia.stubs.Placeholder;

public class KsSplashScreenAd {
    private final String posId;
    private int bidEcpm;

    KsSplashScreenAd(String posId) {
        this.posId = posId;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return Placeholder.view(context, posId, listener::onAdShowStart, listener::onAdClicked, listener::onSkippedAd);
    }

    /** No price: the stand-in's ads carry none. */
    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
