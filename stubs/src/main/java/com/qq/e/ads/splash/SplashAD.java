// Stand-in for the GDT ad SDK (com.qq.e): a splash ad, fetched first and shown later; the creative is a placeholder.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.telrolia.stubs.Placeholder;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "empty pos id"));
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            Placeholder.post(() -> listener.onNoAD(new AdError(4014, "no ad fetched")));
            return;
        }
        container.addView(Placeholder.view(context, posId, () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADDismissed));
    }

    /** No price: the stand-in's ads carry none. */
    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
    }
}
