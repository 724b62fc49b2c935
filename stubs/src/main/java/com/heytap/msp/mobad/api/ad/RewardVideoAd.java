// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): a reward video; the "video" is a full-screen placeholder that ends and rewards once shown.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.telrolia.stubs.Placeholder;

public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId) || !MobAdManager.getInstance().isInitialised()) {
                listener.onAdFailed(-1, "no init or empty pos id");
                return;
            }
            ready = true;
            listener.onAdSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public int getECPM() {
        return 0;
    }

    public void showAd() {
        if (!ready || !(context instanceof Activity)) {
            listener.onVideoPlayError("not loaded or no activity");
            return;
        }
        Placeholder.showFullScreen((Activity) context, posId, () -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward();
        }, () -> listener.onAdClick(0), () -> listener.onVideoPlayClose(0));
    }

    public void destroyAd() {
        ready = false;
    }
}
