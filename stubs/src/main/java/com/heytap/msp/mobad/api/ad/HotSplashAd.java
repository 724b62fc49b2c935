// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): a splash ad; it loads when made and shows as a full-screen placeholder.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.telrolia.stubs.Placeholder;

public class HotSplashAd {
    private final String posId;
    private final IHotSplashListener listener;
    private boolean ready;

    public HotSplashAd(Context context, String posId, IHotSplashListener listener, SplashAdParams params) {
        this.posId = posId;
        this.listener = listener;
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

    public void showAd(Activity activity) {
        if (!ready) {
            listener.onAdFailed(-1, "not loaded");
            return;
        }
        Placeholder.showFullScreen(activity, posId, () -> listener.onAdShow(posId), () -> listener.onAdClick(), () -> listener.onAdDismissed());
    }

    public void destroyAd() {
        ready = false;
    }
}
