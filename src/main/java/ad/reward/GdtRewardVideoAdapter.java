/*
 * Wraps the GDT reward video SDK behind RewardAdapter. load stores the config, sets the SDK-wide
 * shakable flag, builds a RewardVideoAD whose listener turns SDK events into RewardAdListener
 * calls and AdReporter reports, then starts loading. When the video is cached, the ad price (the
 * ECPM, or the config's default price) is checked against the floor price and the bid outcome is
 * reported. The price helpers derive bid, report, display and loss prices from the ECPM and the
 * config's bid type, discount and fixed price; both reports and win/loss notices use them. For
 * sensitive configs, show registers application lifecycle callbacks that detach the SDK activity's
 * decor view children while it is stopped and reattach them on resume, until that activity is
 * destroyed or release runs.
 */
package ad.reward;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import ad.track.AdTracker;
import ad.bidding.BidNotifier2;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one load and show cycle. load writes the fields and the SDK callbacks update
 * them; the reporting and bidding methods read them. Before load, adConfig and gdtAd are null, and
 * the price helpers then return 0, either through their null checks or by catching the exception.
 */
public class GdtRewardVideoAdapter implements RewardAdapter {
    private static final String TAG = "sampleads_RVAI";
    /**
     * Every call through this listener is guarded by a null check, because release clears it while
     * the SDK may still deliver callbacks.
     */
    public RewardAdListener listener;
    /**
     * Set in load. It stays null before load and if construction threw, and the price helpers
     * treat that as a price of 0.
     */
    public RewardVideoAD gdtAd = null;
    public Context context;
    public int sourceType = 0;
    public String appId;
    public String placementId;
    public String sceneId;
    public AdConfig adConfig;

    /**
     * Created at most once per adapter by createLifecycleCallbacks, and registered by show only
     * for sensitive configs.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Holds the children taken off the SDK activity's decor view on stop, keyed by their child
     * index so resume can put each back in place. It is null before the first stop and after
     * unregisterLifecycleCallbacks.
     */
    public SparseArray<View> removedViews;
    /**
     * The SDK activity captured in onADExpose. The lifecycle callbacks act only on this exact
     * instance, and unregisterLifecycleCallbacks clears it.
     */
    public Activity topActivity;
    /**
     * Generated anew in each onVideoCached. Until the first cache it is null, so earlier reports
     * and any AdResult built before then carry null.
     */
    public String requestId;

    /** Load entry: start the gdt sdk reward ad download with the given configuration. */
    @Override
    public void load(AdConfig config, RewardAdListener adListener) {
        // The inputs are stored before the availability check so the error paths and later
        // callbacks can use the listener and config.
        this.context = config.getContext();
        this.listener = adListener;
        this.adConfig = config;
        // If the SDK classes are not available, the adapter reports error 100162 at once and never
        // creates an ad.
        if (SdkChecker.isGdtAvailable()) {
            try {
                sourceType = config.getSourceType();
                appId = adConfig.getAppId();
                placementId = config.getPlacementId();
                sceneId = config.getSceneId();
                // Shake is switched on only when the config is unrestricted and shake is enabled;
                // every other combination writes "0".
                if (!config.isRestricted() && config.isShakeEnabled()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("shakable", "1");
                    AdLog.debug(TAG, "gdt shakable open");
                    // Global SDK setting that affects every ad loaded by this SDK in the process.
                    GlobalSetting.setExtraUserData(map);
                } else {
                    // Switched off explicitly, as a merge would keep an earlier load's "1".
                    Map<String, String> map = new HashMap<>();
                    map.put("shakable", "0");
                    GlobalSetting.setExtraUserData(map);
                }
                // Runs before the ad object is created, so it happens even if construction then
                // throws.
                AdTracker.track(context, config);
                // Read once at load and passed unchanged to every load report sent from
                // onVideoCached.
                int typeBid = config.getBidType();
                // The last constructor argument is the negation of isMute, so a muted config
                // passes false.
                gdtAd = new RewardVideoAD(context, adConfig.getPosId(), new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        AdLog.debug(TAG, "gdt onADLoad");
                    }

                    @Override
                    public void onVideoCached() {
                        AdLog.debug(TAG, "gdt onVideoCached");
                        try {
                            // Each cached video gets a new id, and every later report and AdResult
                            // from this adapter uses it.
                            requestId = IdGenerator.generate();
                            final int cachePrice = getAdPrice(gdtAd);
                            final int bidPrice = getBidPrice(gdtAd);
                            final int reportPrice = getReportPrice(gdtAd);
                            final int ecpm = getEcpm(gdtAd);
                            final int disPlayPrice = getDisplayPrice(gdtAd);
                            // A snapshot of all derived prices at cache time. The show, click and
                            // bid-event paths rebuild their own snapshot from the live ad.
                            final ReportParams bidResult = buildBidResult(cachePrice, bidPrice, reportPrice, ecpm, disPlayPrice);
                            MhExtSdk.logi(TAG, "filP=" + adConfig.getFloorPrice());
                            MhExtSdk.logi(TAG, "gdt type=" + adConfig.getBidType() + " p1=" + cachePrice + " p2=" + bidPrice + " p3=" + reportPrice);
                            // A floor price of zero or less skips every bidding check: the load is
                            // reported as a success with code 1 and the listener gets onADCached.
                            if (adConfig.getFloorPrice() > 0) {
                                // See isInvalidAd. Because getAdPrice already falls back to the
                                // default price, this case only occurs when that default is also
                                // below 1 or the price lookup failed.
                                if (isInvalidAd(gdtAd)) {
                                    AdLog.debug(TAG, "gdt invalid fail");
                                    // Loss reason 0 is used for both load-time rejections, while
                                    // the loss notices triggered by the bidding layer use reason
                                    // 1.
                                    sendBidFail(gdtAd, 0);
                                    AdReporter.reportLoadFail(context, sourceType, appId, 3, 1, placementId, sceneId, requestId, 5, typeBid, bidResult);
                                    // The report is sent before the listener check, so a released
                                    // adapter still reports the result.
                                    if (listener == null) {
                                        return;
                                    }
                                    listener.onADError(100168);
                                } else if (cachePrice < adConfig.getFloorPrice()) {
                                    AdLog.debug(TAG, "gdt  final price load bidding fail");
                                    sendBidFail(gdtAd, 0);
                                    AdReporter.reportLoadFail(context, sourceType, appId, 3, 1, placementId, sceneId, requestId, 1, typeBid, bidResult);
                                    if (listener == null) {
                                        return;
                                    }
                                    listener.onADError(100168);
                                } else {
                                    AdLog.debug(TAG, "gdt  final price bidding success");
                                    AdReporter.reportLoadSuccess(context, sourceType, appId, 3, 1, placementId, sceneId, requestId, 2, typeBid, bidResult);
                                    if (listener == null) {
                                        return;
                                    }
                                    AdLog.debug(TAG, "onVideoCached ECPM > FinalPrice");
                                    listener.onADCached();
                                }
                            } else {
                                AdReporter.reportLoadSuccess(context, sourceType, appId, 3, 1, placementId, sceneId, requestId, 1, typeBid, bidResult);
                                if (listener == null) {
                                    return;
                                }
                                AdLog.debug(TAG, "gdt no final price load success");
                                listener.onADCached();
                            }
                        } catch (Exception e) {
                            AdLog.error(TAG, "gdt load Exception", e);
                            AdReporter.reportLoadFail(context, sourceType, appId, 3, 1, placementId, sceneId, requestId, 6, typeBid, null);
                            if (listener != null) {
                                listener.onADError(100168);
                            }
                        }
                    }

                    // If no ad object exists, only the plain show report is sent and the listener
                    // is not told.
                    @Override
                    public void onADShow() {
                        AdLog.debug(TAG, "gdt onADShow");
                        if (gdtAd != null) {
                            final int cachePrice = getAdPrice(gdtAd);
                            final int bidPrice = getBidPrice(gdtAd);
                            final int reportPrice = getReportPrice(gdtAd);
                            final int ecpm = getEcpm(gdtAd);
                            final int disPlayPrice = getDisplayPrice(gdtAd);
                            final ReportParams bidResult = buildBidResult(cachePrice, bidPrice, reportPrice, ecpm, disPlayPrice);
                            if (listener != null) {
                                // The listener learns of the show before the report goes out, and
                                // both get prices computed at this moment.
                                listener.onShow(bidResult, buildAdResult());
                            }
                            AdReporter.reportShowWithPrice(context, sourceType, appId, 3, 1, placementId, sceneId, requestId, bidResult);
                        } else {
                            AdReporter.reportShow(context, sourceType, appId, 3, 1, placementId, sceneId, requestId);
                        }
                    }

                    @Override
                    public void onADExpose() {
                        AdLog.debug(TAG, "gdt onADExpose");
                        try {
                            AdLog.debug(TAG, "onADShow " + adConfig.isSensitive());
                            // Only sensitive configs record the SDK activity. For other configs
                            // topActivity stays null, so the lifecycle callbacks find nothing to
                            // act on.
                            if (adConfig.isSensitive()) {
                                Activity activity = MhExtSdk.getCurrentTopActivity();
                                if (null != activity) {
                                    String name = activity.getClass().getName();
                                    // The current top activity counts as the ad's activity only
                                    // when its class name contains the SDK package prefix.
                                    boolean isGdtActivity = name.contains("com.qq.e.ads");
                                    AdLog.debug(TAG, "activity name=" + name + "  contains=" + isGdtActivity);
                                    if (isGdtActivity) {
                                        // remember the gdt activity so the lifecycle callbacks can recognise it
                                        topActivity = activity;
                                        AdLog.info(TAG, "get gdt activity=" + topActivity);
                                    } else {
                                        AdLog.debug(TAG, "not gdt activity ignored");
                                    }
                                }
                                AdLog.debug(TAG, "mActivity " + topActivity);
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                    // Unlike onADShow, the listener is called even when gdtAd is null, and before
                    // any pricing runs; failures in the click report are swallowed.
                    @Override
                    public void onADClick() {
                        AdLog.debug(TAG, "gdt onADClick");
                        if (listener != null) {
                            listener.onClick(buildAdResult());
                        }
                        try {
                            if (gdtAd != null) {
                                final int cachePrice = getAdPrice(gdtAd);
                                final int bidPrice = getBidPrice(gdtAd);
                                final int reportPrice = getReportPrice(gdtAd);
                                final int ecpm = getEcpm(gdtAd);
                                final int disPlayPrice = getDisplayPrice(gdtAd);
                                final ReportParams bidResult = buildBidResult(cachePrice, bidPrice, reportPrice, ecpm, disPlayPrice);
                                AdReporter.reportClickWithPrice(context, sourceType, appId, 3, 1, placementId, sceneId, requestId, bidResult);
                            } else {
                                AdReporter.reportClick(context, sourceType, appId, 3, 1, placementId, sceneId, requestId);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // onADClose, onVideoComplete and onReward only forward to the listener and
                    // send no reports.
                    @Override
                    public void onADClose() {
                        AdLog.debug(TAG, "gdt onADClose");
                        if (listener != null) {
                            listener.onADClose();
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        AdLog.debug(TAG, "gdt onError=" + adError.getErrorCode());
                        // SDK error 4015 reaches the listener as a show failure with 100166; every
                        // other SDK error becomes a load error with 100167.
                        if (adError.getErrorCode() == 4015) {
                            if (listener != null) {
                                listener.onShowFailed(100166);
                            }
                        } else {
                            if (listener != null) {
                                listener.onADError(100167);
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLog.debug(TAG, "gdt onVideoComplete");
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        AdLog.debug(TAG, "gdt onReward");
                        if (listener != null) {
                            listener.onReward();
                        }
                    }

                }, !adConfig.isMute());
                // Loading is asynchronous; its results arrive later through the callbacks above.
                gdtAd.loadAD();
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            AdLog.debug(TAG, "getAd, gdt aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }

    /**
     * Maps the bid type to the price offered in bidding: type 0 gives -1, type 1 the display
     * price, type 2 the fixed price, and anything else 0. If adConfig is null, the exception path
     * also gives 0. The ad argument only matters for type 1.
     */
    public final int getBidPrice(RewardVideoAD rewardVideoAD) {
        try {
            if (adConfig.getBidType() == 0) {
                return -1;
            } else if (adConfig.getBidType() == 1) {
                return getDisplayPrice(rewardVideoAD);
            } else if (adConfig.getBidType() == 2) {
                return adConfig.getFixedPrice();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Applies the config discount to the ad price, truncates toward zero and clamps at 0. For
     * example, an ad price of 1000 with a ratio of 0.25 gives (int)(1000 * 0.75) = 750. A ratio
     * above 1 would make the product negative, and max turns that into 0.
     */
    public final int getDisplayPrice(RewardVideoAD rewardVideoAD) {
        try {
            return Math.max((int) (getAdPrice(rewardVideoAD) * (1.0f - PriceUtil.toDiscountRatio(adConfig.getDiscount()))), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Bid types 0 and 2 report the fixed price, type 1 the display price, and anything else 0.
     * Unlike getBidPrice, type 0 yields the fixed price rather than -1.
     */
    public final int getReportPrice(RewardVideoAD rewardVideoAD) {
        try {
            if (adConfig.getBidType() == 0) {
                return adConfig.getFixedPrice();
            } else if (adConfig.getBidType() == 1) {
                return getDisplayPrice(rewardVideoAD);
            } else if (adConfig.getBidType() == 2) {
                return adConfig.getFixedPrice();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Sends a loss notice priced by getFinalPrice of the given ad. It runs only when gdtAd exists
     * and swallows every throwable, so a notice failure never reaches the caller.
     */
    public final void sendBidFail(RewardVideoAD rewardVideoAD, int lossReason) {
        try {
            if (gdtAd != null) {
                BidNotifier2.sendLoss(gdtAd, lossReason, getFinalPrice(rewardVideoAD));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the SDK ECPM, substituting the config default price when the ECPM is below 1; ECPM 0
     * with a default of 300 gives 300. A null ad, or an exception such as a null adConfig, gives
     * 0.
     */
    public final int getAdPrice(RewardVideoAD rewardVideoAD) {
        if (rewardVideoAD != null) {
            try {
                int ecpm = rewardVideoAD.getECPM();
                if (ecpm < 1) {
                    ecpm = adConfig.getDefaultPrice();
                }
                return ecpm;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void release() {
        // Drops the listener and the lifecycle callbacks. SDK callbacks still run and still send reports.
        listener = null;
        // The unregister call also clears topActivity and removedViews.
        unregisterLifecycleCallbacks();
    }

    @Override
    public int getBidPrice5() {
        // The display price of the current ad; 0 before load.
        return getDisplayPrice(gdtAd);
    }

    @Override
    public int getBiddingPrice() {
        // The bidding price for the current ad, which depends on the bid type; it is -1 for bid
        // type 0.
        return getBidPrice(gdtAd);
    }

    /**
     * Sends a win notice priced at the raw ECPM, with no discount and no default-price fallback,
     * and only when that ECPM is positive. A null ad yields ECPM 0, so no notice is sent.
     */
    @Override
    public void sendWinNotification(int secondPrice) {
        try {
            if (gdtAd == null) {
                AdLog.debug(TAG, "gdt win ad null");
            }
            int ecpm = getEcpm(gdtAd);
            if (ecpm > 0) {
                AdLog.debug(TAG, "gdt sendWinNotification success");
                BidNotifier2.sendWin(gdtAd, ecpm);
            } else {
                AdLog.warn(TAG, "gdt sendWinNotification not need");
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A loss with reason 1 is sent only for an ad with a positive raw ECPM; the price in the
     * notice comes from getFinalPrice.
     */
    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        try {
            if (gdtAd == null) {
                AdLog.debug(TAG, "gdt loss ad null");
            }
            if (getEcpm(gdtAd) > 0) {
                AdLog.debug(TAG, "gdt sendLossNotification price=" + winPrice + " reason=" + lossReason);
                sendBidFail(gdtAd, 1);
            } else {
                AdLog.warn(TAG, "gdt sendLossNotification not need");
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The raw SDK ECPM with no fallback, or 0 for a null ad or an exception. Callers treat a
     * positive value as proof that a real price exists.
     */
    public final int getEcpm(RewardVideoAD rewardVideoAD) {
        if (rewardVideoAD != null) {
            try {
                return rewardVideoAD.getECPM();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The loss price: the ad price scaled by the loss factor and truncated. For example, an ad
     * price of 1000 with a factor of 0.5 gives 500.
     */
    public final int getFinalPrice(RewardVideoAD rewardVideoAD) {
        return (int) (PriceUtil.getLossFactor() * getAdPrice(rewardVideoAD));
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Only bid type 1 can be invalid, and only when the ad price, after the default fallback, is
     * below 1. An exception gives false.
     */
    public final boolean isInvalidAd(RewardVideoAD gdtAd) {
        try {
            if ((adConfig.getBidType() == 1) && getAdPrice(gdtAd) < 1) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Showing needs an ad that the SDK reports as valid. Otherwise, or on any throwable, the
     * listener gets onShowFailed(100166). The callbacks are registered before showAD, so the ad
     * activity's stop and resume are seen from the first one.
     */
    @Override
    public void show(Context context) {
        try {
            AdLog.debug(TAG, "showGdtRewardVideoAd");
            if (gdtAd != null && gdtAd.isValid()) {
                registerLifecycleCallbacks();
                gdtAd.showAD();
            } else {
                AdLog.debug(TAG, "showGdtRewardVideoAd error");
                if (listener != null) {
                    listener.onShowFailed(100166);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onShowFailed(100166);
            }
        }
    }

    /**
     * Registers at most once. It returns early for non-sensitive configs and reuses an existing
     * callbacks object, so repeated show calls add no duplicate registrations.
     */
    public final void registerLifecycleCallbacks() {
        try {
            if (!adConfig.isSensitive()) {
                AdLog.debug(TAG, "-----not sen-----------");
                return;
            }
            Application application = MhExtSdk.getApplication();
            if (application != null) {
                if (lifecycleCallbacks == null) {
                    AdLog.debug(TAG, "-----registerActivityLifecycleCallbacks-----------");
                    lifecycleCallbacks = createLifecycleCallbacks();
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reached from release and from onActivityDestroyed, possibly more than once. It unregisters
     * only when both the application and the callbacks exist, then clears the captured activity
     * and views.
     */
    public final void unregisterLifecycleCallbacks() {
        try {
            Application application = MhExtSdk.getApplication();
            if (application != null && lifecycleCallbacks != null) {
                AdLog.debug(TAG, "-----unregisterActivityLifecycleCallbacks-----------");
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            topActivity = null;
            removedViews = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the single callbacks object on first use and stores it in the field itself, so the
     * assignment in registerLifecycleCallbacks changes nothing. Only the resumed, stopped and
     * destroyed callbacks do work, and each first checks isSensitive.
     */
    public final Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    try {
                        if (!adConfig.isSensitive()) {
                            return;
                        }
                        AdLog.debug(TAG, "onActivityResumed activity=" + activity + "   mActivity==" + topActivity);
                        // Acts only on the recorded SDK activity, matched by reference, so other
                        // activities in the app are never touched.
                        if (topActivity != null) {
                            if (activity == topActivity) {
                                AdLog.debug(TAG, "onActivityResumed");
                                // SparseArray iterates its keys in ascending order, so adding each
                                // view back at its saved index rebuilds the original order:
                                // children saved at 0, 1 and 2 return at 0, 1 and 2.
                                if (removedViews != null && removedViews.size() > 0) {
                                    ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                                    AdLog.info(TAG, "decorView addView size=" + removedViews.size());
                                    for (int idx = 0; idx < removedViews.size(); idx++) {
                                        viewGroup.addView(removedViews.valueAt(idx), removedViews.keyAt(idx));
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    try {
                        if (!adConfig.isSensitive()) {
                            return;
                        }

                        AdLog.debug(TAG, "onActivityStopped activity=" + activity + "   mActivity==" + topActivity);
                        if (topActivity != null) {
                            if (activity == topActivity) {
                                // Each stop starts a fresh array that replaces the previous
                                // snapshot.
                                removedViews = new SparseArray<>();
                                ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                                // The children are recorded before removeAllViews, because
                                // removing them first would leave nothing to save or restore.
                                for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                                    removedViews.put(idx, viewGroup.getChildAt(idx));
                                }
                                AdLog.info(TAG, "decorView remove size=" + removedViews.size());
                                viewGroup.removeAllViews();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    try {
                        if (!adConfig.isSensitive()) {
                            return;
                        }

                        AdLog.debug(TAG, "onActivityStopped activity=" + activity + "   mActivity==" + topActivity);
                        // Destruction of the recorded activity ends the cycle by unregistering
                        // these callbacks and dropping the saved views.
                        if (activity == topActivity) {
                            AdLog.info(TAG, "onActivityDestroyed");
                            unregisterLifecycleCallbacks();
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
        }
        return lifecycleCallbacks;
    }

    /**
     * Describes this ad to the listener. The constants 1 and 3 are fixed for this adapter, and
     * requestId is null until a video has been cached.
     */
    public final AdResult buildAdResult() {
        AdResult adResult = new AdResult();
        adResult.platformType = 1;
        adResult.adType = 3;
        adResult.requestId = getRequestId();
        adResult.placementId = placementId;
        adResult.sceneId = sceneId;
        adResult.appId = appId;
        return adResult;
    }

    /**
     * Stores the arguments by position: the first goes into adPrice, the second into bidPrice and
     * the third into reportPrice. Every caller passes the ad, bid, report, ECPM and display price
     * in that order. If adConfig is null, the config fields keep their default values.
     */
    public final ReportParams buildBidResult(int finalPrice, int filP, int lowPrice, int ecpmPrice, int disPlayPrice) {
        ReportParams reportParams = new ReportParams();
        if (adConfig != null) {
            reportParams.floorPrice = adConfig.getFloorPrice();
            reportParams.defaultPrice = adConfig.getDefaultPrice();
            reportParams.fixedPrice = adConfig.getFixedPrice();
            reportParams.bidType = adConfig.getBidType();
            reportParams.discount = adConfig.getDiscount();
        }
        // 广告原始价格
        reportParams.adPrice = finalPrice;
        reportParams.bidPrice = filP;
        reportParams.reportPrice = lowPrice;
        // 渠道ecpm
        reportParams.ecpm = ecpmPrice;
        reportParams.displayPrice = disPlayPrice;
        return reportParams;
    }

    @Override
    public void reportRequest() {
        // Uses whatever requestId is current, which is null before onVideoCached.
        AdReporter.reportRequest(context, sourceType, appId, 3, 1, placementId, sceneId, requestId);
    }

    @Override
    public void reportResponse() {
        AdReporter.reportResponse(context, sourceType, appId, 3, 1, placementId, sceneId, requestId);
    }

    @Override
    public void notifyBidFail() {
        try {
            if (getEcpm(gdtAd) > 0) {
                AdLog.debug(TAG, "gdt bidFail ");
                sendBidFail(gdtAd, 1);
            } else {
                AdLog.warn(TAG, "gdt bidFail not need");
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void reportBidEvent() {
        try {
            if (gdtAd != null) {
                final int cachePrice = getAdPrice(gdtAd);
                final int bidPrice = getBidPrice(gdtAd);
                final int reportPrice = getReportPrice(gdtAd);
                final int ecpm = getEcpm(gdtAd);
                final int disPlayPrice = getDisplayPrice(gdtAd);
                final ReportParams bidResult = buildBidResult(cachePrice, bidPrice, reportPrice, ecpm, disPlayPrice);
                AdReporter.reportBidEventWithPrice(context, sourceType, appId, 3, 1, placementId, sceneId, requestId, bidResult);
            } else {
                AdReporter.reportBidEvent(context, sourceType, appId, 3, 1, placementId, sceneId, requestId);
            }
        } catch (Exception ignored) {
        }
    }
}
