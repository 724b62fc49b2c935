/*
 * A concrete rewarded-ad template that adds only the layout resource, which the presenter inflates
 * into the ad view.
 */
package com.ixvovo.openadsdk.template.rendering.reward.view;

import android.content.Context;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.view.InsightAdView;

public class RewardAdView extends AbstractRewardAdView {
    public RewardAdView(Context context, InsightAdView adView, INativeAd nativeAd) {
        super(context, adView, nativeAd);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fanti_xadsdk_layout_reward_ver;
    }
}
