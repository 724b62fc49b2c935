// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): a banner ad; the creative is a placeholder view.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.telrolia.stubs.Placeholder;

public class BannerAd {
    private final Activity activity;
    private final String posId;
    private IBannerAdListener listener;
    private View adView;

    public BannerAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId) || !MobAdManager.getInstance().isInitialised()) {
                listener.onAdFailed(-1, "no init or empty pos id");
                return;
            }
            adView = Placeholder.view(activity, posId, () -> listener.onAdShow(), () -> listener.onAdClick(), () -> listener.onAdClose());
            listener.onAdReady();
        });
    }

    public View getAdView() {
        return adView;
    }

    public int getECPM() {
        return 0;
    }

    public void destroyAd() {
        adView = null;
    }
}
