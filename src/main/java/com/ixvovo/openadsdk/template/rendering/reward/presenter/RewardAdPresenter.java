/*
 * Renders a rewarded video ad. It supplies a full-screen root view and a RewardAdView template,
 * inflates the template's layout into adView, and forwards auto-replay and exit-dialog requests to
 * that template. Repeat calls reuse the root view and template already held.
 */
package com.ixvovo.openadsdk.template.rendering.reward.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.template.rendering.BaseTemplate;
import com.ixvovo.openadsdk.template.rendering.BaseTemplateRenderer;
import com.ixvovo.openadsdk.template.rendering.reward.RewardAdRootView;
import com.ixvovo.openadsdk.template.rendering.reward.view.AbstractRewardAdView;
import com.ixvovo.openadsdk.template.rendering.reward.view.RewardAdView;
import com.ixvovo.openadsdk.view.InsightAdView;

public class RewardAdPresenter extends BaseTemplateRenderer {

    private RewardAdRootView rootView;

    public RewardAdPresenter(Context context, INativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public InsightAdView createAdView(Context context) {
        if (rootView == null) {
            rootView = new RewardAdRootView(this.context);
        }
        // The layout params are reset on every call, so the root fills its parent in both
        // directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void renderTo(ViewGroup viewGroup) {
        super.renderTo(viewGroup);
    }

    /**
     * This only passes the flag to the template's auto-replay setting, and it does nothing until
     * createTemplate has run.
     */
    public void setPaused(boolean autoReplay) {
        if (template != null) {
            ((AbstractRewardAdView) template).setAutoReplay(autoReplay);
        }
    }

    @Override
    public BaseTemplate createTemplate(Context context) {
        if (template == null) {
            template = new RewardAdView(this.context, adView, nativeAd);
        }
        int layoutResId = ((AbstractRewardAdView) template).getLayoutResId();

        // Inflation runs on every call, even when the template is reused, and the view is then
        // added to adView.
        View view = LayoutInflater.from(this.context).inflate(layoutResId, null);
        adView.addView(view);
        return template;
    }

    /**
     * This is ignored before a template exists; otherwise the template stops the countdown, pauses
     * the player and shows its exit dialog.
     */
    public void onExitDialogRequested() {
        if (template != null) {
            ((AbstractRewardAdView) template).pauseAndShowExitDialog();
        }
    }
}
