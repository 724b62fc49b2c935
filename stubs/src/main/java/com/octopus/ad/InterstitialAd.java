// Stand-in for the Octopus ad SDK (com.octopus.ad): an interstitial shown as a full-screen placeholder.
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import com.telrolia.stubs.Placeholder;

public class InterstitialAd extends AdBase {
    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String adId, InterstitialAdListener listener) {
        super(adId);
        this.listener = listener;
    }

    public void loadAd() {
        answer(() -> {
            listener.onAdLoaded();
            listener.onAdCacheLoaded(true);
        }, () -> listener.onAdFailedToLoad(-1));
    }

    public void show(Activity activity) {
        Placeholder.showFullScreen(activity, adId, listener::onAdShown, listener::onAdClicked, listener::onAdClosed);
    }
}
