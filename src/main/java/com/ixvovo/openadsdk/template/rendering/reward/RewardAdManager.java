package com.ixvovo.openadsdk.template.rendering.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.rendering.reward.activity.RewardAdActivity;

import java.util.Map;

/**
 * Hands the reward ad being shown to RewardAdActivity and passes the screen's events on to the
 * ad's listener. One reward ad shows at a time.
 */
public class RewardAdManager {

    private static final RewardAdManager INSTANCE = new RewardAdManager();

    private RewardExpressAd currentAd;

    private boolean autoReplay;

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, RewardExpressAd ad) {
        currentAd = ad;
        Intent intent = new Intent(context, RewardAdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public INativeAd getNativeAd() {
        return currentAd != null ? currentAd.getAdInfo() : null;
    }

    /**
     * Whether the screen closes by itself once the reward is shown.
     */
    public boolean getAdConfig() {
        return autoReplay;
    }

    public void setAutoReplay(boolean autoReplay) {
        this.autoReplay = autoReplay;
    }

    private IRewardInteractionListener listener() {
        return currentAd != null ? currentAd.getInteractionListener() : null;
    }

    public void notifyAdShow() {
        if (listener() != null) {
            listener().onAdShow(null);
        }
    }

    public void notifyAdClicked() {
        if (listener() != null) {
            listener().onAdClicked(null);
        }
    }

    public void notifyAdShake() {
        if (listener() != null) {
            listener().onAdShake();
        }
    }

    public void notifyAdClosed() {
        if (listener() != null) {
            listener().onAdClosed();
        }
    }

    public void notifyRenderSuccess() {
        if (listener() != null) {
            listener().onAdRenderSuccess(null);
        }
    }

    public void notifyRenderFail(AdError error) {
        if (listener() != null) {
            listener().onAdRenderFail(error);
        }
    }

    public void notifyRewardArrived(boolean isRewardValid, int rewardType, Map<String, String> extra) {
        if (listener() != null) {
            listener().onRewardArrived(isRewardValid, rewardType, extra);
        }
    }

    public void notifyAdFinished() {
        if (listener() != null) {
            listener().onAdFinished();
        }
    }

    public void onActivityDestroyed() {
        currentAd = null;
    }
}
