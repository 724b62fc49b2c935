/*
 * Full-screen activity that shows the reward ad held by RewardAdManager. onCreate sets up the
 * window and container, then builds a RewardAdPresenter. The presenter's listener forwards each
 * event to the manager and finishes the activity on close or on render failure. The adShowing flag
 * is set on show and cleared on close, reward, finish or failure. It decides whether back asks the
 * presenter for an exit dialog or leaves normally.
 */
package com.ixvovo.openadsdk.template.rendering.reward.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.rendering.reward.IRewardInteractionListener;
import com.ixvovo.openadsdk.template.rendering.reward.RewardAdManager;
import com.ixvovo.openadsdk.template.rendering.reward.presenter.RewardAdPresenter;

import java.util.Map;

/**
 * 激励视频展示界面
 */
public class RewardAdActivity extends Activity {
    private RewardAdPresenter adRenderer;

    private boolean adShowing = false;

    private ViewGroup containerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fanti_activity_layout_reward);
        setupWindow();
        // Looked up before loadAd so the container exists when onAdRenderSuccess adds the rendered
        // view.
        containerView = findViewById(R.id.reward_ad_container);
        loadAd();
    }

    private void setupWindow() {
        // Lets content draw under the status bar, which is made transparent, so the ad fills the
        // whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void loadAd() {
        // The ad is read from the shared manager singleton rather than passed to the activity
        // directly.
        INativeAd nativeAd = RewardAdManager.getInstance().getNativeAd();
        adRenderer = new RewardAdPresenter(this, nativeAd);
        // The listener is set before renderTemplate so that render callbacks reach this activity.
        adRenderer.setInteractionListener(interactionListener);
        adRenderer.setPaused(RewardAdManager.getInstance().getAdConfig());
        adRenderer.renderTemplate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the manager the activity is gone, however it ended: by close, by failure or by the
        // back key.
        RewardAdManager.getInstance().onActivityDestroyed();
    }

    @Override
    public void onBackPressed() {
        // While the ad shows, back is routed to the presenter instead of closing; after a reward,
        // finish or failure it closes the activity normally.
        if (adShowing) {
            adRenderer.onExitDialogRequested();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 激励广告状态回调
     */
    private final IRewardInteractionListener interactionListener = new IRewardInteractionListener() {
        @Override
        public void onAdShow(View adContainer) {
            adShowing = true;
            RewardAdManager.getInstance().notifyAdShow();
        }

        @Override
        public void onAdClicked(View adContainer) {
            RewardAdManager.getInstance().notifyAdClicked();
        }

        @Override
        public void onAdShake() {
            RewardAdManager.getInstance().notifyAdShake();
        }

        @Override
        public void onAdClosed() {
            RewardAdManager.getInstance().notifyAdClosed();
            adShowing = false;
            finish();
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Map<String, String> bundle) {
            // Clearing the flag here lets back leave directly once the reward has been granted.
            adShowing = false;
            // 发放奖励
            RewardAdManager.getInstance().notifyRewardArrived(isRewardValid, rewardType, bundle);
        }

        @Override
        public void onAdRenderSuccess(View adContainer) {
            // The rendered view joins the container once (video reports success at cover and at
            // prepare) before success is reported.
            if (adContainer.getParent() == null) {
                containerView.addView(adContainer);
            }
            RewardAdManager.getInstance().notifyRenderSuccess();
        }

        @Override
        public void onAdRenderFail(AdError error) {
            RewardAdManager.getInstance().notifyRenderFail(error);
            adShowing = false;
            finish();
        }

        @Override
        public void onAdFinished() {
            RewardAdManager.getInstance().notifyAdFinished();
            adShowing = false;
        }
    };
}
