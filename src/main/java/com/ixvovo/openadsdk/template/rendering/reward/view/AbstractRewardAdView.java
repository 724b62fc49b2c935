/*
 * Drives a rewarded video ad screen. initViews looks up the layout's views and binds the title,
 * logo and action text, and window attach and focus callbacks then start, stop and resume both the
 * player and a countdown as long as the ad's duration. Without server validation, the reward is
 * granted when the countdown ends. With server validation, a token fetched once the video is
 * prepared is verified when five or fewer seconds remain. Every result goes through
 * handleRewardArrived, which stores it for the end label, tells a reward listener and reports
 * success or failure.
 */
package com.ixvovo.openadsdk.template.rendering.reward.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.common.UnifyAdInfo;
import com.ixvovo.openadsdk.entity.insight.AdApkInfo;
import com.ixvovo.openadsdk.expose.ExposeReporter;
import com.ixvovo.openadsdk.fastjson.JSONObject;
import com.ixvovo.openadsdk.logging.SdkLog;
import com.ixvovo.openadsdk.manager.AppContextManager;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;
import com.ixvovo.openadsdk.proxy.InsightProxy;
import com.ixvovo.openadsdk.template.rendering.BaseTemplate;
import com.ixvovo.openadsdk.template.rendering.reward.IRewardInteractionListener;
import com.ixvovo.openadsdk.template.rendering.reward.request.RewardCallback;
import com.ixvovo.openadsdk.template.rendering.reward.request.RewardTokenRequester;
import com.ixvovo.openadsdk.template.rendering.reward.request.RewardVerifier;
import com.ixvovo.openadsdk.template.rendering.splash.countdown.CountDownController;
import com.ixvovo.openadsdk.utdid.device.UTDevice;
import com.ixvovo.openadsdk.utils.AdUtils;
import com.ixvovo.openadsdk.utils.AppUtils;
import com.ixvovo.openadsdk.view.InsightAdView;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRewardAdView extends BaseTemplate {

    public AbstractRewardAdView(Context context, InsightAdView adView, INativeAd nativeAd) {
        super(context, adView, nativeAd);
    }

    protected ImageView logoImage2;
    protected TextView titleText2;
    protected TextView subtitleText;
    protected TextView downloadButton;
    protected TextView videoTitleText;
    /**
     * This is set when the countdown finishes; after that, the close button destroys the ad
     * instead of opening the exit dialog.
     */
    private boolean contentShown = false;
    /**
     * While this is true, window attach and focus gain leave the player and countdown stopped,
     * until the dialog's close or continue button clears it.
     */
    private boolean manuallyPaused = false;
    /**
     * This is set as verification starts, so later countdown ticks do not send the token a second
     * time.
     */
    public boolean tokenRequested = false;
    /**
     * This keeps the token fetch to at most one per bind, even if the video is prepared again;
     * bindAdInfo2 resets it.
     */
    public boolean tokenRequestStarted = false;
    /**
     * When this is set, completion destroys the ad one second after the countdown ends.
     */
    private boolean autoReplay = false;

    protected TextView exitTitleView;
    protected TextView exitContinueButton;
    protected TextView exitCancelButton;
    protected TextView countdownText;
    protected TextView countdownPreText;
    protected TextView countdownPostText;
    protected ImageView closeButton;
    protected RelativeLayout headerLayout;
    protected View exitDialogLayout;
    protected ImageView exitCloseButton;
    protected CountDownController countdownTimer;
    /**
     * This holds the last tick value, which the exit dialog title shows.
     */
    private int countdownSeconds;
    public int rewardSeconds;
    /**
     * The value is 0 for a local grant and 1 for a server result; showRewardResult reads it
     * together with rewardGranted.
     */
    private int rewardType;
    private boolean rewardGranted;
    /**
     * This stays null until the server returns a token; while it is null or empty, no verification
     * is started.
     */
    public String rewardToken;


    /**
     * This is the layout the presenter inflates into adView, and it must contain every id that
     * initViews and the find methods look up.
     */
    public abstract int getLayoutResId();

    /**
     * A duration of zero or less falls back to 25: for example, 0 gives a 25-second countdown and
     * 15 gives 15.
     */
    private int getRewardSeconds() {
        int duration = AdUtils.getDuration(nativeAd);
        if (duration <= 0) {
            duration = 25;
        }
        return duration;
    }

    /**
     * nativeAd must be a UnifyAdInfo, as the apk, logo and reporting casts also require. The value
     * "server" selects token verification; any other value, null included, means a local grant.
     */
    private String getRewardValidType() {
        UnifyAdInfo info = (UnifyAdInfo) nativeAd;
        return info.getRewardValidType();
    }

    @NonNull
    private JSONObject buildRewardRequestParams() {
        JSONObject data = new JSONObject();
        Map<String, Object> extraInfo = nativeAd.getExtraInfo();
        String requestId = "";
        String impressionId = "";
        String slotId = "";
        if (extraInfo != null) {
            if (extraInfo.containsKey("req_id")) {
                requestId = (String) extraInfo.get("req_id");
            }
            if (extraInfo.containsKey("imp_id")) {
                impressionId = (String) extraInfo.get("imp_id");
            }
            if (extraInfo.containsKey("slot_id")) {
                slotId = (String) extraInfo.get("slot_id");
            }
        }
        String appUtdid = UTDevice.getUtdid(AppContextManager.getInstance().getContext());
        data.put("trans_id", requestId);
        data.put("imp_id", impressionId);
        data.put("utdid", appUtdid);
        data.put("slot_id", slotId);
        return data;
    }

    @Override
    public void onViewClicked(View v) {
        notifyAdClicked();
    }

    private void bindCloseClick() {
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void initViews() {
        closeButton = adView.findViewById(R.id.reward_ad_close);
        headerLayout = adView.findViewById(R.id.reward_ad_header_layout);
        countdownText = adView.findViewById(R.id.reward_ad_count_text);
        countdownPreText = adView.findViewById(R.id.reward_ad_count_text_pre);
        countdownPostText = adView.findViewById(R.id.reward_ad_count_text_post);
        logoImage2 = adView.findViewById(R.id.reward_ad_image_logo);
        titleText2 = adView.findViewById(R.id.reward_ad_txt_title);
        subtitleText = adView.findViewById(R.id.reward_ad_txt_subtitle);
        downloadButton = adView.findViewById(R.id.reward_ad_btn_download);
        videoTitleText = adView.findViewById(R.id.reward_ad_video_title);
        exitDialogLayout = adView.findViewById(R.id.reward_exit_dialog_layout);
        exitTitleView = adView.findViewById(R.id.reward_exit_title);
        exitContinueButton = adView.findViewById(R.id.reward_exit_continue_play);
        exitCancelButton = adView.findViewById(R.id.reward_exit_cancel);
        exitCloseButton = adView.findViewById(R.id.reward_ad_dialog_close);
        // A clickable overlay consumes the taps on it, so they do not reach the views underneath
        // the dialog.
        exitDialogLayout.setClickable(true);
        // Binding runs only after every lookup, because it writes into the title, subtitle, logo
        // and button views.
        bindAdInfo2();
        bindCloseClick();
        bindClickListener(downloadButton);
    }

    private void bindAdInfo2() {
        // These resets make a rebind start a fresh reward and token cycle.
        rewardGranted = false;
        tokenRequested = false;
        tokenRequestStarted = false;
        AdApkInfo apkInfo = ((UnifyAdInfo) nativeAd).getAdApkInfo();
        String subtitle = nativeAd.getSubtitle();
        String title = nativeAd.getTitle();
        // Ads without apk info keep this label. Apk ads get the open-app label when the package is
        // installed and the download label otherwise.
        String actionText = "查看详情";
        boolean hasTitle = !TextUtils.isEmpty(title);
        boolean hasSubtitle = !TextUtils.isEmpty(subtitle);

        if (null != apkInfo) {
            String packageName = apkInfo.getPackageName();
            if (!TextUtils.isEmpty(packageName)
                    && AppUtils.getPackageInfo(InsightProxy.getApplication(), packageName) != null) {
                actionText = "打开应用";
            } else {
                actionText = "立即下载";
            }
        }

        // If either text is missing, a single line is shown. Title "A" with an empty subtitle
        // shows "A", and an empty title with subtitle "B" shows "B"; when both are present, they
        // fill the separate title and subtitle views.
        String videoTitle = hasSubtitle ? subtitle : title;
        if (!hasTitle || !hasSubtitle) {
            subtitleText.setVisibility(View.GONE);
            titleText2.setVisibility(View.GONE);
            videoTitleText.setVisibility(View.VISIBLE);
            videoTitleText.setText(videoTitle);
        } else {
            titleText2.setText(title);
            subtitleText.setText(subtitle);
            titleText2.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            videoTitleText.setVisibility(View.GONE);
        }
        loadAdLogo();
        downloadButton.setText(actionText);
    }

    private void showRewardResult() {
        countdownText.setVisibility(View.GONE);
        countdownPreText.setVisibility(View.GONE);
        String text = "恭喜获得奖励";
        // Only a nonzero rewardType combined with rewardGranted false shows the failure text;
        // every other case shows the congratulation text.
        if (rewardType != 0) {
            if (!rewardGranted) {
                text = "奖励发放失败";
            } else {
                text = "恭喜获得奖励";
            }
        }
        countdownPostText.setText(text);
    }

    private void loadAdLogo() {
        String logoUrl = ((UnifyAdInfo) nativeAd).getAdLogoUrl();
        // The logo is hidden first and shown only after a successful load of a non-recycled
        // bitmap, so an empty URL or a failed load leaves it hidden.
        logoImage2.setVisibility(View.GONE);
        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }
        loadImage(logoUrl, new ImageResultCallback() {
            @Override
            public void onImageResult(boolean success, Bitmap bitmap, String imageUrl) {
                if (success && bitmap != null && !bitmap.isRecycled()) {
                    logoImage2.setImageBitmap(bitmap);
                    logoImage2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void requestRewardToken() {
        if (tokenRequestStarted) {
            return;
        }
        // The flag is set before the type check, so with local validation it is marked and no
        // request is ever made.
        tokenRequestStarted = true;
        // The token is cleared so that onCountdownTick waits for this request's token.
        rewardToken = null;
        String rewardValidType = getRewardValidType();
        SdkLog.d(TAG, "loadRewardToken ... rewardValidType : " + rewardValidType + " " + this);
        if (!"server".equals(rewardValidType)) {
            return;
        }


        RewardTokenRequester rewardTokenRequester = new RewardTokenRequester();
        JSONObject data = buildRewardRequestParams();
        // A failed request settles the reward as failed with type 1 straight away, while a
        // successful one only stores the token for onCountdownTick to verify later.
        rewardTokenRequester.requestToken(data, new RewardCallback<String>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Map<String, String> extra = new HashMap<>();
                extra.put("errorCode", String.valueOf(errorCode));
                extra.put("errorMsg", errorMsg);
                dispatchRewardResult(AbstractRewardAdView.this, false, 1, extra);
            }

            @Override
            public void onSuccess(String token) {
                rewardToken = token;
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        super.onVideoPrepared();
        // Fetching the token here lets it arrive during playback, ahead of the five-second check.
        requestRewardToken();
    }

    @Override
    public void onVideoStart() {
        super.onVideoStart();

    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    public void onContentShowComplete() {
        SdkLog.d(TAG, "onContentShowComplete.");
        contentShown = true;
        stopCountdown();
        // Without a server check the reward is granted once the content has been watched; the
        // listener then hears that the ad has finished.
        if (!"server".equals(getRewardValidType())) {
            dispatchRewardResult(this, true, 0, new HashMap<>());
        }
        if (listenerRef != null && listenerRef.get() instanceof IRewardInteractionListener) {
            ((IRewardInteractionListener) listenerRef.get()).onAdFinished();
        }

        // The result label touches views, so it is updated through runOnMainThread.
        runOnMainThread(() -> {
            showRewardResult();
        });

        // With auto-replay set, the ad is destroyed one second after completion rather than left
        // on the result screen.
        if (autoReplay) {
            mainHandler.postDelayed(() -> {
                destroyAd();
            }, 1000);
        }

    }

    /**
     * This follows the same steps as a close click before completion, and the manual-pause flag
     * keeps later attach or focus events from resuming playback behind the dialog.
     */
    public void pauseAndShowExitDialog() {
        stopCountdown();
        manuallyPaused = true;
        pausePlayer();
        showExitDialog();
    }

    @Override
    public void onWindowAttached() {
        super.onWindowAttached();
        // The first attach creates the countdown, and later attaches restart the existing timer.
        if (!manuallyPaused) {
            startCountdown();
            startPlayer();
        }
    }

    @Override
    public void onWindowDetached() {
        super.onWindowDetached();
        stopCountdown();
        pausePlayer();
    }

    public void verifyRewardToken(String token) {
        // The flag is set before the request is sent, so ticks that arrive while it is pending do
        // not send it again.
        this.tokenRequested = true;
        JSONObject data = buildRewardRequestParams();
        data.put("token", token);
        Map<String, Object> extraInfo = nativeAd.getExtraInfo();
        if (extraInfo != null) {
            // reward_param carries the ad's req_params entry unchanged, and a null extra-info map
            // leaves it out.
            data.put("reward_param", extraInfo.get("req_params"));
        }
        new RewardVerifier().verify(data, new RewardCallback<Boolean>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Map<String, String> extra = new HashMap<>();
                extra.put("errorCode", String.valueOf(errorCode));
                extra.put("errorMsg", errorMsg);
                dispatchRewardResult(AbstractRewardAdView.this, false, 1, extra);
            }

            @Override
            public void onSuccess(Boolean result) {
                // The verifier's Boolean becomes the result as sent, with type 1.
                dispatchRewardResult(AbstractRewardAdView.this, result, 1, new HashMap<>());
            }
        });
    }

    /**
     * The local grant and both server callbacks come through here; it only forwards to the view's
     * own handler.
     */
    public static void dispatchRewardResult(AbstractRewardAdView view, boolean isValid, int rewardType, Map<String, String> extraData) {
        view.handleRewardArrived(isValid, rewardType, extraData);
    }

    private void handleRewardArrived(boolean isValid, int rewardType, Map<String, String> extraData) {
        SdkLog.d(TAG, "onRewardArrived ... " + isValid + " , rewardType = " + rewardType);
        // These are stored for showRewardResult, which reads them once the countdown ends.
        this.rewardGranted = isValid;
        this.rewardType = rewardType;
        notifyRewardListener(isValid, rewardType, extraData);
    }

    private void notifyRewardListener(boolean isValid, int rewardType, Map<String, String> extraData) {
        if (listenerRef != null && listenerRef.get() != null) {
            ITemplateInteractionListener listener2 = listenerRef.get();
            if (listener2 instanceof IRewardInteractionListener) {
                SdkLog.d(TAG, "onRewardArrived ... mListener " + isValid + " , rewardType = " + rewardType);
                ((IRewardInteractionListener) listener2).onRewardArrived(isValid, rewardType, extraData);
            }
        }

        // Success or failure is reported whether or not a reward listener is attached.
        if (isValid) {
            ExposeReporter.getInstance().reportRewardSuccessEvent((UnifyAdInfo) nativeAd);
        } else {
            ExposeReporter.getInstance().reportRewardFailedEvent((UnifyAdInfo) nativeAd);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        SdkLog.d(TAG, "onWindowFocusChanged  ... hasFocus = " + hasFocus + " , isManualPaused = " + manuallyPaused);
        if (hasFocus) {
            if (!manuallyPaused) {
                // resumeCountdown does nothing until startCountdown has created the timer.
                resumeCountdown();
                startPlayer();
            }
        } else {
            stopCountdown();
            pausePlayer();
        }
    }

    private void onCloseClick(View v) {
        // After completion, closing destroys the ad. Before it, closing stops playback and opens
        // the exit dialog, just as pauseAndShowExitDialog does.
        if (contentShown) {
            pauseCountdown();
            destroyAd();
        } else {
            stopCountdown();
            manuallyPaused = true;
            pausePlayer();
            showExitDialog();
        }
    }

    // Verifies the server token once five seconds or fewer remain.
    private void onCountdownTick(int seconds) {
        countdownSeconds = seconds;
        // All four conditions must hold. With a 30-second countdown and a stored token, the tick
        // at 5 verifies once, and ticks 4 down to 1 skip because tokenRequested is now true. A
        // token that only arrives at 3 is verified on that tick.
        if (rewardSeconds != 0 && seconds <= 5 && !TextUtils.isEmpty(rewardToken) && !tokenRequested) {
            verifyRewardToken(rewardToken);
        }
    }

    /**
     * After the first call the timer is reused, so the duration is read once. For example, a
     * 15-second ad sets rewardSeconds to 15 and ends in onContentShowComplete.
     */
    private void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.start();
            return;
        }

        int secondsRemaining = getRewardSeconds();
        rewardSeconds = secondsRemaining;
        countdownTimer = new CountDownController(
                countdownText,
                secondsRemaining,
                () -> onContentShowComplete(),
                seconds -> {
                    onCountdownTick(seconds);
                }
        );
        countdownTimer.start();
    }

    private void pauseCountdown() {
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
    }

    private void resumeCountdown() {
        if (countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    public void setAutoReplay(boolean autoReplay) {
        this.autoReplay = autoReplay;
    }


    public void showExitDialog() {
        exitDialogLayout.setVisibility(View.VISIBLE);
        int seconds = countdownSeconds;
        // A countdown value of 0 or less is shown as 1, so the title never asks for zero more
        // seconds.
        if (seconds <= 0) {
            seconds = 1;
        }

        String title = "再看" + seconds + "秒就可以获得奖励";
        exitTitleView.setText(title);
        exitContinueButton.setText("继续播放");
        exitCancelButton.setText("坚持退出");

        // Listeners are set again on each show. Cancel destroys the ad, while close and continue
        // both clear the manual pause and resume the player and countdown.
        exitCloseButton.setOnClickListener(v -> onExitDialogClose(v));
        exitCancelButton.setOnClickListener(v -> onExitCancelClick(v));
        exitContinueButton.setOnClickListener(v -> onContinueClick(v));
    }

    private void onExitDialogClose(View v) {
        exitDialogLayout.setVisibility(View.GONE);
        manuallyPaused = false;
        startPlayer();
        resumeCountdown();
    }

    private void onExitCancelClick(View v) {
        exitDialogLayout.setVisibility(View.GONE);
        destroyAd();
    }

    private void onContinueClick(View v) {
        exitDialogLayout.setVisibility(View.GONE);
        manuallyPaused = false;
        startPlayer();
        resumeCountdown();
    }

    @Override
    public ImageView findImageView() {
        return adView.findViewById(R.id.reward_ad_image);
    }

    @Override
    public ImageView findLogoView() {
        return adView.findViewById(R.id.reward_ad_dsp_logo);
    }

    @Override
    public TextView findTitleView() {
        return adView.findViewById(R.id.reward_ad_txt_dsp_name);
    }

    @Override
    public InsightPlayerView findPlayerView() {
        return adView.findViewById(R.id.reward_ad_video);
    }

    @Override
    public ImageView findSoundView() {
        return adView.findViewById(R.id.reward_ad_mute);
    }
}
