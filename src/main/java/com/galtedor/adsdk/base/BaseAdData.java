package com.galtedor.adsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import ad.request.AdSize;
import ad.request.AdSlotConfig;
import ad.request.BaseAdConvData;
import ad.request.BaseAdVideoTrackData;
import ad.request.TimestampedValue;

import adconfig.AdDimension;
import adconfig.Bounds;
import adconfig.NameValue;
import adconfig.Size2;
import adconfig.TypeInfo;

import com.galtedor.adsdk.DownloadDialogActivity;
import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.MhTransparentActivity;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.WebViewActivity;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.AdMetaUtils;
import com.galtedor.adsdk.comm.ActivityContextUtils;
import com.galtedor.adsdk.comm.ApkDownloadHelper;
import com.galtedor.adsdk.comm.ClickReporter;
import com.galtedor.adsdk.comm.DeepLinkLauncher;
import com.galtedor.adsdk.comm.DownloadEventDispatcher;
import com.galtedor.adsdk.comm.HashUtil;
import com.galtedor.adsdk.comm.NetworkUtils;
import com.galtedor.adsdk.comm.ResourceUtils;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.TimingConfig;
import com.galtedor.adsdk.comm.TrackingReporter;
import com.galtedor.adsdk.comm.ViewPositionUtil;
import com.galtedor.adsdk.comm.ViewUtils;
import com.galtedor.adsdk.download.DownloadCallbackRegistry;
import com.galtedor.adsdk.download.DownloadListener;
import com.galtedor.adsdk.download.DownloadManager;
import com.galtedor.adsdk.download.DownloadTaskStore;
import com.galtedor.okdownload.h_2;

import popup.Dialog2;
import confirm.CancelConfirm;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one ad's creative fields and trackers, and drives what a click does: click reports, deep
 * links, quick apps, markets, H5 pages and APK downloads. An instance holds a Context until
 * release().
 */
public class BaseAdData {
    public static final String APK_SUFFIX = ".apk";
    public static final int MSG_DEEP_LINK_CHECK = 1;
    public static final int MSG_DOWNLOAD_EVENT = 77;
    public static final int MSG_SIZE_CHANGE = 301;
    public static final int MSG_CLICK_REPORT = 3002;
    public static final int UNSET_VALUE = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int ALIGN_UNSET = -1;
    public static final int ALIGN_START = 0;
    public static final int ALIGN_END = 1;

    public static final String TAG = GaltedorSDK.logPrefix + "BaseAdData";

    public String adId;
    public List<String> pendingUrls = new ArrayList<>();
    public List<String> clickTrackUrls = new ArrayList<>();
    public int targetType;
    /**
     * 1 is normal mode (see isNormalMode). In that mode, clicks outside the click area may open H5
     * instead of downloading.
     */
    public int downloadStep = 1;
    public int interactionMode;
    public int templateId;
    public int bannerType;
    public List<String> showUrls;
    public List<String> clickUrls;
    public int viewState;
    public int h5Flag;
    public int maxDuration;
    public String title;
    public String description;
    public String landingUrl;
    public String advertiserName;
    public String webUrl;
    public String downloadUrl;
    public String thumbnailUrl;
    public String appVersion;
    public String trackingUrl;
    public String packageName;
    public int fallbackMode;
    public String deepLink;
    public String marketUrl;
    public String quickAppLink;
    public String trackingToken;
    public boolean isInteractive;
    public String reportKey;
    public String appName;
    public int priority;
    public String brandLogoUrl = "";
    public String adTag = "";
    public String actionText = "";
    public String subtitle = "";
    public String shortDescription = "";
    public String hintText = "";
    public String sentinelValue = "-999";
    public String appStorePackageName;
    public String quickAppStorePackage;
    public int retryCount;
    public int imageWidth;
    public int imageHeight;
    public int reportSource;
    public int retryLimit = 1;
    public int priorityLevel = 1;
    public boolean isSkippable;
    public boolean muteVisible = true;
    public int retryTimes;
    public String mediaUrl;
    public int videoWidth;
    public int videoHeight;
    public String iconUrl;
    public String buttonText;
    public String pageUrl;
    public String pageTitle;
    public String campaignId;
    public int pageType;
    public String creativeId;
    public String creativeName;
    public String extraData;
    public int videoDuration;
    public int reportSequence;
    public String brandName;
    public String extensionText;
    public List<BaseAdVideoTrackData> videoTrackers = new ArrayList<>();
    public List<BaseAdConvData> downloadTrackers = new ArrayList<>();
    /**
     * -1 means unset and only 1 enables auto-install; disableWifiAutoInstall sets 0.
     */
    public int wifiAutoInstall = -1;
    public int mobileAutoInstall = -1;
    /**
     * 1 allows any network; every other value means Wi-Fi only.
     */
    public int networkPolicy = -1;
    /**
     * Set when a download request starts, and read by needsWifiInstall and needsMobileInstall.
     */
    public boolean clickSuppressed = false;
    /**
     * 1 marks a video ad; every other value is treated as an image ad.
     */
    public int mediaType = 0;
    public TypeInfo interactionEffect;
    public int sourceType;
    public int layoutType = -1;
    public int imageAreaHeight;
    public int videoAreaHeight;
    public int imageAreaWidth;
    public int videoAreaWidth;
    public int rewardCountdown = 0;
    public DownloadListener downloadListener;
    public int playDuration;
    public boolean autoPlayEnabled;
    /**
     * Delay in ms before a click report is sent; 0 sends it on the next pass of the main loop.
     */
    public int clickDelayMillis;
    public AdSlotConfig pendingClickInfo;
    public int shakeSensitivity;
    public boolean dialogEnabled = true;
    public int countdownSeconds;
    public int adSlotType;

    /**
     * Bound to the main looper, so every message below runs on the UI thread whichever thread
     * posted it. Exceptions thrown while handling a message are swallowed here.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case MSG_CLICK_REPORT:
                        if (message.obj != null) {
                            AdSlotConfig info = (AdSlotConfig) message.obj;
                            AdLog.d(TAG, "click delay report");
                            // release() nulls context, and a click flushed by release() can run
                            // after that. The context is therefore passed through getValidContext
                            // first.
                            Context clickContext = ActivityContextUtils.getValidContext(BaseAdData.this.context);
                            TrackingReporter.reportClick(clickContext, BaseAdData.this, info.adType, info.posIndex, info.sourceInfo, BaseAdData.this.clickTrackUrls, info.reqId, info.appId);
                        }
                        break;
                    case MSG_DEEP_LINK_CHECK:
                        if (HashUtil.isAppInBackground(BaseAdData.this.context)) {
                            BaseAdData.this.trackDeepLinkSuccess();
                        } else {
                            BaseAdData.this.trackDeepLinkFail("3");
                        }
                        break;
                    case MSG_SIZE_CHANGE:
                        if (message.obj != null) {
                            // Replays a click at the media's own width and height with unset
                            // bounds, and the name/value pair goes in as originalX and originalY.
                            // The final false makes reportClickInternal report at once and skip
                            // openTarget.
                            NameValue sz = (NameValue) message.obj;
                            BaseAdData.this.reportClickAtSize(BaseAdData.this.getWidth(), BaseAdData.this.getHeight(), Bounds.createUnset(), sz.name, sz.value, false);
                        }
                        break;
                    case MSG_DOWNLOAD_EVENT:
                        DownloadEventDispatcher.getInstance().dispatch((TimestampedValue) message.obj);
                        break;
                }
            } catch (Exception e2) {
            }
        }
    };

    public Context context;

    public BaseAdData(Context context) {
        this.context = context;
    }

    /**
     * Opens the ad's target in a fixed order. The deep link comes first. After it, targetType 0
     * tries a quick app and targetType 1 tries the market, then a download or the web page. Any
     * other targetType does nothing once the deep-link step is passed. The three flags are only
     * forwarded, by position, to handleDownloadRequest on the market branch.
     */
    public final void openTarget(boolean isNeedUseMarketActivity, boolean isCheckAppInstallNotify, boolean isCancel) {
        AdLog.d(TAG, "deep link: " + deepLink);

        boolean isDpH5 = false;
        // h5Flag 1 sends a deep link through the transparent H5 activity. Market ads (targetType
        // 1) are the exception and always try the deep link directly.
        if (h5Flag == 1) {
            isDpH5 = true;
        }
        if (targetType == 1) {//有市场和链接优先市场
            isDpH5 = false;
        }
        // 优先打开deeplink
        boolean isExistDeepLink = false;
        if (deepLink != null && deepLink.length() > 0) {
            isExistDeepLink = true;
            // In H5 mode the deep link goes to MhTransparentActivity together with the web URL,
            // and no success check is scheduled here.
            if (isDpH5) {
                AdLog.w(TAG, "deep link and isDpH5 return");
                openH5Page(true);
                AdLog.d(TAG, "dp + h5");
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Five seconds after launch, the handler checks whether this app has gone to the
                // background. If it has, the deep link counts as opened; otherwise a failure is
                // reported with flag "3".
                mainHandler.sendEmptyMessageDelayed(MSG_DEEP_LINK_CHECK, 5000L);
                AdLog.d(TAG, "dp success");
                return;
            } catch (Throwable e) {
                // A failed launch does not return. Control falls through to the quick-app or
                // market branch, and both skip their own link because isExistDeepLink is now true.
                try {
                    AdLog.e(TAG, "startActivity Throwable", e);
                    trackDeepLinkFail("2");
                } catch (Throwable e2) {
                    AdLog.e(TAG, "deep link Throwable", e2);
                    trackDeepLinkFail("3");
                }
            }
        }
        try {

            AdLog.d(TAG, "int type=" + targetType);

            if (targetType == 0) {
                AdLog.d(TAG, "quick_app_link=" + quickAppLink + " isExistDeepLink=" + isExistDeepLink + " quickapp_store_pkg=" + quickAppStorePackage);

                // The quick app is only tried when no deep link was present. After a failed deep
                // link, a targetType 0 ad goes straight to the H5 page below.
                if (isExistDeepLink || TextUtils.isEmpty(quickAppLink)) {

                } else {
                    // 尝试打开快应用
                    boolean res = DeepLinkLauncher.openQuickApp(context, quickAppLink, quickAppStorePackage);
                    if (res) {
                        //正常打开快应用
                        AdLog.d(TAG, "quick_app_link success");
                        mainHandler.sendEmptyMessageDelayed(MSG_DEEP_LINK_CHECK, 5 * 1000);
                        return;
                    }
                    AdLog.d(TAG, "quick_app_link fail");
                }

            } else if (targetType == 1) {
                AdLog.d(TAG, "market_url=" + marketUrl + " isExistDeepLink=" + isExistDeepLink + " appstore_package_name=" + appStorePackageName);

                if (isExistDeepLink || TextUtils.isEmpty(marketUrl)) {

                } else {
                    // 尝试打开应用市场
                    boolean res = DeepLinkLauncher.openMarket(context, marketUrl, appStorePackageName);
                    if (res) {
                        AdLog.d(TAG, "market_url success");
                        mainHandler.sendEmptyMessageDelayed(MSG_DEEP_LINK_CHECK, 5 * 1000);
                        return;
                    }
                    AdLog.d(TAG, "market_url fail");
                }


                // Reached after the market attempt, or directly when a deep link existed. A
                // download URL wins over the web URL; with neither, nothing opens.
                if (!TextUtils.isEmpty(getDownloadUrl())) {
                    AdLog.d(TAG, "to download: " + getDownloadUrl());
                    handleDownloadRequest(getDownloadUrl(), isNeedUseMarketActivity, isCheckAppInstallNotify, isCancel);
                } else if (!TextUtils.isEmpty(getWebUrl())) {
                    AdLog.d(TAG, "toH5: " + getWebUrl());
                    openH5Page(false);
                }
                return;
            } else {
                return;
            }
            // Only the targetType 0 path gets here, when neither a deep link nor a quick app
            // opened.
            openH5Page(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void openH5Page(boolean isDpH5) {
        try {
            if (context != null) {
                AdLog.d(TAG, "toH5: " + getWebUrl() + " isDpH5=" + isDpH5);
                if (isDpH5) {
                    MhTransparentActivity.skipTransparentActivity(context, getWebUrl(), deepLink, AdMetaUtils.getTransparentExtra(this), trackingToken);
                } else {
                    WebViewActivity.skipWebViewActivity(context, getWebUrl());
                }
            } else {
                AdLog.w(TAG, "toH5: mContext is null");
            }
        } catch (Exception e) {
        }
    }

    /**
     * The last argument reaches reportClickInternal in the isDelayedReport position. That call
     * also fixes isAppInstalled to true and openTarget to false.
     */
    public void reportClickAtSize(int clickX, int clickY, Bounds clickBounds, String originalX, String originalY, boolean isAppInstalled) {
        reportClickInternal(clickX, clickY, clickBounds, originalX, originalY, false, false, false, true, isAppInstalled);
    }

    /**
     * Reports the click with the delay, then opens the target with both confirm flags off.
     */
    public void reportClickSimple(int clickX, int clickY, Bounds clickBounds, String originalX, String originalY) {
        reportClickInternal(clickX, clickY, clickBounds, originalX, originalY, false, false, true, true, true);
    }

    /**
     * Like reportClickSimple, but the confirm flags and the install flag come from the caller. The
     * report is always delayed.
     */
    public void reportClickFlagged(int clickX, int clickY, Bounds clickBounds, String originalX, String originalY, boolean skipConfirm, boolean showConfirm, boolean isAppInstalled) {
        reportClickInternal(clickX, clickY, clickBounds, originalX, originalY, skipConfirm, showConfirm, true, isAppInstalled, true);
    }

    /**
     * Only targetType 0 and 1 are reported or opened; other types are ignored. Coordinates are
     * first adjusted by ClickReporter for reportSource.
     */
    public void reportClickInternal(int clickX, int clickY, Bounds clickBounds, String originalX, String originalY, boolean skipConfirm, boolean showConfirm, boolean openTarget, boolean isAppInstalled, boolean isDelayedReport) {
        AdLog.d(TAG, "onClicked report");
        try {
            AdSize size = new AdSize(clickX, clickY);
            ClickReporter.adjustClickPosition(context, size, clickBounds, reportSource);
            int x = size.width;
            int y = size.height;


            //targetType 0正常类型，1市场类型
            if (targetType == 0 || targetType == 1) { //正常广告与市场广告
                // 延时上报
                if (isDelayedReport) {
                    // Only one delayed click can be queued at a time. A second click within
                    // clickDelayMillis is not reported, though the target below still opens.
                    if (!mainHandler.hasMessages(MSG_CLICK_REPORT)) {
                        AdLog.d(TAG, "click delay after=" + clickDelayMillis);
                        AdSlotConfig info = new AdSlotConfig(x, y, clickBounds, originalX, originalY);
                        Message msg = new Message();
                        msg.what = MSG_CLICK_REPORT;
                        msg.obj = info;
                        // Kept so flushPendingClick can send this click at once if the ad is
                        // released before the delay ends.
                        pendingClickInfo = info;
                        mainHandler.sendMessageDelayed(msg, clickDelayMillis);
                    } else {
                        AdLog.w(TAG, "click delay has ignore");
                    }
                } else {
                    // This immediate path reports the raw clickX and clickY. The adjusted x and y
                    // are only stored in the delayed record.
                    TrackingReporter.reportClick(context, this, clickX, clickY, clickBounds, clickTrackUrls, originalX, originalY);
                }
                if (openTarget) {
                    openTarget(skipConfirm, showConfirm, isAppInstalled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no download URL, and it leaves the listener registered.
     */
    @Keep
    public void cancelDownload() {
        if (!TextUtils.isEmpty(getDownloadUrl())) {
            DownloadManager.getInstance().cancelByUrl(getDownloadUrl());
        }
    }

    /**
     * Order matters. The pending click is flushed while the handler is still usable, then the
     * download listener is unregistered under the current URL, and only then is context dropped.
     */
    public void release() {
        flushPendingClick();
        cancelDownloadTask();
        context = null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Getters like this one return "" for null or empty values, so callers can display or
     * concatenate without null checks.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return "";
    }

    public String getDescription() {
        if (!TextUtils.isEmpty(description)) {
            return description;
        }
        return "";
    }

    public String getButtonText() {
        if (!TextUtils.isEmpty(buttonText)) {
            return buttonText;
        }
        return "";
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    /**
     * The popup needs an Activity. The stored context is used only if it is one; otherwise the
     * view's activity is used, and with neither nothing is shown.
     */
    public void showCancelConfirm(View view, CancelConfirm.DialogCallbacks callbacks) {
        Context dialogContext = this.context;
        if (!(dialogContext instanceof Activity)) {
            dialogContext = null;
        }
        if (dialogContext == null) {
            dialogContext = ViewPositionUtil.getActivityContext(view);
        }
        if (dialogContext != null) {
            try {
                View contentView = LayoutInflater.from(this.context).inflate(R.layout.mh_download_cancel_confirm_layout, null);
                // Width is 84% of the screen width, e.g. 1080 px gives 907 px. The popup is
                // anchored 20 px below the view.
                Dialog2 dialog = new Dialog2.Builder(dialogContext).setContentView(contentView).setFocusable(true).setBackgroundAlpha(0.6F)
                        .setSize((int) (HashUtil.getScreenWidth(this.context) * 0.84F), -1).setOutsideTouchable(true)
                        .create().showAsDropDown(view, 0, 20);
                // Both buttons dismiss the popup first. A dismiss failure is only logged, and the
                // callback still runs.
                contentView.findViewById(R.id.mh_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (callbacks != null) {
                            callbacks.onCancel(clicked);
                        }
                    }
                });
                contentView.findViewById(R.id.mh_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (callbacks != null) {
                            callbacks.onConfirm(clicked);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the listener after starting the dialog activity; cancelDownloadTask undoes the
     * registration.
     */
    public void showDownloadDialog() {
        AdLog.d(TAG, "activity dialog show");
        DownloadDialogActivity.skipDownloadDialogActivity(context, new DownloadCallback(this));
        if (downloadListener != null) {
            DownloadCallbackRegistry.getInstance().register(getDownloadUrl(), downloadListener);
        }
    }

    /**
     * The listener is cleared after unregistering, so a later dispatchDownload will not register
     * it again.
     */
    public void cancelDownloadTask() {
        if (downloadListener != null) {
            DownloadCallbackRegistry.getInstance().unregister(getDownloadUrl(), downloadListener);
            downloadListener = null;
        }
    }

    @Keep
    public h_2.a_2 getDownloadTaskState() {
        return DownloadTaskStore.getInstance().getTaskStatus(getDownloadUrl());
    }

    @Keep
    public String getDownloadUrl() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            return downloadUrl;
        }
        return "";
    }

    /**
     * Video ads (mediaType 1) use the video dimensions; all others use the image dimensions.
     */
    @Keep
    public int getWidth() {
        if (isVideoAd()) {
            return getVideoWidth();
        } else {
            return getImageWidth();
        }

    }

    @Keep
    public int getHeight() {
        if (isVideoAd()) {
            return getVideoHeight();
        } else {
            return getImageHeight();
        }
    }

    @Keep
    public int getImageWidth() {
        return imageWidth;
    }

    @Keep
    public int getImageHeight() {
        return imageHeight;
    }

    @Keep
    public int getVideoWidth() {
        return videoWidth;
    }

    @Keep
    public int getVideoHeight() {
        return videoHeight;
    }

    public void setAdSize(int layoutType, int imageAreaWidth, int videoAreaWidth, int imageAreaHeight, int videoAreaHeight) {
        this.layoutType = layoutType;
        this.imageAreaWidth = imageAreaWidth;
        this.videoAreaWidth = videoAreaWidth;
        this.imageAreaHeight = imageAreaHeight;
        this.videoAreaHeight = videoAreaHeight;
    }

    /**
     * Uses the same media switch as getWidth, applied to the area sizes from setAdSize. layoutType
     * stays -1 until it is set.
     */
    public AdDimension getAdSize() {
        int w = isVideoAd() ? this.videoAreaWidth : this.imageAreaWidth;
        int h = isVideoAd() ? this.videoAreaHeight : this.imageAreaHeight;
        return new AdDimension(this.layoutType, w, h);
    }

    public void setLandingUrl(String s) {
        this.landingUrl = s;
    }

    public String getWebUrl() {
        if (!TextUtils.isEmpty(webUrl)) {
            return webUrl;
        }
        return "";
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSkippable(boolean skippable) {
        isSkippable = skippable;
    }

    public int getAdSlotType() {
        return adSlotType;
    }

    public void setAdSlotType(int adSlotType) {
        this.adSlotType = adSlotType;
    }

    public int getRewardCountdown() {
        return rewardCountdown;
    }

    public void setRewardCountdown(int rewardCountdown) {
        this.rewardCountdown = rewardCountdown;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public String getLandingUrl() {
        if (!TextUtils.isEmpty(landingUrl)) {
            return landingUrl;
        }
        return "";
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setWifiAutoInstall(int wifiAutoInstall) {
        this.wifiAutoInstall = wifiAutoInstall;
    }

    public void setMobileAutoInstall(int mobileAutoInstall) {
        this.mobileAutoInstall = mobileAutoInstall;
    }

    public void setNetworkPolicy(int policy) {
        this.networkPolicy = policy;
    }

    public void disableWifiAutoInstall() {
        wifiAutoInstall = 0;
    }

    public void allowAllNetwork() {
        networkPolicy = 1;
    }

    public void suppressClick() {
        clickSuppressed = true;
    }

    public void resumeClick() {
        clickSuppressed = false;
    }

    public boolean isVideoAd() {
        return mediaType == 1;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getPackageName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        return "";
    }

    /**
     * 返回广告HashCode值
     */
    public int getIdentityHash() {
        return hashCode();
    }

    public boolean isPackageInstalled() {
        return HashUtil.isInstalled(context, packageName);
    }

    @Keep
    public boolean isDownloading() {
        return DownloadTaskStore.getInstance().getTaskStatus(getDownloadUrl()) == h_2.a_2.RUNNING;
    }

    @Keep
    public boolean isShakeInterfaceEffect() {
        if (this.interactionEffect != null) {
            AdLog.d(TAG, "type=" + this.interactionEffect.type);
        }
        TypeInfo effect = this.interactionEffect;
        return effect != null && effect.type == 3;
    }

    @Keep
    public boolean isClickShakeInterfaceEffect() {
        TypeInfo effect = this.interactionEffect;
        return effect != null && effect.type == 4;
    }

    public void onAdReady() {

    }

    public boolean isMarketTarget() {
        return targetType == 1;
    }

    /**
     * networkPolicy 1 allows any network. The default -1 and every other value require Wi-Fi.
     */
    public boolean isNetworkAllowed() {
        if (this.networkPolicy == 1) {
            return true;
        }
        return NetworkUtils.isWifiConnected(context);
    }

    /**
     * A task in RUNNING or IDLE state counts as busy. Otherwise an APK already downloaded for this
     * item also counts.
     */
    public final boolean isDownloadBusy(Context context, NativeAdItem downloadItem) {
        DownloadTaskStore store = DownloadTaskStore.getInstance();
        h_2.a_2 state = store.getTaskStatus(getDownloadUrl());
        boolean busy = state == h_2.a_2.RUNNING || state == h_2.a_2.IDLE;
        if (busy) {
            return true;
        }
        return ApkDownloadHelper.hasDownloadedApk(context, downloadItem);
    }

    /**
     * True when Wi-Fi auto-install is 1 and the package is missing. Also true on a mobile network
     * when no download is running and the package is missing. Always false after suppressClick.
     */
    public boolean needsWifiInstall() {
        if (clickSuppressed) {
            return false;
        }
        if (wifiAutoInstall == 1 && !isPackageInstalled()) {
            AdLog.d("MhDownload", "---pkg----" + packageName + " not install");
            return true;
        }
        if (NetworkUtils.isMobileNetwork(context) && !isDownloading() && !isPackageInstalled()) {
            AdLog.d("MhDownload", "-mobile net --pkg----" + packageName + " not install");
            return true;
        }
        return false;
    }

    /**
     * Same as needsWifiInstall but gated by mobileAutoInstall; the mobile-network clause is
     * shared.
     */
    public boolean needsMobileInstall() {
        if (clickSuppressed) {
            return false;
        }
        if (mobileAutoInstall == 1 && !isPackageInstalled()) {
            AdLog.d("MhDownload", "---pkg----" + packageName + " not install");
            return true;
        }
        if (NetworkUtils.isMobileNetwork(context) && !isDownloading() && !isPackageInstalled()) {
            AdLog.d("MhDownload", "-mobile net --pkg----" + packageName + " not install");
            return true;
        }
        return false;
    }

    /**
     * True unless interactionMode is 2 and neither auto-install flag is 1.
     */
    public final boolean isDirectDownloadMode() {
        if (interactionMode != 2) {
            return true;
        }
        if (wifiAutoInstall == 1) {
            return true;
        }
        if (mobileAutoInstall == 1) {
            return true;
        }
        return false;
    }

    public boolean isNormalMode() {
        return downloadStep == 1;
    }

    public void downloadNow() {
        handleDownloadRequest(getDownloadUrl(), false, false, true);
    }

    public void downloadWithPause() {
        handleDownloadRequest(getDownloadUrl(), true, false, true);
    }

    public void downloadInDialog() {
        handleDownloadRequest(getDownloadUrl(), true, true, true);
    }

    /**
     * Resolves a package name and an .apk file name, then either launches the installed app or
     * hands the download on. It marks clicks suppressed first, so needsWifiInstall and
     * needsMobileInstall return false from then on.
     */
    public final void handleDownloadRequest(String url, boolean skipConfirm, boolean showConfirm, boolean isAppInstalled) {
        try {
            AdLog.d(TAG, "handle des:");
            suppressClick();
            Uri uri = Uri.parse(url);
            String fsname = uri.getQueryParameter("fsname");
            String extractedName = extractFileName(url);
            String packageNameToUse = null;
            if (!TextUtils.isEmpty(packageName)) {
                packageNameToUse = packageName;
            } else if (!TextUtils.isEmpty(fsname)) {
                // The package is the part of fsname before the first underscore, e.g. fsname
                // "com.foo_12" gives "com.foo". The packageName field takes precedence when it is
                // set.
                packageNameToUse = fsname.split("_")[0];
            }
            // File name precedence is fsname as is, then package name plus ".apk", then the last
            // path segment, then "dl.apk". For example, fsname "com.foo_12" becomes
            // "com.foo_12.apk" after the suffix check. With no fsname and packageName "com.bar",
            // the result is "com.bar.apk".
            String finalName = fsname;
            if (TextUtils.isEmpty(finalName)) {
                if (!TextUtils.isEmpty(packageNameToUse)) {
                    finalName = packageNameToUse + ".apk";
                } else if (!TextUtils.isEmpty(extractedName)) {
                    finalName = extractedName;
                }
            }
            if (TextUtils.isEmpty(finalName)) {
                finalName = "dl.apk";
            }
            if (!finalName.endsWith(".apk")) {
                finalName = finalName + ".apk";
            }
            AdLog.d(TAG, "fsname:" + packageNameToUse + ",fileName = " + finalName);
            DownloadCallback cb = new DownloadCallback(this);
            cb.setFileName(finalName);
            NativeAdItem info = new NativeAdItem.RequestBuilder().setFileName(finalName).setAdvertiserName(advertiserName).setDownloadUrl(url).setTrackingUrl(trackingUrl).setPackageName(packageNameToUse).setDialogEnabled(dialogEnabled).setCallback(cb).build();
            String statusMsg;
            if (!TextUtils.isEmpty(packageNameToUse)) {
                // An installed package is launched instead of downloaded. If it has no launch
                // intent, nothing opens and the method still returns.
                if (HashUtil.isInstalled(context, packageNameToUse)) {
                    statusMsg = "isInstalled:" + packageNameToUse;
                    AdLog.d(TAG, statusMsg);
                    try {
                        Intent intent = HashUtil.getLaunchIntent(context, packageNameToUse);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        AdLog.e(TAG, "startActivity:", e);
                    }
                    return;
                }
                statusMsg = "not isInstalled:" + packageNameToUse;
            } else {
                statusMsg = "download:" + packageNameToUse;
            }
            AdLog.d(TAG, statusMsg);
            dispatchDownload(info, skipConfirm, showConfirm, isAppInstalled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters arrive by position from handleDownloadRequest: skipConfirm, showConfirm and
     * isAppInstalled become isUseMarketActivity, isCheckAppInstallNotify and isClickArea.
     */
    public final void dispatchDownload(NativeAdItem downloadItem, boolean isUseMarketActivity,
                                  boolean isCheckAppInstallNotify, boolean isClickArea) {
        boolean handleAsH5 = false;
        if (isNormalMode()) {
            // In normal mode, a click outside the click area with direct download off opens the H5
            // page instead of downloading. That switch is skipped when the task for this URL is
            // RUNNING or IDLE, or the APK is already on disk. A null item also skips it and goes
            // to the download manager.
            if (!isClickArea && !isDirectDownloadMode()) {
                if (downloadItem != null && !isDownloadBusy(context, downloadItem)) {
                    AdLog.d(TAG, "track h5:");
                    openH5Page(false);
                    handleAsH5 = true;
                }
            }
        }
        if (!handleAsH5) {
            if (downloadListener != null) {
                // The listener is keyed by the downloadUrl field, not by the URL inside
                // downloadItem. startDownload with another URL therefore still registers under the
                // field's URL.
                DownloadCallbackRegistry.getInstance().register(getDownloadUrl(), downloadListener);
            }
            if (isClickArea) {
                if (isUseMarketActivity) {
                    AdLog.d(TAG, "downloadOrPause isClickArea=" + isClickArea);
                    DownloadManager.getInstance().startDownloadAndPause(downloadItem, isCheckAppInstallNotify);
                } else {
                    DownloadManager.getInstance().startDownloadWithFlag(downloadItem, isCheckAppInstallNotify);
                    AdLog.d(TAG, "download isClickArea=" + isClickArea);
                }
            } else {
                AdLog.d(TAG, "download 2 isClickArea=" + isClickArea);
                DownloadManager.getInstance().startDownloadInternal(downloadItem, isCheckAppInstallNotify, false, false, false);
            }
        }
    }

    public final void startDownload(String url) {
        handleDownloadRequest(url, false, false, true);
    }

    public String getTrackingUrl() {
        if (!TextUtils.isEmpty(trackingUrl)) {
            return trackingUrl;
        }
        return "";
    }

    public int getPriority() {
        return priority;
    }

    public void setMuteVisible(boolean muteVisible) {
        this.muteVisible = muteVisible;
        AdLog.d(TAG, "setMuteVisible==" + muteVisible);
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public String getAppName() {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        return "";
    }

    /**
     * 视频结束ad_end
     */
    public void trackVideoEnd() {
        try {
            AdLog.d(TAG, "onTrackVideoEnd end");
            int len = videoTrackers.size();
            for (int i = 0; i < len; i++) {
                BaseAdVideoTrackData its = videoTrackers.get(i);
                if (its.type == AdEventType.VIDEO_FINISH.getType()) {
                    for (int j = 0; j < its.trackUrls.size(); j++) {
                        String url = its.trackUrls.get(j);
                        AdLog.d(TAG, "onTrackVideoEnd =" + url);
                        TrackingReporter.reportUrl(context, its.trackUrls.get(j), trackingToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频开始ad_Start
     */
    public void trackVideoStart() {
        AdLog.d(TAG, "onTrackVideoStart start");
        try {
            int len = videoTrackers.size();
            for (int i = 0; i < len; i++) {
                BaseAdVideoTrackData bean = videoTrackers.get(i);
                if (bean.type == AdEventType.VIDEO_START.getType()) {
                    for (int j = 0; j < bean.trackUrls.size(); j++) {
                        String url = bean.trackUrls.get(j);
                        AdLog.d(TAG, "onTrackVideoStart =" + url);
                        TrackingReporter.reportUrl(context, bean.trackUrls.get(j), trackingToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频退出ad_Close
     */
    public void trackVideoClose() {
        try {
            int len = videoTrackers.size();
            for (int i = 0; i < len; i++) {
                BaseAdVideoTrackData data = videoTrackers.get(i);
                if (data.type == AdEventType.VIDEO_CLOSE.getType()) {
                    for (int j = 0; j < data.trackUrls.size(); j++) {
                        TrackingReporter.reportUrl(context, data.trackUrls.get(j), trackingToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    /**
     * 下载完成上报
     */
    public void trackDownloadFinished() {
        try {
            int len = downloadTrackers.size();
            for (int i = 0; i < len; i++) {
                BaseAdConvData data = downloadTrackers.get(i);
                if (data.type == AdEventType.DOWNLOAD_FINISH.getType()) {
                    for (int j = 0; j < data.trackUrls.size(); j++) {
                        TrackingReporter.reportUrl(context, data.trackUrls.get(j), trackingToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载开始上报
     */
    public void trackDownloadStart() {
        try {
            int len = downloadTrackers.size();
            for (int i = 0; i < len; i++) {
                BaseAdConvData data = downloadTrackers.get(i);
                if (data.type == AdEventType.DOWNLOAD_START.getType()) {
                    for (int j = 0; j < data.trackUrls.size(); j++) {
                        TrackingReporter.reportUrl(context, data.trackUrls.get(j), trackingToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dp打开成功上报
     */
    public void trackDeepLinkSuccess() {
        // Runs from the handler five seconds after a successful launch, and sends every URL of the
        // DPLINK_SUCCESS trackers.
        try {
            int len = downloadTrackers.size();
            for (int i = 0; i < len; i++) {
                BaseAdConvData itemBean = downloadTrackers.get(i);
                if (itemBean.type == AdEventType.DPLINK_SUCCESS.getType()) {
                    for (int j = 0; j < itemBean.trackUrls.size(); j++) {
                        String trackUrl = itemBean.trackUrls.get(j);
                        AdLog.d(TAG, "dp ok url: " + trackUrl);
                        TrackingReporter.reportUrl(context, itemBean.trackUrls.get(j), trackingToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dp打开失败上报
     */
    public void trackDeepLinkFail(String flag) {
        try {
            int len = downloadTrackers.size();
            for (int i = 0; i < len; i++) {
                BaseAdConvData data = downloadTrackers.get(i);
                if (data.type == AdEventType.DPLINK_FAIL.getType()) {
                    for (int j = 0; j < data.trackUrls.size(); j++) {
                        String url = data.trackUrls.get(j);
                        AdLog.d(TAG, "dp failed url: " + url);
                        TrackingReporter.reportUrl(context, url, trackingToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local targetType is the event's type code and hides the field of the same name. Unlike
     * the fixed trackers above, this one skips empty URLs.
     */
    public void trackDownloadEvent(AdEventType type) {
        try {
            AdLog.d("MhDownload", "onTrackDownload  type=" + type.toString());
            int len = downloadTrackers.size();
            for (int i = 0; i < len; i++) {
                BaseAdConvData itemBean = downloadTrackers.get(i);
                int targetType = type.getType();
                if (itemBean.type == targetType) {
                    for (int k = 0; k < itemBean.trackUrls.size(); k++) {
                        String callbackUrl = itemBean.trackUrls.get(k);
                        AdLog.d("MhDownload", "onTrackDownload  type=" + targetType + "   url==" + callbackUrl);
                        if (!TextUtils.isEmpty(callbackUrl)) {
                            TrackingReporter.reportUrl(this.context, callbackUrl, this.trackingToken);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the delayed click message with one sent now that carries the same record, so the
     * click is reported once instead of waiting for the delay. Does nothing when no click is
     * queued.
     */
    public final void flushPendingClick() {
        try {
            if (pendingClickInfo != null && mainHandler.hasMessages(MSG_CLICK_REPORT)) {
                AdLog.d(TAG, "click delay exe now");
                mainHandler.removeMessages(MSG_CLICK_REPORT);
                Message msg = new Message();
                msg.what = MSG_CLICK_REPORT;
                msg.obj = pendingClickInfo;
                mainHandler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Returns the last path segment of the decoded URL with the query removed, e.g.
     * "a/b/app.apk?v=2" gives "app.apk". Returns null when the path ends in "/" or has no "/", and
     * "" if decoding throws.
     */
    public static String extractFileName(String url) {
        try {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                String temp;
                int q = decodedUrl.indexOf('?');
                // A '?' at index 0 is not treated as the start of a query, so the whole string is
                // kept.
                if (q > 0) {
                    temp = decodedUrl.substring(0, q);
                } else {
                    temp = decodedUrl;
                }
                if (!temp.endsWith("/")) {
                    int i = temp.lastIndexOf('/') + 1;
                    if (i > 0) {
                        return temp.substring(i);
                    }
                    return null;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Queues a report after TimingConfig.getReportDelay(). Each call queues its own message, and
     * nothing here coalesces them.
     */
    public void scheduleSizeChange(String paramName, String paramValue) {
        try {
            Message msg = new Message();
            msg.what = MSG_SIZE_CHANGE;
            msg.obj = new NameValue(paramName, paramValue);
            mainHandler.sendMessageDelayed(msg, TimingConfig.getReportDelay());
        } catch (Exception e) {
        }
    }

    /**
     * Runs the task on the main thread after delayMillis; release() does not remove it.
     */
    public void postDelayedTask(Runnable task, long delayMillis) {
        try {
            mainHandler.postDelayed(task, delayMillis);
        } catch (Exception e) {
        }
    }

    public void onSizeChanged(int width, int height) {

    }

    public void onVisibilityChanged(int visibility) {

    }

    public String getAdTag() {
        if (!TextUtils.isEmpty(adTag)) {
            return adTag;
        }
        return "";
    }

    /** 操作文案 */
    public String getActionText() {
        if (!TextUtils.isEmpty(actionText)) {
            return actionText;
        }
        return "";
    }

    public String getIconUrl() {
        if (!TextUtils.isEmpty(iconUrl)) {
            return iconUrl;
        }
        return "";
    }

    /** 副标题 */
    public String getSubtitle() {
        if (!TextUtils.isEmpty(subtitle)) {
            return subtitle;
        }
        return "";
    }

    public String getShortDescription() {
        if (!TextUtils.isEmpty(shortDescription)) {
            return shortDescription;
        }
        return "";
    }

    public String getHintText() {
        if (!TextUtils.isEmpty(hintText)) {
            return hintText;
        }
        return "";
    }

    public TypeInfo getInteractionEffect() {
        return interactionEffect;
    }

    /**
     * Only effect type 3, the one isShakeInterfaceEffect checks, carries a size. Anything else,
     * including null, gives Size2(0, 0).
     */
    public Size2 getInteractionSize() {
        if (interactionEffect != null && interactionEffect.type == 3) {
            return new Size2(interactionEffect.level, interactionEffect.priority, ViewUtils.getInteractionParam(this));
        }
        return new Size2(0, 0);
    }

    public void setInteractionEffect(TypeInfo effect) {
        this.interactionEffect = effect;
        if (effect != null) {
            AdLog.d(TAG, "setInteractionEffect interactionType=" + effect.type);
        }
    }

    public String getBrandLogoUrl() {
        if (!TextUtils.isEmpty(brandLogoUrl)) {
            return brandLogoUrl;
        }
        return "";
    }

    /**
     * An empty or null key falls back to a default derived from this ad.
     */
    public String getReportKey() {
        if (TextUtils.isEmpty(reportKey)) {
            return AdMetaUtils.getDefaultReportKey(this);
        }
        return reportKey;
    }

    @DrawableRes
    public int getDrawableResource() {
        return ResourceUtils.getDrawableResource(templateId);
    }

    public int getColorValue() {
        return ResourceUtils.getColorValue(templateId);
    }

    public String getLabelText() {
        return ResourceUtils.getLabelText(templateId);
    }
}
