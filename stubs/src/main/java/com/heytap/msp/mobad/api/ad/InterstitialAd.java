// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): an interstitial ad shown as a full-screen placeholder.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.telrolia.stubs.Placeholder;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId) || !MobAdManager.getInstance().isInitialised()) {
                listener.onAdFailed(-1, "no init or empty pos id");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public int getECPM() {
        return 0;
    }

    public void showAsPopupWindow() {
        if (!ready) {
            listener.onAdFailed("not loaded");
            return;
        }
        Placeholder.showFullScreen(activity, posId, () -> listener.onAdShow(), () -> listener.onAdClick(), () -> listener.onAdClose());
    }

    public void destroyAd() {
        ready = false;
    }
}
