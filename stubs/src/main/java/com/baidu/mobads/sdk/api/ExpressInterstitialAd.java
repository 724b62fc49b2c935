// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): a template interstitial.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telrolia.stubs.Placeholder;

public class ExpressInterstitialAd {
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean loaded;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setDialogFrame(boolean dialogFrame) {
    }

    /** Answers on the main looper: no ad for an empty slot id, else loaded and cached. */
    public void load() {
        if (TextUtils.isEmpty(adPlaceId)) {
            Placeholder.post(() -> listener.onNoAd(-1, "empty ad place id"));
            return;
        }
        Placeholder.post(() -> {
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    /** Shows a loaded ad once; without one nothing happens. */
    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        Placeholder.showFullScreen(activity, adPlaceId, () -> listener.onADExposed(), () -> listener.onAdClick(), () -> listener.onAdClose());
    }

    /** No price is set by the request, so 0. */
    public String getECPMLevel() {
        return "0";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }
}
