// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): a splash ad, loaded first and shown later; the creative is a placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.telrolia.stubs.Placeholder;

public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private String appSid;
    private boolean loaded;

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(adPlaceId) || TextUtils.isEmpty(appSid)) {
                listener.onAdFailed("no app sid or empty ad place id");
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        if (!loaded) {
            Placeholder.post(() -> listener.onAdFailed("not loaded"));
            return;
        }
        container.addView(Placeholder.view(context, adPlaceId, () -> {
            listener.onAdPresent();
            listener.onAdExposed();
        }, listener::onAdClick, listener::onAdDismissed));
    }

    /** No price: the stand-in's ads carry none. */
    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }
}
