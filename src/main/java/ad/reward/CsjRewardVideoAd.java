/*
 * Adapts the CSJ (Pangle) rewarded-video SDK to the RewardAdapter contract. load initialises the
 * SDK, requests one ad and, in the load callback, decides from the configured prices whether to
 * cache it or report failure. show takes the oldest cached ad, attaches interaction and download
 * listeners, and plays it; those SDK callbacks are forwarded to RewardAdListener and AdReporter.
 * The price helpers read the shared adConfig and feed both the cache decision and the ReportParams
 * attached to each report. load must run before show, and release drops the cache and the
 * listener.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.RewardInfo;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import csj.CsjSdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsjRewardVideoAd implements RewardAdapter {
    private static final String TAG = "galtedor_RVAI";

    /**
     * Set by load from the config; the reporting calls in later callbacks use it, so they assume
     * load ran first.
     */
    public Context context;
    /**
     * Nulled by release; every callback checks it for null, so events that arrive after release
     * are dropped.
     */
    public RewardAdListener listener;


    /**
     * Replaced with a fresh id each time the SDK delivers an ad, so show, click and close reports
     * all carry the id of the most recent load.
     */
    public String requestId;
    public String posId;
    public String appId;
    public String channel;
    public int level = 0;
    /**
     * Queue of loaded ads: load appends, show removes from the front, abort removes from the back
     * and release empties it.
     */
    public List<TTRewardVideoAd> csjRewardVideoAdList = new ArrayList<>();
    public AdConfig adConfig;

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void load(AdConfig config, RewardAdListener rewardAdListener) {
        // These fields are stored before the SDK check so that the error paths below still have a
        // listener to notify.
        context = config.getContext();
        listener = rewardAdListener;
        adConfig = config;
        if ((SdkChecker.isCsjAvailable())) {
            try {
                AdLog.debug(TAG, "getAd, csj csj ok");
                level = config.getLevel();
                channel = adConfig.getChannel();
                Context applicationContext = context.getApplicationContext();
                // Read once at load time and captured by the callback below, which passes it to
                // every load report.
                int loadType = adConfig.getBidType();
                posId = config.getPosId();
                appId = config.getAppId();
                // The SDK is initialised and then started on the application context; the ad
                // loader itself is created from the caller's context.
                CsjSdkManager.init(applicationContext, adConfig.getPlatformAppId(), adConfig.getPlatformAppName());
                CsjSdkManager.start(applicationContext);

                TTAdManager manager = CsjSdkManager.getManager();
                // A missing manager throws here, and the outer Throwable catch turns that into
                // onADError(100167).
                Objects.requireNonNull(manager);
                TTAdNative mTTAdNative = manager.createAdNative(context);

                // 1 = vertical, 2 = horizontal
                int orientation = adConfig.getOrientation() != 1 && adConfig.getOrientation() == 2 ? 2 : 1;
                String rsid = adConfig.getPlatformPosId();


                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(rsid)//广告位id
                        .setAdLoadType(TTAdLoadType.PRELOAD) //预加载
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(100)  //奖励的数量
                        .setUserData(buildUserData())//附加参数
                        .setOrientation(orientation)
                        .build();

                // The result arrives asynchronously in this listener; load returns before any ad
                // is cached.
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        AdLog.debug(TAG, "onError, code: " + code + " msg=" + message);
                        if (listener != null)
                            listener.onADError(100167);

                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                        AdLog.debug(TAG, "onRewardVideoCached new");

                    }
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        AdLog.debug(TAG, "onRewardVideoAdLoad");

                        try {
                            if (ttRewardVideoAd != null) {
                                // The id is generated before any price check, so failure reports
                                // for this ad carry it too.
                                requestId = IdGenerator.generate();

                                int p1 = getRawPrice();//原始
                                int p2 = getBiddingPrice();
                                int p3 = computeFloorPrice();
                                int p4 = getMinPrice();
                                int p5 = getDiscountedPrice();

                                ReportParams reportParams =buildReportData(p1,p2,p3,p4,p5);
                                MhExtSdk.logi(TAG, "filP=" + adConfig.getFinalPrice());
                                MhExtSdk.logi(TAG,"csj type="+adConfig.getBidType()+" p1="+p1+" p2="+p2+" p3="+p3);
                                // A final price of zero or less means no price threshold applies:
                                // the ad is cached and reported as a success with mode 1.
                                if (adConfig.getFinalPrice() <= 0) {
                                    AdLog.debug(TAG,  "csj no final price load success");
                                    csjRewardVideoAdList.add(ttRewardVideoAd);
                                    AdReporter.reportLoadSuccess(context, level, channel, 3, 5, posId, appId, requestId, 1, loadType,reportParams);
                                    if (listener != null)
                                        listener.onADCached();
                                    return;
                                }

                                // Only bid type 1 with a raw price below 1 counts as invalid; such
                                // an ad is dropped and reported with reason 5.
                                if (isPriceInvalid()) {
                                    AdLog.debug(TAG,  "csj invalid fail");
                                    AdReporter.reportLoadFail(context, level, channel, 3, 5, posId, appId, requestId, 5,loadType,reportParams);

                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    return;
                                }

                                // The threshold compares the raw price, not the discounted one.
                                // With a final price of 500, a raw price of 600 caches the ad
                                // (success mode 2) and 400 drops it (reason 1).
                                if (p1 >= adConfig.getFinalPrice()) {
                                    AdLog.debug(TAG,  "cjs  final price bidding success");
                                    csjRewardVideoAdList.add(ttRewardVideoAd);
                                    AdReporter.reportLoadSuccess(context, level, channel, 3, 5, posId, appId, requestId, 2,loadType,reportParams);
                                    if (listener != null)
                                        listener.onADCached();
                                    return;
                                }


                                AdLog.debug(TAG,  "csj  final price load bidding fail");
                                AdReporter.reportLoadFail(context, level, channel, 3, 5, posId, appId, requestId, 1,loadType,reportParams);

                                if (listener != null) {
                                    listener.onADError(100172);
                                }
                                return;
                            }
                            // Reached when the SDK delivers a null ad.
                            AdLog.debug(TAG, "csj no ad");
                            if (listener != null)
                                listener.onADError(100172);

                        } catch (Exception ex) {
                            AdLog.error(TAG, "csj load Exception", ex);
                            // Report parameters are passed as null here because the exception may
                            // have come from building them.
                            AdReporter.reportLoadFail(context, level, channel, 3, 5, posId, appId, requestId, 6,loadType,null);
                            if (listener != null) {
                                listener.onADError(100168);
                                return;
                            }
                        }
                    }



                });
            } catch (Throwable e) {
                // Catches failures in SDK setup, slot building or the load request, including a
                // RuntimeException from buildUserData.
                e.printStackTrace();
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            AdLog.debug(TAG, "getAd, csj aar failed");
            if (listener != null) {
                listener.onADError(100162);

            }
        }

    }

    /**
     * Builds a JSON array holding one name/value object,
     * [{"name":"auth_reward_gold","value":"100"}], for the slot's user data; a JSONException is
     * rethrown unchecked.
     */
    public final String buildUserData() {
        JSONArray ja_custom = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", "auth_reward_gold");
            obj.put("value", "100");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ja_custom.put(obj);
        String userData = ja_custom.toString();
        return userData;
    }

    @Override
    public void show(Context activity) {
        try {
            // The SDK plays the ad into an Activity, so any other Context fails with 100164 before
            // the queue is touched.
            if (!(activity instanceof Activity)) {
                AdLog.debug(TAG, "need activity to show");
                if (listener != null)
                    listener.onShowFailed(100164);
                return;
            }

            if (csjRewardVideoAdList.isEmpty()) {
                AdLog.debug(TAG, "no ad");
                if (listener != null)
                    listener.onShowFailed(100165);
                return;
            }

            // Takes the oldest cached ad and removes it first, so each ad is shown at most once
            // even if playback fails.
            TTRewardVideoAd topAd = csjRewardVideoAdList.get(0);
            csjRewardVideoAdList.remove(topAd);

            AdLog.debug(TAG, "showTtRewardVideoAd");
            // Listeners are attached just before playback, so interaction callbacks apply only to
            // ads that were actually shown.
            if (topAd != null) {
                setAdListeners(topAd);
                topAd.showRewardVideoAd((Activity) activity);
            } else {
                if (listener != null)
                    listener.onShowFailed(100166);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (listener != null)
                listener.onShowFailed(100166);
        }


    }

    @Override
    public void onShow() {
        // Reported through the adapter interface; the SDK's own onAdShow below reports separately
        // through reportAdShow.
        AdReporter.reportOnShow(context, level, channel, 3, 5, posId, appId, requestId);
    }

    @Override
    public void onClick2() {
        AdReporter.reportOnClick(context, level, channel, 3, 5, posId, appId, requestId);
    }

    /**
     * Maps bid type to the price offered: 0 → -1, 1 → discounted price, 2 → fixed price; any other
     * type, or an exception such as a null adConfig, gives 0.
     */
    public final int getBiddingPrice() {
        try {
            if (adConfig.getBidType() == 0) {
                return -1;
            } else if (adConfig.getBidType() == 1) {
                return getDiscountedPrice();
            } else if (adConfig.getBidType() == 2) {
                return adConfig.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Always 0; it is only passed along as the minimum-price field of the reports.
     */
    public final int getMinPrice() {
        return 0;
    }

    @Override
    public int getBidPrice5() {
        return getDiscountedPrice();
    }

    @Override
    public int getBidPrice() {
        return getBiddingPrice();
    }

    /**
     * Recomputes every price at close time, so the report reflects the current adConfig; any
     * exception is swallowed and no report is sent.
     */
    @Override
    public void onClose2() {
        try {
            int p1 = getRawPrice();//原始
            int p2 = getBiddingPrice();
            int p3 = computeFloorPrice();
            int p4 = getMinPrice();
            int p5 = getDiscountedPrice();
            ReportParams reportParams = buildReportData(p1,p2,p3,p4,p5);
            AdReporter.reportOnClose(context, level, channel, 3, 5, posId, appId, requestId,reportParams);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void sendWinNotification(int price1) {
        AdLog.debug(TAG, "csj sendWinNotification price=" + price1);
    }

    @Override
    public void sendLossNotification(int price1, int price2) {
        AdLog.debug(TAG, "csj sendWinNotification price=" + price1 + " reason=" + price2);

    }

    /**
     * Drops the most recently cached ad (the end of the list), whereas show consumes from the
     * front; an empty list is left unchanged.
     */
    @Override
    public void abort() {
        try {
            if (csjRewardVideoAdList.size() > 0) {
                AdLog.debug(TAG, "abort before=" + csjRewardVideoAdList.size());

                csjRewardVideoAdList.remove(csjRewardVideoAdList.size() - 1);
                AdLog.debug(TAG, "abort after=" + csjRewardVideoAdList.size());

            }
        } catch (Exception exception) {
        }
    }

    /**
     * The cache is cleared before the listener is nulled; a later load sets a new listener again.
     */
    @Override
    public void release() {
        try {
            AdLog.debug(TAG, "destroy before=" + csjRewardVideoAdList.size());
            csjRewardVideoAdList.clear();
            AdLog.debug(TAG, "destroy after=" + csjRewardVideoAdList.size());

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        listener = null;

    }

    public final void setAdListeners(TTRewardVideoAd ad) {
        try {
            // Bridges SDK playback events to the RewardAdListener and AdReporter for the ad about
            // to be shown.
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdLog.debug(TAG, "onAdShow");
                    // The same five prices as at load time are rebuilt so the show event carries
                    // identical report fields.
                    int p1 = getRawPrice();//原始
                    int p2 = getBiddingPrice();
                    int p3 = computeFloorPrice();
                    int p4 = getMinPrice();
                    int p5 = getDiscountedPrice();
                    ReportParams reportParams = buildReportData(p1,p2,p3,p4,p5);
                    if (listener != null)
                        listener.onShow(reportParams,buildAdResult());
                    AdReporter.reportAdShow(context, level, channel, 3, 5, posId, appId, requestId,reportParams);
                }



                @Override
                public void onAdVideoBarClick() {
                    AdLog.debug(TAG, "onAdVideoBarClick");
                    // The listener is notified before the report is built, so a reporting
                    // exception cannot suppress the click callback.
                    if (listener != null)
                        listener.onClick(buildAdResult());
                    try {
                        int p1 = getRawPrice();//原始
                        int p2 = getBiddingPrice();
                        int p3 = computeFloorPrice();
                        int p4 = getMinPrice();
                        int p5 = getDiscountedPrice();
                        ReportParams reportParams = buildReportData(p1,p2,p3,p4,p5);
                        AdReporter.reportAdClick(context, level, channel, 3, 5, posId, appId, requestId,reportParams);
                    }catch (Exception exception){}

                }

                @Override
                public void onAdClose() {
                    AdLog.debug(TAG, "onAdClose");
                    if (listener != null)
                        listener.onADClose();

                }


                @Override
                public void onVideoComplete() {
                    AdLog.debug(TAG, "onVideoComplete");
                    if (listener != null)
                        listener.onVideoComplete();
                }


                @Override
                public void onVideoError() {
                    AdLog.debug(TAG, "onVideoError");
                    if (listener != null)
                        listener.onADError(102006);
                }

                // The listener's onReward fires only when the SDK marks the reward valid; an
                // invalid reward is only logged.
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    AdLog.debug(TAG, "onRewardVerify");
                    try {
                        RewardInfo rewardItem = new RewardInfo(extraInfo);
                        AdLog.info(TAG, "奖励是否有效：" + isRewardValid + "\n" +
                                "奖励类型：" + rewardType + "\n" +
                                "奖励名称：" + rewardItem.getRewardName() + "\n" +
                                "奖励数量：" + rewardItem.getRewardAmount() + "\n" +
                                "建议奖励百分比：" + rewardItem.getSuggestedPercent()
                        );

                        if (!isRewardValid) {
                            AdLog.debug(TAG, "发送奖励失败 code：" + rewardItem.getErrorCode() + "\n msg：" + rewardItem.getErrorMsg());

                            return;
                        }

                        if (listener != null) {
                            listener.onReward();
                        }
                        // Type 0 is the basic reward; any other type is logged as the advanced
                        // reward feature. Both cases call onReward above.
                        if (rewardType == 0) {
                            //普通奖励发放通知
                            AdLog.log(TAG, "普通奖励发放，name:"+rewardItem.getRewardName()+"\namount:"+rewardItem.getRewardAmount());
                        } else {
                            //使用了进阶奖励功能
                            AdLog.log(TAG, "使用了进阶奖励功能，name:"+rewardItem.getRewardName()+"\namount:"+rewardItem.getRewardAmount());
                        }

                    }catch (Exception exception){}
                }

                @Override
                public void onSkippedVideo() {
                    AdLog.debug(TAG, "onSkippedVideo");
                }

                // Left empty; reward handling goes through onRewardArrived.
                @Override
                public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                }
            });

            // Download events for app-install ads are only logged and never forwarded to the
            // listener.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    MhExtSdk.logi(TAG, "onIdle");

                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    MhExtSdk.logi(TAG, "onDownloadActive");

                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                    MhExtSdk.logi(TAG, "onDownloadPaused");
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    MhExtSdk.logi(TAG, "onDownloadFailed");
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    MhExtSdk.logi(TAG, "onDownloadFinished");
                }

                @Override
                public void onInstalled(String s, String s1) {
                    MhExtSdk.logi(TAG, "onInstalled");
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Floor price per bid type: 0 and 2 → fixed price, 1 → discounted price, others or an
     * exception → 0.
     */
    public final int computeFloorPrice() {
        try {
            if (adConfig.getBidType() == 0) {
                return adConfig.getFixedPrice();
            } else if (adConfig.getBidType() == 1) {
                return getDiscountedPrice();
            } else if (adConfig.getBidType() == 2) {
                return adConfig.getFixedPrice();
            }

        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Applies the discount to the raw price and truncates to int. If toRatio yields 0.2 for the
     * configured rate, a raw price of 1000 gives (int)(1000 × 0.8) = 800. A ratio above 1 would go
     * negative and is clamped to 0; an exception also gives 0.
     */
    public final int getDiscountedPrice() {
        int p;
        try {
            float discount = PriceUtil.toRatio(adConfig.getDiscountRate());
            p = (int) (getRawPrice() * (1.0f - discount));
            if (p < 0) {
                p = 0;
            }
        } catch (Exception e) {
            p = 0;
        }
        return p;
    }

    /**
     * Returns 0 when adConfig is null or its getter throws, so the price helpers that call it can
     * run before load.
     */
    public final int getRawPrice() {
        int p;
        try {
            p = 0;
            if (adConfig != null) {
                p = adConfig.getPrice();
            }
        } catch (Exception e) {
            p = 0;
        }
        return p;
    }

    /**
     * Describes the ad to listener callbacks with the same platform 3 and ad type 5 that the
     * AdReporter calls pass; channel is set to the constant 5, not to the channel field.
     */
    public final AdResult buildAdResult() {
        AdResult adResult = new AdResult();
        adResult.adType = 5;
        adResult.platform = 3;
        adResult.requestId = getRequestId();
        adResult.posId = posId;
        adResult.appId = appId;
        adResult.channel = 5;
        return adResult;

    }

    /**
     * Config-derived fields are filled only when adConfig is set; the five computed prices are
     * always copied in the order raw, bidding, floor, minimum, discounted.
     */
    public final ReportParams buildReportData(int p1,int p2,int p3,int p4,int p5) {
        ReportParams reportParams = new ReportParams();
        if(adConfig!=null){
            reportParams.finalPrice=adConfig.getFinalPrice();
            reportParams.configPrice=adConfig.getPrice();
            reportParams.fixedPrice=adConfig.getFixedPrice();
            reportParams.bidType=adConfig.getBidType();
            reportParams.discountRate=adConfig.getDiscountRate();
        }

        reportParams.rawPrice=p1;
        reportParams.biddingPrice=p2;
        reportParams.floorPrice=p3;
        reportParams.minPrice=p4;
        reportParams.discountedPrice=p5;
        return reportParams;
    }

    /**
     * An exception, such as a null adConfig, yields false, so the load path goes on to the price
     * comparison instead of reporting invalid.
     */
    public final boolean isPriceInvalid() {
        boolean binInvalid = false;
        try {
            if (adConfig.getBidType() == 1 && getRawPrice() < 1) {
                binInvalid = true;
            }
        } catch (Exception ignored) {
        }
        return binInvalid;
    }
}
