/*
 * Runs a full-screen reward ad: onCreate takes the ad data out of RewardAdCache by the "ad_key"
 * extra and wires the views in initViews. Playback goes to a RewardAdView, whose progress
 * callbacks are posted to uiHandler and drive updateProgress, which fires the start and quarter
 * callbacks once each, updates the countdown and, when no seconds are left, switches to the end
 * card, where the reward is granted. Taps, shakes and interact-layout clicks all pass through
 * handleClickPoint to handleAdClick. It picks a confirm dialog, deep link, quick app or market
 * launch, web page, APK download or app launch, and then reports the click to the reward listener.
 * Download callbacks set downloadState and the matching buttons, and onDestroy clears uiHandler
 * and the dialogs.
 */
package com.galtedor.adsdk.video;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.MessageDialogActivity;
import com.galtedor.adsdk.MhTransparentActivity;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.TextDialogActivity;
import com.galtedor.adsdk.WebViewActivity;
import com.galtedor.adsdk.WebViewDialogActivity;
import com.galtedor.adsdk.base.AdEventType;
import com.galtedor.adsdk.base.DownloadTraceInfo;
import com.galtedor.adsdk.base.RewardAdListeners;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.AdMetaUtils;
import com.galtedor.adsdk.comm.ApkDownloadHelper;
import com.galtedor.adsdk.comm.DeepLinkLauncher;
import com.galtedor.adsdk.comm.DownloadEventDispatcher;
import com.galtedor.adsdk.comm.HashUtil;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.ViewPositionUtil;
import com.galtedor.adsdk.comm.shape.ShapeType;
import com.galtedor.adsdk.download.DownloadListener;
import com.galtedor.adsdk.download.DownloadManager;
import com.galtedor.adsdk.view.imageview.ImageTextView;
import com.galtedor.adsdk.view.interact.RewardInteractLayout;
import com.galtedor.okdownload.h_2;

import ad.request.TimestampedValue;
import adconfig.Bounds;
import ads.reward.RewardAdCache;
import ads.reward.RewardAdData;
import ads.reward.RewardAdView;
import app.callback.DialogCallbacks;
import app.dialog.RewardConfirmDialog;
import app.dialog.RewardExitDialog;
import app.guide.HandGuideView;
import app.guide.ShakeGuideView;
import app.image.AdaptiveImageLoadTask;
import app.image.ImageLoadTask;
import app.image.ShapedImageLoadTask;
import app.interact.InteractClickListener;
import trace.DownloadTraceView;
import app.permission.DensityUtil;
import app.video.MediaPlayerListener;
import app.video.PlayerManager;

import java.util.HashSet;

public class MHRewardVideoNewActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    public static String LOG_TAG = GaltedorSDK.logPrefix + "MHRV";

    /**
     * Message ids for uiHandler. A MSG_DOWNLOAD_RETRY message must carry a TimestampedValue in
     * obj, which handleMessage casts and hands to DownloadEventDispatcher.
     */
    private static final int MSG_DOWNLOAD_RETRY = 77;
    private static final int MSG_DEEPLINK_SUCCESS = 200;

    /**
     * downloadState holds one of these five values. updateDownloadStateWithProgress switches the
     * bar, end card and downloading views on it, and any other value is stored without changing a
     * view.
     */
    private static final int DOWNLOAD_STATE_BEFORE_DOWNLOAD = 0; //开始下载前
    private static final int DOWNLOAD_STATE_DOWNLOADING = 1; //下载中
    private static final int DOWNLOAD_STATE_DOWNLOADED = 2;  //下载完成
    private static final int DOWNLOAD_STATE_INSTALLED = 3;  //下载完成安装
    private static final int DOWNLOAD_STATE_PAUSED = 4; //下载暂停

    public TextView titleView;
    public TextView downloadingButton;
    public RewardAdListeners.RewardListener rewardListener;
    public TextView endcardActionView;
    public TextView barActionView;
    public ImageView barIconView;
    public RewardAdView videoController;
    public ImageView downloadCancelView;
    public ImageView endDownloadCancelView;
    public ImageView backgroundImageView;
    public ImageView endcardImageView;
    public WebView endcardWebView;
    public ProgressBar downloadProgressBar;
    public ProgressBar endDownloadProgressBar;
    public View endcardLayout;
    public View downloadingLayout;
    public View endCardLayout;
    public View bottomAdInfoLayout;
    public View videoLayout;
    public ViewGroup downloadTraceLayout;
    //end card
    public ViewGroup endAnimationLayout;
    public ViewGroup rootLayout;
    public View appInfoLayout;
    public ImageView endcardIconView;
    public TextView endcardTitleView;
    public TextView endcardDescView;
    public ImageTextView labelImageView;
    public ImageView muteButton;
    public ImageView closeButton;
    public TextView countdownView;
    public RewardConfirmDialog deepLinkDialog;
    private Bounds confirmBounds;
    private String confirmPackageName;
    public RewardExitDialog exitDialog;
    public DialogCallbacks videoPermissionDialog;
    //摇一摇弹窗
    public ShakeDialog shakeDialog;
    public DownloadListener downloadCallback;
    public RewardInteractLayout interactLayout;
    public ViewGroup barLayout;
    /**
     * Starts at 0 (before download). The interact layout ignores point clicks, plain clicks and
     * shakes while this equals DOWNLOAD_STATE_DOWNLOADING.
     */
    public int downloadState;
    public TextView barTitleView;
    public RewardAdData adData;
    /**
     * Read from the "isMuteFlag" extra in onCreate. The mute button is kept selected exactly when
     * sound is on, that is when this is false.
     */
    public boolean isMuted = false;
    /**
     * Seconds, not milliseconds: set from bannerType / 1000 in onCreate and overwritten by each
     * onProgress callback.
     */
    public int totalDuration = 0;
    public float playProgress = 0.f;
    /**
     * -100 marks that onVideoStart has not fired yet; updateProgress replaces it with the duration
     * in seconds on the first tick with a positive duration.
     */
    public int rewardStartTime = -100;
    /**
     * -100 means no progress tick has arrived. showEndCard checks for it and then grants no
     * reward.
     */
    public int leftDuration = -100;
    /**
     * -1 until the first progress tick copies leftDuration here. showExitDialog then shows
     * totalDuration in place of the remaining seconds.
     */
    public int savedLeftDuration = -1;
    /**
     * Copied from adData.targetType in initViews; value 0 makes handleDownloadClick try only a
     * quick app or the web page, never an APK download.
     */
    public int adDataType = 0;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Last touch-down and touch-up positions, written by bindTouchListener or the shake dialog and
     * read by click handlers to build the click Bounds. -999 marks that no touch was seen, and
     * close buttons pass -999 explicitly for shake download ads.
     */
    public float downX = -999F;
    public float downY = -999F;
    public float upX = -999F;
    public float upY = -999F;
    public boolean isPrepared = false;
    /**
     * Set by every perform*Click method. While false and the end card is enabled, the first tap on
     * either close button counts as an ad click instead of closing. The delayed shake dialog is
     * skipped once it is true.
     */
    public boolean isClicked = false;
    /**
     * Shrinks to 90% around the view centre. initViews sets 720 ms per direction, reversing and
     * infinite, so a full pulse takes 1440 ms. The same instance drives both action buttons.
     */
    public ScaleAnimation pulseAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Guards onHasBeenDownloadFinish so it updates the views once. onProgressUpdate resets it to
     * false, so a later finished download can update them again.
     */
    public boolean isShowingDialog = false;
    /**
     * Holds the keys "0.25f", "0.5f", "0.75f" and "showEndcard", so each milestone callback and
     * the end card switch happen once per activity.
     */
    public HashSet<String> reachedProgressMarks = new HashSet<>();
    /**
     * Bound to the main looper, so delayed checks and posted progress updates touch views on the
     * UI thread. onDestroy removes every pending message and runnable.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from tracking or dispatching is caught and dropped, so a bad message
            // does not propagate out of the main looper.
            try {
                switch (msg.what) {
                    case MSG_DEEPLINK_SUCCESS:
                        if (adData != null) {
                            // Five seconds after a launch, the app being in the background is
                            // taken as proof that the other app opened.
                            if (HashUtil.isAppInBackground(getApplication())) {
                                adData.trackDeepLinkSuccess();
                            } else {
                                adData.trackDeepLinkFail("3");
                            }
                            break;
                        }
                        // without ad data the message is dispatched like a download event
                    case MSG_DOWNLOAD_RETRY:
                        DownloadEventDispatcher.getInstance().dispatch((TimestampedValue) (msg.obj));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Key into RewardAdCache, from the "ad_key" extra; -1 when the extra is missing, and onCreate
     * finishes when no entry matches.
     */
    public int adKey = -1;
    /**
     * Toggled in onResume and onPause; shakes only trigger a click while the activity is resumed.
     */
    public boolean isActivityResumed = false;

    /**
     * With fromDeepLink true, the web URL, deep link, transparent extras and tracking token go to
     * MhTransparentActivity; otherwise only the web URL goes to WebViewActivity. Exceptions,
     * including a null adData, are swallowed.
     */
    public final void openH5(boolean fromDeepLink) {
        try {
            AdLog.debug(LOG_TAG, "toH5: " + adData.getWebUrl() + " isDpH5=" + fromDeepLink);
            if (fromDeepLink) {
                MhTransparentActivity.skipTransparentActivity(this, adData.getWebUrl(), adData.deepLink, AdMetaUtils.getTransparentExtra(adData), adData.trackingToken);
            } else {
                WebViewActivity.skipWebViewActivity(this, adData.getWebUrl());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Second half of the click flow after handleAdClick. isExistDeepLink is true when a deep link
     * was tried and failed, which skips the quick app and market attempts. Every path, including
     * the exception path, returns true, so handleClickPoint always reports the click.
     */
    public final boolean handleDownloadClick(Bounds bounds, boolean isExistDeepLink) {
        String packageName;
        try {
            // Type 0 ads never download: a quick app is tried only when no deep link failed, and
            // otherwise, or on its failure, the web page opens.
            if (adDataType == 0) {
                AdLog.debug(LOG_TAG, "quick_app_link=" + adData.quickAppLink + " isExistDeepLink=" + isExistDeepLink + " quickapp_store_pkg=" + adData.quickAppStorePackage);
                if (!isExistDeepLink && !TextUtils.isEmpty(adData.quickAppLink)) {
                    if (DeepLinkLauncher.openQuickApp(this, adData.quickAppLink, adData.quickAppStorePackage)) {
                        AdLog.debug(LOG_TAG, "quick_app_link success");
                        uiHandler.sendEmptyMessageDelayed(MSG_DEEPLINK_SUCCESS, 5000);
                        return true;
                    }
                    AdLog.debug(LOG_TAG, "quick_app_link fail");
                }
                openH5(false);
                return true;
            }
            AdLog.debug(LOG_TAG, "market_url=" + adData.marketUrl + " isExistDeepLink=" + isExistDeepLink + " appstore_package_name=" + adData.appStorePackageName);
            // A market URL is tried only when no deep link failed; on failure the code falls
            // through to the download path.
            if (!isExistDeepLink && !TextUtils.isEmpty(adData.marketUrl)) {
                if (DeepLinkLauncher.openMarket(this, adData.marketUrl, adData.appStorePackageName)) {
                    AdLog.debug(LOG_TAG, "market_url success");
                    uiHandler.sendEmptyMessageDelayed(MSG_DEEPLINK_SUCCESS, 5000);
                    return true;
                }
                AdLog.debug(LOG_TAG, "market_url fail");
            }
            // No download URL but a web URL present: the web page opens and nothing is downloaded.
            if (TextUtils.isEmpty(adData.getDownloadUrl()) && !TextUtils.isEmpty(adData.getWebUrl())) {
                openH5(false);
                return true;
            }
            String downloadUrl = adData.getDownloadUrl();
            // Uri.getQueryParameter returns null when the URL has no fsname parameter, and the
            // fallbacks below cover that case.
            String fsname = Uri.parse(downloadUrl).getQueryParameter("fsname");
            String urlFileName = getFileNameFromUrl(downloadUrl);
            packageName = adData.packageName;
            // Without a package name, the part of fsname before the first underscore is used:
            // fsname "com.example.app_v2.apk" gives "com.example.app".
            if (TextUtils.isEmpty(packageName)) {
                if (!TextUtils.isEmpty(fsname)) {
                    packageName = fsname.split("_")[0];
                } else {
                    packageName = null;
                }
            }
            if (TextUtils.isEmpty(fsname)) {
                if (!TextUtils.isEmpty(packageName)) {
                    fsname = packageName + ".apk";
                } else if (!TextUtils.isEmpty(urlFileName)) {
                    //使用下载url中的文件名
                    fsname = urlFileName;
                } else {
                    fsname = null;
                }
            }
            if (TextUtils.isEmpty(fsname)) {
                fsname = "dl.apk";
            }
            String fileName = !fsname.endsWith(".apk") ? fsname + ".apk" : fsname;
            AdLog.debug(LOG_TAG, "fsname:" + packageName + ",fileName = " + fileName);
            // With no package name, installation cannot be checked, so installOrDownloadApp gets
            // an empty name and always takes its download branch.
            if (TextUtils.isEmpty(packageName)) {
                installOrDownloadApp(packageName, false);
                return true;
            }
            // Not installed: when ApkDownloadHelper.startDownload returns true,
            // adData.downloadWithPause is also called; when it returns false, the download goes
            // through installOrDownloadApp.
            if (!HashUtil.isInstalled(this, packageName)) {
                if (ApkDownloadHelper.startDownload(this, downloadUrl, packageName)) {
                    adData.downloadWithPause();
                    return true;
                }
                installOrDownloadApp(packageName, false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        // Reached only when the package is installed. packageName is declared before the first try
        // so it is still in scope here.
        try {
            Intent launchIntent = HashUtil.getLaunchIntent(this, packageName);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Runs on every click through handleClickPoint, so the pulse stops after the first
     * interaction; stopActionAnimations does the same work for onDestroy.
     */
    public final void clearAnimations() {
        if (barActionView != null) {
            barActionView.clearAnimation();
        }
        if (endcardActionView != null) {
            endcardActionView.clearAnimation();
        }
    }

    /**
     * Uses Bounds.createFixed. Close buttons call it with four -999 values for shake download ads,
     * which have no real touch point.
     */
    public final void performClick(int x1, int y1, int x2, int y2) {
        markClicked();
        handleClickPoint(Bounds.createFixed(x1, y1, x2, y2));
    }

    /**
     * The touch listener bound afterwards records down and up positions before onClick runs.
     * Because it returns false, the click still fires, and onClick reads those stored positions.
     * setOnTouchListener replaces any earlier touch listener on the view.
     */
    public final void bindClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performTouchClick((int) downX, (int) downY, (int) upX, (int) upY);
            }
        });
        bindTouchListener(view);
    }

    /**
     * handleAdClick returns false only when it opens the confirm dialog; the click is then
     * reported later from that dialog's onConfirm.
     */
    public final void handleClickPoint(Bounds bounds) {
        clearAnimations();
        if (handleAdClick(bounds)) {
            notifyReward(bounds);
        }
    }

    public final void onWindowFocus(boolean focus) {
    }

    /**
     * A null adData, or fallbackMode 1, finishes at once; any other mode shows the exit dialog and
     * keeps the activity open.
     */
    public final void onBackPressedAction() {
        if (adData == null) {
            AdLog.debug(LOG_TAG, "adData == null");
        } else {
            if (adData.fallbackMode == 1) {
                AdLog.debug(LOG_TAG, "exit_confirm==1");
            } else {
                AdLog.debug(LOG_TAG, "showExitDialog");
                showExitDialog();
                return;
            }
        }
        finish();
    }

    /**
     * Decision order: confirm dialog, then target type filter, then deep link, then
     * handleDownloadClick. Only the confirm dialog path returns false; an exception returns true.
     */
    public final boolean handleAdClick(Bounds bounds) {
        boolean isExistDeepLink = false;
        try {
            // When all three checks pass, the install must be confirmed first. The dialog stores
            // the bounds and package, and its onConfirm reports the click and starts
            // installOrDownloadApp.
            if (adData.isMarketTarget() && adData.needsWifiInstall() && AdMetaUtils.shouldConfirmDownload(adData)) {
                showDeepLinkDialog(adData.packageName, adData, bounds);
                return false;
            }
            // Target types other than 0 and 1 count as a click but open nothing.
            if (adData.targetType != 0 && adData.targetType != 1) {
                return true;
            }
            String str = adData.deepLink;
            AdLog.debug(LOG_TAG, "deepLink=" + str);
            // h5Flag 1 means the deep link is opened through the transparent H5 page, but target
            // type 1 always launches the deep link directly.
            boolean z2 = adData.h5Flag == 1;
            if (adData.targetType == 1) {
                z2 = false;
            }
            if (str != null && str.length() > 0) {
                try {
                    if (z2) {
                        openH5(true);
                        AdLog.debug(LOG_TAG, "dp + h5");
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    AdLog.debug(LOG_TAG, "dp success");
                    // Five seconds after a deep link, quick app or market launch, the handler
                    // checks HashUtil.isAppInBackground. It reports success, or a failure with "3". The
                    // message is dropped if the activity is destroyed first.
                    uiHandler.sendEmptyMessageDelayed(MSG_DEEPLINK_SUCCESS, 5000);
                    return true;
                } catch (Throwable exx) {
                    if (adData != null) {
                        adData.trackDeepLinkFail("2");
                    }
                    AdLog.warn(LOG_TAG, "e: ");
                    isExistDeepLink = true;
                }
            }
            return handleDownloadClick(bounds, isExistDeepLink);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Needs adData, interactLayout, bottomAdInfoLayout, videoLayout and endCardLayout, all set in
     * onCreate before the call, so it must run last there.
     */
    public final void initViews() {
        barIconView = findViewById(R.id.sdk_reward_bar_icon);
        barLayout = findViewById(R.id.sdk_reward_bar);
        barActionView = findViewById(R.id.sdk_reward_bar_action);
        endcardImageView = findViewById(R.id.sdk_reward_endcard_iv);
        downloadProgressBar = findViewById(R.id.mh_app_download_progressbar);
        downloadCancelView = findViewById(R.id.mh_app_download_cancel);
        downloadingButton = findViewById(R.id.mh_app_downloading_btn);
        endDownloadProgressBar = findViewById(R.id.mh_end_download_progressbar);
        endDownloadCancelView = findViewById(R.id.mh_end_download_cancel);
        adDataType = adData.targetType;
        //end card
        endcardLayout = findViewById(R.id.sdk_reward_endcard_rl);
        endcardIconView = findViewById(R.id.sdk_reward_endcard_icon);
        endcardTitleView = findViewById(R.id.sdk_reward_endcard_title);
        endcardDescView = findViewById(R.id.sdk_reward_endcard_desc);
        endcardActionView = findViewById(R.id.sdk_reward_endcard_action);

        barTitleView = findViewById(R.id.sdk_reward_bar_1_title);
        titleView = findViewById(R.id.sdk_reward_bar_2_desc);

        // description fills the bar title and end card title; buttonText fills the bar description
        // and end card description. Empty values become empty text in the bar.
        String title = adData.description;
        String desc = adData.buttonText;
        if (!TextUtils.isEmpty(title)) {
            barTitleView.setText(title);
        } else {
            barTitleView.setText("");
        }

        if (!TextUtils.isEmpty(desc)) {
            titleView.setText(desc);
        } else {
            titleView.setText("");
        }

        endcardTitleView.setText(title);
        endcardDescView.setText(desc);

        pulseAnimation.setDuration(720L);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        appInfoLayout = findViewById(R.id.mh_download_layout);
        // The hand guide overlay appears only for auto-play ads without the shake interface, and
        // tapping it counts as an ad click.
        if (adData.isAutoPlayEnabled() && !adData.isShakeInterfaceEffect()) {
            ViewGroup handLayout = findViewById(R.id.mh_hand_guide_layout);
            handLayout.setVisibility(View.VISIBLE);
            ViewGroup handAnimation = findViewById(R.id.mh_hand_guide_anim);
            HandGuideView handGuideView = new HandGuideView(getApplication());
            handAnimation.addView(handGuideView, new ViewGroup.LayoutParams(-1, -1));
            handGuideView.start();
            bindClickListener(handLayout);
        }
        // Shake-interface ads show the click message in the interact layout and skip the pulse;
        // other ads show the report key there and pulse both action buttons.
        if (adData.isShakeInterfaceEffect()) {
            interactLayout.setInteractAnimationListener(new RewardInteractLayout.InteractAnimationListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            String shakeMsg = getResources().getString(R.string.mh_click_ad_msg);
            interactLayout.setData(adData.getInteractionEffect(), adData.getAdSize(), shakeMsg,
                    true);
        } else {
            interactLayout.setData(adData.getInteractionEffect(), adData.getAdSize(), adData.getReportKey(), true);
            barActionView.startAnimation(pulseAnimation);
            endcardActionView.startAnimation(pulseAnimation);
        }
        // advertiserName is passed as the image source for the round bar icon, and the icon is
        // shown only when it is non-empty.
        String advertiserName = adData.advertiserName;
        if (!TextUtils.isEmpty(advertiserName)) {
            barIconView.setVisibility(View.VISIBLE);
            new ShapedImageLoadTask(barIconView).loadWithShape(advertiserName, ShapeType.Round);
        }
        // The report key becomes the label of both action buttons and is replaced by download
        // texts once updateDownloadStateWithProgress runs.
        String actionText = adData.getReportKey();
        barActionView.setText(actionText);
        endcardActionView.setText(actionText);

        bindClickListener(barIconView);
        bindClickListener(barTitleView);
        bindClickListener(titleView);
        bindClickListener(barActionView);
        bindClickListener(bottomAdInfoLayout);
        // With the end card enabled, taps anywhere on the video area or end card layout count as
        // ad clicks.
        if (adData.shouldShowEndCard()) {
            bindClickListener(videoLayout);
            bindClickListener(endCardLayout);
        }
        // A videoDuration of 0 makes the end card icon, title, description and action clickable;
        // otherwise only the end card image is.
        if (adData.videoDuration == 0) {
            bindClickListener(endcardIconView);
            bindClickListener(endcardTitleView);
            bindClickListener(endcardDescView);
            bindClickListener(endcardActionView);
        } else {
            bindClickListener(endcardImageView);
        }
        endcardWebView = findViewById(R.id.sdk_reward_endcard_wb);
        labelImageView = findViewById(R.id.sdk_reward_label_iv);
        if (labelImageView != null) {
            labelImageView.setImageText(adData.getDrawableResource());
        }

        muteButton = findViewById(R.id.mh_reward_sdk_reward_mute);
        // The selection is set from the old isMuted before toggling, so after a tap the button is
        // selected exactly when sound is on.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMuted) {
                    muteButton.setSelected(true);
                } else {
                    muteButton.setSelected(false);
                }
                isMuted = !isMuted;
                if (videoController != null) {
                    videoController.setMute(isMuted);
                }
            }
        });
        if (isMuted) {
            muteButton.setSelected(false);
        } else {
            muteButton.setSelected(true);
        }
        // Non-video ads have no sound, so the mute button is hidden but keeps its space.
        if (adData != null && !adData.isVideoAd()) {
            muteButton.setVisibility(View.INVISIBLE);
        }

        if (videoController != null) {
            videoController.setMute(isMuted);
        }
        // The listener runs on whatever thread the player reports from; onProgress posts to
        // uiHandler so views change only on the main thread.
        videoController = new RewardAdView(new MediaPlayerListener() {

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {
                AdLog.debug(LOG_TAG, "onVideoEnd()");
            }

            @Override
            public void onProgress(long duration, long position) {
                // Positions arrive in milliseconds and are cut to whole seconds. For example,
                // duration 30000 and position 12500 give totalDuration 30, leftDuration 17 and
                // playProgress 13/30 ≈ 0.433. A duration under 1000 makes totalDuration 0, so the
                // float division yields Infinity or NaN and no progress mark matches.
                totalDuration = (int) (duration / 1000);
                // Integer division truncates, so 2.9 s left shows as 2 and the end card appears
                // once less than one second remains.
                leftDuration = (int) ((duration - position) / 1000);
                playProgress = (totalDuration - leftDuration) / (float) totalDuration;
                AdLog.debug(LOG_TAG, "onVideoPlay left=" + leftDuration);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                });
            }

            @Override
            public void onError(String msg, Exception e) {
                AdLog.debug(LOG_TAG, "onVideoError==" + msg);
            }

            @Override
            public void onPrepared() {
                AdLog.debug(LOG_TAG, "onPrepared()");
                // rewardListener.onPrepared is the host's signal that the ad can be shown.
                isPrepared = true;
                if (rewardListener != null) {
                    rewardListener.onPrepared();
                }
            }
        });
        // The player view is added to the mh_video_container group from the current layout.
        videoController.showAd(adData, this, (ViewGroup) findViewById(R.id.mh_video_container));
        closeButton = findViewById(R.id.sdk_reward_close);
        View endcardClose = findViewById(R.id.mh_sdk_reward_end_close);
        // Top close button: the first tap, before any click and with the end card enabled, is
        // turned into an ad click. Later taps go to onBackPressedAction, which may confirm.
        View.OnClickListener exitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClicked && adData != null && adData.shouldShowEndCard()) {
                    isClicked = true;
                    markAdPlayed();
                    if (adData.isShakeEffect() && adData.isDownloadAd()) {
                        performClick(-999, -999, -999, -999);
                    } else {
                        performTouchClick((int) downX, (int) downY, (int) upX, (int) upY);
                    }
                } else {
                    onBackPressedAction();
                }
            }
        };
        // Touch listeners record the coordinates that the close handlers pass to
        // performTouchClick.
        bindTouchListener(endcardClose);
        bindTouchListener(closeButton);
        // End card close button: the same first-tap rule applies, but later taps send onVideoClose
        // and finish without a confirm dialog.
        View.OnClickListener finishClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClicked && adData != null && adData.shouldShowEndCard()) {
                    isClicked = true;
                    markAdPlayed();
                    if (adData.isShakeEffect() && adData.isDownloadAd()) {
                        performClick(-999, -999, -999, -999);
                    } else {
                        performTouchClick((int) downX, (int) downY, (int) upX, (int) upY);
                    }
                } else {
                    if (rewardListener != null) {
                        rewardListener.onVideoClose();
                        AdLog.debug(LOG_TAG, "onVideoClose()");
                    }
                    finish();
                }
            }
        };
        closeButton.setOnClickListener(exitClickListener);
        endcardClose.setOnClickListener(finishClickListener);
        backgroundImageView = findViewById(R.id.mh_sdk_reward_bg_iv);
        // adData.title is loaded as the background image.
        new AdaptiveImageLoadTask(backgroundImageView).load(adData.title);

        endcardImageView = findViewById(R.id.sdk_reward_endcard_iv);

        //下载区域
        downloadCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's positive button cancels the download by URL; the negative one only
                // closes it.
                showPermissionDialog();
            }
        });
        bindTouchListener(downloadCancelView);
        endDownloadCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPermissionDialog();
            }
        });
        bindTouchListener(endDownloadCancelView);
        bindAppInfoViews();
        // Landing-page ads get the shake dialog after getRenderType() milliseconds, unless the
        // user already clicked or the exit dialog is up. onDestroy removes the runnable if it has
        // not yet run.
        if (adData.isLandingPage()) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isClicked && !isDialogShowing()) {
                        showShakeDialog();
                    }
                }
            }, adData.getRenderType());
        }

    }

    /**
     * Checks only the exit dialog; the confirm, permission and shake dialogs do not block the
     * delayed shake dialog.
     */
    public final boolean isDialogShowing() {
        return exitDialog != null && exitDialog.isShowing();
    }

    /**
     * Passed to the shake dialog's bind; it turns false for good after the first click.
     */
    public final boolean canShowReward() {
        return adData.isMainPage() && !isClicked;
    }

    public final void stopActionAnimations() {
        if (barActionView != null) {
            barActionView.clearAnimation();
        }
        if (endcardActionView != null) {
            endcardActionView.clearAnimation();
        }
    }

    /**
     * Runs just before a close-button tap is turned into a click and sets the wifi auto-install
     * flag for market targets.
     */
    public final void markAdPlayed() {
        if (adData != null && adData.isMarketTarget()) {
            adData.setWifiAutoInstall(1);
        }
    }

    public final void markClicked() {
        isClicked = true;
    }

    public final String getFileNameFromUrl(String url) {
        String filename = null;
        if (url != null) {
            url = Uri.decode(url);
            int qmindex = url.indexOf('?');
            if (qmindex > 0) {
                url = url.substring(0, qmindex);
            }
            if (!url.endsWith("/")) {
                int index = url.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = url.substring(index);
                }
            }
        }
        return filename;
    }

    /**
     * Shake clicks carry two floats and a strength value in place of touch coordinates.
     */
    public final void performShakeClick(float v, float v2, float strength) {
        markClicked();
        handleClickPoint(new Bounds(v, v2, strength));
    }

    /**
     * The dialog is created once; its click listener is replaced on each call, and this activity
     * becomes its dismiss and show listener.
     */
    public final void showPermissionDialog() {
        if (videoPermissionDialog == null) {
            videoPermissionDialog = new DialogCallbacks(this);
        }
        videoPermissionDialog.setClickListener(new DialogCallbacks.DialogClickListener() {
            @Override
            public void onPositive(View view) {
                videoPermissionDialog.dismiss();
                // Cancels by the ad's download URL, so any running task for that URL is cancelled.
                DownloadManager.getInstance().cancelByUrl(adData.getDownloadUrl());
            }

            @Override
            public void onNegative(View view) {
                videoPermissionDialog.dismiss();
            }
        });
        videoPermissionDialog.setOnDismissListener(this);
        videoPermissionDialog.setOnShowListener(this);
        try {
            videoPermissionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * States without a progress value pass 0; only DOWNLOADING applies the progress to the bars.
     */
    public final void updateDownloadState(int state) {
        updateDownloadStateWithProgress(state, 0);
    }

    /**
     * Only DOWNLOADING sets the progress value. PAUSED shows the end progress bar without changing
     * it, so it keeps the last value.
     */
    public final void updateDownloadStateWithProgress(int state, int progress) {
        downloadState = state;
        // Before download: the bar action is shown again with "download now", and the downloading
        // strip and cancel icons are hidden.
        if (state == DOWNLOAD_STATE_BEFORE_DOWNLOAD) {  //下载之前
            downloadingLayout.setVisibility(View.GONE);
            barActionView.setVisibility(View.VISIBLE);
            downloadCancelView.setVisibility(View.INVISIBLE);
            endDownloadCancelView.setVisibility(View.GONE);
            barActionView.setText(getString(R.string.mh_download_now));
            downloadingButton.setText(getString(R.string.mh_download_now));
            endcardActionView.setText(getString(R.string.mh_download_now));
            endDownloadProgressBar.setVisibility(View.GONE);
            endcardActionView.setSelected(false);
            downloadingButton.setSelected(false);
            endcardActionView.setBackgroundResource(R.drawable.mh_download_btn_selector);
        } else if (state == DOWNLOAD_STATE_DOWNLOADING) {  //下载中
            // While downloading, the bar action gives way to the downloading strip, and both bars
            // show progress from 0 to the ProgressBar max.
            downloadingLayout.setVisibility(View.VISIBLE);
            barActionView.setVisibility(View.GONE);
            downloadCancelView.setVisibility(View.INVISIBLE);
            endDownloadCancelView.setVisibility(View.GONE);
            endDownloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setProgress(progress);
            downloadingButton.setText(getString(R.string.mh_download_ing));
            endcardActionView.setText(getString(R.string.mh_download_ing));
            endDownloadProgressBar.setProgress(progress);
            endcardActionView.setSelected(true);
            endcardActionView.setBackground(null);
            downloadingButton.setSelected(true);
        } else if (state == DOWNLOAD_STATE_DOWNLOADED) { //下载完成
            downloadCancelView.setVisibility(View.INVISIBLE);
            endDownloadCancelView.setVisibility(View.GONE);
            downloadingLayout.setVisibility(View.GONE);
            barActionView.setVisibility(View.VISIBLE);
            barActionView.setText(getString(R.string.mh_download_finish));
            downloadingButton.setText(getString(R.string.mh_download_finish));
            endcardActionView.setText(getString(R.string.mh_download_finish));
            endDownloadProgressBar.setVisibility(View.GONE);
            endcardActionView.setSelected(false);
            downloadingButton.setSelected(false);
            endcardActionView.setBackgroundResource(R.drawable.mh_download_btn_selector);
        } else if (state == DOWNLOAD_STATE_INSTALLED) { //下载完成安装
            downloadCancelView.setVisibility(View.INVISIBLE);
            endDownloadCancelView.setVisibility(View.GONE);
            downloadingLayout.setVisibility(View.GONE);
            barActionView.setVisibility(View.VISIBLE);
            downloadingButton.setText(getString(R.string.mh_download_open));
            endcardActionView.setText(getString(R.string.mh_download_open));
            barActionView.setText(getString(R.string.mh_download_open));
            downloadingButton.setSelected(false);
            endcardActionView.setSelected(false);
            endcardActionView.setBackgroundResource(R.drawable.mh_download_btn_selector);
            endDownloadProgressBar.setVisibility(View.GONE);
        } else if (state == DOWNLOAD_STATE_PAUSED) {
            endcardActionView.setSelected(false);
            downloadingButton.setSelected(false);
            downloadingLayout.setVisibility(View.VISIBLE);
            barActionView.setVisibility(View.GONE);
            downloadingButton.setText(getString(R.string.mh_download_stop));
            endcardActionView.setText(getString(R.string.mh_download_stop));
            endcardActionView.setBackground(null);
            endDownloadProgressBar.setVisibility(View.VISIBLE);
            downloadCancelView.setVisibility(View.VISIBLE);
            endDownloadCancelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from updateProgress when no seconds are left. It ends the video callbacks,
     * decides the reward, builds the end card guide and loads its image and HTML.
     */
    public final void showEndCard() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
        if (videoController != null) {
            videoController.hide();
        }
        // The reward needs fewer seconds left than max(10% of total, 3). With 30 s, the threshold
        // is 3; with 60 s, it is 6. Coming from updateProgress, leftDuration is 0, so the
        // threshold of at least 3 passes whenever a progress tick has arrived.
        float unPlayPercent = Math.max(totalDuration * 0.1f, 3.f);
        AdLog.debug(LOG_TAG, "unPlayPercent==" + unPlayPercent + "    mVideoLeftDuration==" + leftDuration);
        if (leftDuration != -100 && unPlayPercent > leftDuration) {
            if (rewardListener != null) {
                rewardListener.onReward();
                AdLog.debug(LOG_TAG, "onReward()");
            }
        } else {
            AdLog.debug(LOG_TAG, "no onReward() mVideoLeftDuration=" + leftDuration);
        }
        // The mute button is hidden because playback has ended.
        muteButton.setVisibility(View.INVISIBLE);
        endCardLayout.setVisibility(View.VISIBLE);
        bottomAdInfoLayout.setVisibility(View.GONE);
        if (adData != null) {
            // Shake-interface ads get a shake guide with the click message; others get a 100 dp
            // hand guide plus an inflated text view. The added views are clickable.
            if (adData.isShakeInterfaceEffect()) {
                ShakeGuideView shakeGuideView = new ShakeGuideView(getApplicationContext());
                endAnimationLayout.addView(shakeGuideView);
                String shakeMsg = getResources().getString(R.string.mh_click_ad_msg);
                shakeGuideView.bindText(shakeMsg, false);
                bindClickListener(shakeGuideView);
            } else {
                HandGuideView handGuideView = new HandGuideView(getApplication());
                LinearLayout.LayoutParams guideLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getApplication(), 100f), DensityUtil.dpToPx(getApplication(), 100f));
                guideLayoutParams.gravity = Gravity.CENTER;
                endAnimationLayout.addView(handGuideView, guideLayoutParams);
                View textView = LayoutInflater.from(getApplication()).inflate(R.layout.mh_reward_end_hand_text, null);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                textLayoutParams.gravity = Gravity.CENTER;
                endAnimationLayout.addView(textView, textLayoutParams);
                handGuideView.start();
                bindClickListener(handGuideView);
                bindClickListener(textView);
            }
            View endcardBg = findViewById(R.id.mh_reward_endcard_bg);
            // Video ads load adData.title into the end card image, and other ads load the landing
            // URL, both fit to centre.
            if (adData.isVideoAd()) {
                endcardImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoadTask imageLoadTask = new ImageLoadTask(endcardImageView);
                String landingUrl = adData.title;
                imageLoadTask.load(landingUrl);
            } else {
                endcardImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoadTask imageLoadTask = new ImageLoadTask(endcardImageView);
                String landingUrl = adData.getLandingUrl();
                imageLoadTask.load(landingUrl);
            }
            //图片蒙层
            endcardBg.setAlpha(0.6f);
        }
        String advertiserName = adData.advertiserName;
        if (!TextUtils.isEmpty(advertiserName)) {
            new ShapedImageLoadTask(endcardIconView).loadWithShape(advertiserName, ShapeType.Round);
        }

        // The end card HTML is chosen by the orientation extra: creativeName in portrait,
        // appVersion in landscape. The web view stays hidden when the chosen string is empty.
        String html = adData.creativeName;
        String htmlH = adData.appVersion;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (!TextUtils.isEmpty(htmlH)) {
                endcardWebView.setVisibility(View.VISIBLE);
                endcardWebView.loadData(htmlH, "text/html", "utf-8");
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(html)) {
                endcardWebView.setVisibility(View.VISIBLE);
                endcardWebView.loadData(html, "text/html", "utf-8");
            }
        }

        // Video ads release the shared player 50 ms after it is hidden; removeCallbacksAndMessages
        // in onDestroy drops this if the activity goes first.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adData != null && adData.isVideoAd()) {
                    PlayerManager.getInstance().releasePlayer(false);
                }
            }
        }, 50);

    }

    /**
     * The common path for view taps and shakes, using raw coordinates from the last touch.
     */
    public final void performTouchClick(int x1, int y1, int x2, int y2) {
        markClicked();
        handleClickPoint(new Bounds(x1, y1, x2, y2));
    }

    /**
     * point is the tapped view's position inside rootLayout, which Bounds.createOffset combines
     * with the coordinates.
     */
    public final void performPointClick(int x1, int y1, int x2, int y2, Point point) {
        markClicked();
        handleClickPoint(Bounds.createOffset(x1, y1, x2, y2, point));
    }

    /**
     * The dialog is built once. Continue sends onVideoClose and finishes, and cancel only
     * dismisses. The countdown is refreshed on every call and by updateProgress while the dialog
     * exists.
     */
    public final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new RewardExitDialog(this);
            exitDialog.setListener(new RewardExitDialog.RewardExitListener() {
                @Override
                public void onContinue() {
                    exitDialog.dismiss();
                    if (rewardListener != null) {
                        rewardListener.onVideoClose();
                        AdLog.debug(LOG_TAG, "onVideoClose()");
                    }
                    finish();
                }

                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                }
            });
            exitDialog.setOnDismissListener(this);
            exitDialog.setOnShowListener(this);
        }
        try {
            exitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before any progress tick the full duration is shown; after it, the remaining seconds
        // from the last tick.
        if (savedLeftDuration == -1) {
            exitDialog.updateCountdown(totalDuration);
        } else {
            exitDialog.updateCountdown(savedLeftDuration);
        }

    }

    /**
     * Dismiss errors are swallowed so teardown in onDestroy goes on.
     */
    public final void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Order matters: extras first, then layout and views, then the interact listener, then the
     * cache lookup, which finishes the activity when it fails, then the download callback, and
     * initViews last.
     */
    @Override
    @RequiresApi(api = 21)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AdLog.debug(LOG_TAG, "onCreate");
        // Default 1 equals Configuration.ORIENTATION_PORTRAIT; the value only picks the end card
        // HTML, since the screen is locked to portrait below.
        orientation = getIntent().getIntExtra("orientation", 1);
        adKey = getIntent().getIntExtra("ad_key", -1);
        isMuted = getIntent().getBooleanExtra("isMuteFlag", false);
        setContentView(R.layout.mh_activity_reward_new_video_portrait);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        downloadTraceLayout = findViewById(R.id.mh_download_trace_layout);
        downloadingLayout = findViewById(R.id.mh_app_downloading_layout);
        interactLayout = findViewById(R.id.mh_interact_layout);
        endCardLayout = findViewById(R.id.mh_end_card_layout);
        endAnimationLayout = findViewById(R.id.mh_end_animation);
        bottomAdInfoLayout = findViewById(R.id.mh_bottom_ad_info_layout);
        videoLayout = findViewById(R.id.mh_video_layout);
        rootLayout = findViewById(R.id.root_layout);
        interactLayout.setOtherClickListener(new InteractClickListener() {
            @Override
            public void onPointClick(View view, int x1, int y1, int x2, int y2) {
                // Taps are ignored while downloading so the download in progress is not started
                // again.
                if (downloadState != DOWNLOAD_STATE_DOWNLOADING) {
                    Point point = ViewPositionUtil.locate(rootLayout, view);
                    performPointClick(x1, y1, x2, y2, point);
                }
            }

            @Override
            public void onClick(View view, int x1, int y1, int x2, int y2) {
                if (downloadState != DOWNLOAD_STATE_DOWNLOADING) {
                    performTouchClick(x1, y1, x2, y2);
                }
            }

            @Override
            public void onShake(View view, boolean shaken, float v, float v2, float strength) {
                AdLog.debug(LOG_TAG, "onShake   isResume=" + isActivityResumed);
                // While the shake dialog is showing and skip is not enabled, shakes from the
                // interact layout are dropped; the dialog handles its own shake.
                if (adData != null && !adData.isSkipEnabled() && shakeDialog != null && shakeDialog.isShowing()) {
                    AdLog.warn(LOG_TAG, "box dialog show=" + adData.isSkipEnabled());
                    return;
                }
                if (isActivityResumed && downloadState != DOWNLOAD_STATE_DOWNLOADING) {
                    performShakeClick(v, v2, strength);
                }
            }
        });
        countdownView = findViewById(R.id.sdk_reward_countdown);
        // The activity cannot run without cached data, so it finishes at once when the key has no
        // entry.
        if ((adData = RewardAdCache.getInstance().getAdDataByKey(adKey)) == null) {
            finish();
            return;
        }
        // Removing the entry makes the key single-use; a recreated activity with the same extras
        // finds nothing and finishes.
        RewardAdCache.getInstance().removeAdData(adKey, adData);
        rewardListener = adData.getRewardListener();
        // bannerType is divided by 1000 for seconds: 15000 gives 15 on the countdown, and anything
        // under 1000 leaves both the countdown and totalDuration unchanged.
        int duration = adData.bannerType / 1000;
        if (duration != 0) {
            totalDuration = duration;
            countdownView.setText(getResources().getString(R.string.mh_reward_skip_time2, duration));
        }
        // installOrDownloadApp attaches this listener to adData. Each callback maps a download
        // event to a downloadState and the matching tracking call.
        downloadCallback = new DownloadListener() {
            @Override
            public void onCancel(String url, String absPath) {
                // A cancelled download resets the buttons and calls adData.resumeClick, reversing
                // the suppressClick done when the download was clicked.
                updateDownloadState(DOWNLOAD_STATE_BEFORE_DOWNLOAD);
                if (adData != null) {
                    adData.resumeClick();
                }
            }

            @Override
            public void onClickDownload(String url, int identityHash) {
                AdLog.debug(LOG_TAG, "onClickDownload");
                if (adData != null) {
                    adData.suppressClick();
                }
            }

            @Override
            public void onDownloadFinished(String url, String absPath) {
                AdLog.debug(LOG_TAG, "onDownloadFinished" + absPath);
                if (rewardListener != null) {
                    rewardListener.onDownloadFinished();
                }
                updateDownloadState(DOWNLOAD_STATE_DOWNLOADED);
                if (adData != null) {
                    adData.trackDownloadEvent(AdEventType.DOWNLOAD_FINISH);
                }
                isDestroyed();
            }

            @Override
            public void onDownloadStart(String url, String absPath) {
                AdLog.debug(LOG_TAG, "onDownloadFinished" + absPath);
                if (rewardListener != null) {
                    rewardListener.onDownloadStarted();
                }
                if (adData != null) {
                    adData.trackDownloadEvent(AdEventType.DOWNLOAD_START);
                }
            }

            @Override
            public void onDownloadTrace(String url, String absPath, int identityHash, DownloadTraceInfo traceInfo) {
                try {
                    // A trace is shown only when both URL and identity hash match this ad; it
                    // replaces any earlier trace view in the layout.
                    if (adData != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(adData.getDownloadUrl()) && TextUtils.equals(url, adData.getDownloadUrl()) && identityHash == adData.getIdentityHash() && traceInfo != null) {
                        DownloadTraceView downloadTraceView = new DownloadTraceView(getApplicationContext());
                        downloadTraceLayout.removeAllViews();
                        downloadTraceLayout.addView(downloadTraceView);
                        downloadTraceView.bind(traceInfo);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onHasBeenDownloadFinish(String url, String absPath, int identityHash, DownloadTraceInfo traceInfo) {
                AdLog.debug(LOG_TAG, "onHasBeenDownloadFinish" + absPath);
                // Updates only when the identity hash matches and the guard is clear, then sets
                // the guard.
                if (!isShowingDialog && adData != null && identityHash == adData.getIdentityHash()) {
                    isShowingDialog = true;
                    updateDownloadState(DOWNLOAD_STATE_DOWNLOADED);
                }
            }

            @Override
            public void onInstalled(String packageName, String extra) {
                AdLog.debug(LOG_TAG, "onInstalled" + extra);
                if (adData != null) {
                    adData.trackDownloadEvent(AdEventType.INSTALL_FINISH);
                }
                updateDownloadState(DOWNLOAD_STATE_INSTALLED);
            }

            @Override
            public void onProgressUpdate(String url, String absPath, int progress) {
                AdLog.debug(LOG_TAG, "onProgressUpdate" + absPath);
                // Progress and stop events can arrive after the activity is destroyed, and they
                // are ignored then.
                if (isDestroyed()) {
                    return;
                }
                isShowingDialog = false;
                updateDownloadStateWithProgress(DOWNLOAD_STATE_DOWNLOADING, progress);
            }

            @Override
            public void onStop(String url, String absPath) {
                AdLog.debug(LOG_TAG, "onStop" + absPath);
                if (isDestroyed()) {
                    return;
                }
                updateDownloadState(DOWNLOAD_STATE_PAUSED);
            }
        };
        // Runs last because it needs adData and the views found above.
        initViews();
    }

    /**
     * Dialogs are dismissed before super.onDestroy so their windows do not outlive the activity.
     * All handler work is removed so no delayed check, shake dialog or player release runs later.
     */
    @Override
    public void onDestroy() {
        dismissDialog(deepLinkDialog);
        dismissDialog(exitDialog);
        dismissDialog(videoPermissionDialog);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // adData is released first; the shared player is released next for video ads, and the view
        // controller last.
        if (adData != null) {
            adData.release();
        }
        if (adData != null && adData.isVideoAd()) {
            PlayerManager.getInstance().release();
        }
        stopActionAnimations();
        if (videoController != null) {
            videoController.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    /**
     * The back key is consumed, so the only way out is through the close buttons.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * isActivityResumed is cleared before super.onPause and set before super.onResume, so shake
     * handling sees the new state at once.
     */
    @Override
    public void onPause() {
        isActivityResumed = false;
        super.onPause();
        AdLog.debug(LOG_TAG, "------onPause-------");
    }

    @Override
    public void onResume() {
        isActivityResumed = true;
        super.onResume();
        AdLog.debug(LOG_TAG, "------onResume-------");
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AdLog.debug(LOG_TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
        onWindowFocus(hasFocus);
    }

    /**
     * getX and getY are relative to the touched view. Only DOWN and UP are recorded, and returning
     * false lets the click listener still run. The fields are shared, so the last touched view
     * wins.
     */
    public final void bindTouchListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    AdLog.debug(LOG_TAG, "down x: " + event.getX());
                    AdLog.debug(LOG_TAG, "down y: " + event.getY());
                    downX = event.getX();
                    downY = event.getY();
                } else if (action == MotionEvent.ACTION_UP) {
                    AdLog.debug(LOG_TAG, "up x: " + event.getX());
                    AdLog.debug(LOG_TAG, "up y: " + event.getY());
                    upX = event.getX();
                    upY = event.getY();
                }
                return false;
            }
        });
    }

    /**
     * 摇一摇弹窗样式
     */
    public final void showShakeDialog() {
        // Skipped while finishing, so a delayed runnable cannot show a dialog on a closing
        // activity.
        if (isFinishing()) {
            return;
        }
        if (shakeDialog == null) {
            shakeDialog = new ShakeDialog(this);
        }
        // The dialog is shown before the listener and data are set, and a new listener replaces
        // the old one on each call.
        if (adData != null) {
            shakeDialog.show();
            shakeDialog.setListener(new ShakeDialog.ShakeListener() {
                @Override
                public void onShakeStart() {
                }

                @Override
                public void onShake(float startX, float startY, float endX, float endY) {
                    // The shake's start and end points are stored as the touch positions before
                    // the click, so any later click reuses them until a new touch.
                    downX = startX;
                    downY = startY;
                    upX = endX;
                    upY = endY;
                    performTouchClick((int) downX, (int) downY, (int) upX, (int) upY);
                }

                @Override
                public void onCancel() {
                }
            });
            // canShowReward is false after any click, so a dialog shown then gets false.
            shakeDialog.bind(adData.getDescription(), adData.getButtonText(), adData.getAdvertiserName(), adData.getReportKey(), adData.isEndCardEnabled(), canShowReward());
        }
    }

    /**
     * Runs on the main thread for each progress tick. Only the band holding the current progress
     * is checked, so a jump from 0.2 to 0.8 fires only the 75% callback, and the 25% and 50%
     * callbacks never fire.
     */
    public final void updateProgress() {
        // The larger of the configured duration and the player duration: bannerType 15000 and a 30
        // s video give 30, so onVideoStart still fires when the player reports 0.
        int tmp_duration = Math.max(adData.bannerType / 1000, totalDuration);
        savedLeftDuration = leftDuration;
        if (tmp_duration > 0 && rewardStartTime == -100) {
            if (rewardListener != null) {
                AdLog.debug(LOG_TAG, "onVideoStart");
                rewardListener.onVideoStart();
            }
            rewardStartTime = tmp_duration;
        }
        // 判断进度并触发事件（防重复）
        if (this.playProgress >= 0.25f && this.playProgress < 0.5f) {
            if (!reachedProgressMarks.contains("0.25f")) {
                reachedProgressMarks.add("0.25f");
                if (rewardListener != null) {
                    AdLog.debug(LOG_TAG, "onVideo25Per");
                    rewardListener.onVideo25Per();
                }
            }
        } else if (this.playProgress >= 0.5f && this.playProgress < 0.75f) {
            if (!reachedProgressMarks.contains("0.5f")) {
                reachedProgressMarks.add("0.5f");
                if (rewardListener != null) {
                    AdLog.debug(LOG_TAG, "onVideo50Per");
                    rewardListener.onVideo50Per();
                }
            }
        } else if (this.playProgress >= 0.75f) {
            if (!reachedProgressMarks.contains("0.75f")) {
                reachedProgressMarks.add("0.75f");
                if (rewardListener != null) {
                    AdLog.debug(LOG_TAG, "onVideo75Per");
                    rewardListener.onVideo75Per();
                }
            }
        }

        // The countdown shows whole seconds left from the last tick, not the configured duration.
        countdownView.setText(getResources().getString(R.string.mh_reward_skip_time2, leftDuration));

        if (exitDialog != null && !isFinishing()) {
            exitDialog.updateCountdown(leftDuration);
        }
        // Zero seconds left switches to the end card once, hiding the countdown first.
        if (leftDuration == 0) {
            if (!reachedProgressMarks.contains("showEndcard")) {
                reachedProgressMarks.add("showEndcard");
                countdownView.setVisibility(View.INVISIBLE);
                showEndCard();
            }
        }
    }

    /**
     * Only market-target ads show the app info block; for others it is hidden but keeps its space,
     * and none of its links are bound.
     */
    public final void bindAppInfoViews() {
        if (adData == null || !adData.isMarketTarget()) {
            appInfoLayout.setVisibility(View.INVISIBLE);
            return;
        }
        bindClickListener(downloadingButton);
        appInfoLayout.setVisibility(View.VISIBLE);
        TextView nameView = appInfoLayout.findViewById(R.id.mh_app_name_tv);
        // trackingUrl fills the name field, appName the version field and subtitle the publisher
        // field; empty values give empty text.
        if (!TextUtils.isEmpty(adData.trackingUrl)) {
            nameView.setText(adData.trackingUrl);
        } else {
            nameView.setText("");
        }
        TextView versionView = appInfoLayout.findViewById(R.id.mh_app_version_tv);
        if (!TextUtils.isEmpty(adData.appName)) {
            versionView.setText(adData.appName);
        } else {
            versionView.setText("");
        }
        TextView publisherView = appInfoLayout.findViewById(R.id.mh_app_publisher_tv);
        if (!TextUtils.isEmpty(adData.subtitle)) {
            publisherView.setText(adData.subtitle);
        } else {
            publisherView.setText("");
        }

        TextView privacyDetailView = appInfoLayout.findViewById(R.id.mh_privacy_detail_tv);
        // setFlags replaces all paint flags, so the text keeps only underline and anti-aliasing.
        privacyDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        privacyDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy link opens brandLogoUrl in a dialog-style web view and does nothing
                // when it is empty.
                if (adData != null && !TextUtils.isEmpty(adData.brandLogoUrl)) {
                    WebViewDialogActivity.skipWebViewDialogActivity(MHRewardVideoNewActivity.this, adData.brandLogoUrl, MHRewardVideoNewActivity.this.getResources().getString(R.string.mh_privacy_detail));
                }
            }
        });
        TextView permissionDetailView = appInfoLayout.findViewById(R.id.mh_app_permissions_tv);
        permissionDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        permissionDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action text is opened as a web page first; otherwise the ad tag is shown as
                // text. With both empty nothing happens.
                if (!TextUtils.isEmpty(adData.getActionText())) {
                    WebViewActivity.skipWebViewActivity(MHRewardVideoNewActivity.this, adData.getActionText());
                } else if (!TextUtils.isEmpty(adData.getAdTag())) {
                    MessageDialogActivity.skipMessageDialogActivity(MHRewardVideoNewActivity.this, MHRewardVideoNewActivity.this.getResources().getString(R.string.mh_app_permissions), adData.getAdTag());
                }
            }
        });
        TextView infoDetailView = appInfoLayout.findViewById(R.id.mh_app_info_detail_tv);
        infoDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        infoDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for app info: the hint text as a page first, then the short
                // description as a text dialog.
                if (!TextUtils.isEmpty(adData.getHintText())) {
                    WebViewActivity.skipWebViewActivity(MHRewardVideoNewActivity.this, adData.getHintText());
                } else if (!TextUtils.isEmpty(adData.getShortDescription())) {
                    TextDialogActivity.skipTextDialogActivity(MHRewardVideoNewActivity.this, MHRewardVideoNewActivity.this.getResources().getString(R.string.mh_app_info), adData.getShortDescription());
                }
            }
        });
    }

    /**
     * A dialog that already exists is dismissed, shown and rebound with the new ad data. Its
     * listener keeps the adData captured on the first call and uses the packageName and bounds of
     * the latest call.
     */
    public final void showDeepLinkDialog(final String packageName, final RewardAdData adData, final Bounds bounds) {
        // Stored in fields so the listener, created once, uses the values from the latest call.
        confirmBounds = bounds;
        confirmPackageName = packageName;
        // On reuse the dialog is dismissed and shown again, so it comes back to the front with new
        // data.
        if (deepLinkDialog != null) {
            try {
                deepLinkDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                deepLinkDialog.show();
                deepLinkDialog.bind(adData.trackingUrl, adData.appName, adData.subtitle, adData.brandLogoUrl, adData.adTag, adData.actionText, adData.shortDescription, adData.hintText, adData.getAdvertiserName(), adData.getButtonText(), adData.getDrawableResource());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        deepLinkDialog = new RewardConfirmDialog(this);
        deepLinkDialog.setListener(new RewardConfirmDialog.RewardConfirmListener() {
            @Override
            public void onPrivacyClick(String url) {
                if (!TextUtils.isEmpty(adData.brandLogoUrl)) {
                    WebViewDialogActivity.skipWebViewDialogActivity(MHRewardVideoNewActivity.this, adData.brandLogoUrl, MHRewardVideoNewActivity.this.getResources().getString(R.string.mh_privacy_detail_l));
                }
            }

            @Override
            public void onConfirm(boolean isLegacy) {
                // The click is reported only here, after the user confirms, and before the
                // download starts.
                notifyReward(confirmBounds);
                try {
                    deepLinkDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                installOrDownloadApp(confirmPackageName, isLegacy);
            }

            @Override
            public void onPermissionsClick(String url) {
                MessageDialogActivity.skipMessageDialogActivity(MHRewardVideoNewActivity.this, MHRewardVideoNewActivity.this.getResources().getString(R.string.mh_app_permissions_l), url);
            }

            @Override
            public void onAppInfoClick(String url) {
                if (!TextUtils.isEmpty(url)) {
                    TextDialogActivity.skipTextDialogActivity(MHRewardVideoNewActivity.this, MHRewardVideoNewActivity.this.getResources().getString(R.string.mh_app_info_l), url);
                }
            }

            @Override
            public void onCancel() {
                try {
                    deepLinkDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        try {
            deepLinkDialog.setOnDismissListener(this);
            deepLinkDialog.setOnShowListener(this);
            // bind runs after show, so the dialog's views exist when the data is set.
            deepLinkDialog.show();
            deepLinkDialog.bind(adData.trackingUrl, adData.appName, adData.subtitle, adData.brandLogoUrl, adData.adTag, adData.actionText, adData.shortDescription, adData.hintText, adData.getAdvertiserName(), adData.getButtonText(), adData.getDrawableResource());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Installed apps are launched and the click suppressed. Otherwise the download listener is
     * attached and the mode chosen: isLegacyShown starts the dialog download; a task already
     * RUNNING while the views still show the before-download state continues via downloadNow; all
     * other cases use downloadWithPause. A null adData does nothing in the download branch.
     */
    public final void installOrDownloadApp(String packageName, boolean isLegacyShown) {
        // 判断应用是否已安装且数据有效
        if (!TextUtils.isEmpty(packageName) && HashUtil.isInstalled(this, packageName)) {
            try {
                Intent launchIntent = HashUtil.getLaunchIntent(this, packageName);
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            } catch (Exception ex) {
            }
            if (adData != null) {
                adData.suppressClick();
            }
        } else {
            if (adData != null) {
                adData.setDownloadListener(downloadCallback);
                // 根据当前状态决定下载行为
                if (isLegacyShown) {
                    adData.downloadInDialog();
                } else if (adData.getDownloadTaskState() == h_2.a_2.RUNNING && downloadState == DOWNLOAD_STATE_BEFORE_DOWNLOAD) {
                    adData.downloadNow();
                } else {
                    adData.downloadWithPause();
                }
            }
        }
    }

    /**
     * Forwards the click bounds to onAdClick; called after a routed click or a confirmed dialog.
     */
    public final void notifyReward(Bounds bounds) {
        if (rewardListener != null) {
            rewardListener.onAdClick(bounds);
        }
    }
}
