// Stand-in for the GDT ad SDK (com.qq.e): an interstitial.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.telrolia.stubs.Placeholder;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    /** Answers on the main looper: no ad for an empty slot id, else received and rendered. */
    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            Placeholder.post(() -> listener.onNoAD(new AdError(5004, "empty pos id")));
            return;
        }
        Placeholder.post(() -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    /** Shows a loaded ad once; without one nothing happens. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Placeholder.showFullScreen(activity, posId, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, () -> listener.onADClicked(), () -> listener.onADClosed());
    }

    /** No price is set by the request, so 0. */
    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}
