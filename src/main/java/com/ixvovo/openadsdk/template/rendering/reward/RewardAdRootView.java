package com.ixvovo.openadsdk.template.rendering.reward;

import android.content.Context;

import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * The root view of the reward ad screen.
 */
public class RewardAdRootView extends InsightAdView {

    public RewardAdRootView(Context context) {
        super(context);
    }
}
