package com.ixvovo.openadsdk.template.rendering.reward;

import android.content.Context;

import com.ixvovo.openadsdk.common.BaseExpressAd;
import com.ixvovo.openadsdk.common.UnifyAdInfo;

/**
 * A loaded reward ad; it shows in RewardAdActivity through RewardAdManager.
 */
public class RewardExpressAd extends BaseExpressAd {

    private IRewardInteractionListener interactionListener;

    public RewardExpressAd(Context context, UnifyAdInfo adInfo) {
        super(context, adInfo);
    }

    public void setInteractionListener(IRewardInteractionListener listener) {
        interactionListener = listener;
    }

    public IRewardInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void showRewardAdView() {
        RewardAdManager.getInstance().show(context, this);
    }
}
