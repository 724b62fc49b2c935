/*
 * Adapts a Tanx reward-video ad to the RewardAdapter contract. load builds a TanxAdSlot and
 * requests ads. It prices only the first result, then either keeps it in rewardAd and calls
 * onADCached, or rejects it with a loss notification and an error code. show later attaches the
 * listener from createListener and plays the kept ad on an Activity; that listener forwards show,
 * click, reward, completion and close events and reports them through AdReporter. The price
 * helpers all read the AdConfig stored by load, so load must run before show, the report methods
 * or the bidding notifications.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import ad.init.AdInitializer;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.RewardParam;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TanxRewardAdapter implements RewardAdapter {

    private static final String TAG = "galtedor_TnxRVAI";
    /**
     * Set in load. The price helpers read it inside try blocks, so if they are called before load
     * they return 0 instead of throwing.
     */
    private AdConfig request;
    /**
     * Assigned only in the load callback, once the ad has passed the floor checks. While it is
     * null, show fails with 100165 and the show, click and close reports use their NoAd variants.
     */
    private ITanxRewardExpressAd rewardAd;
    /**
     * Cleared by release. Every callback checks it for null before using it, so events that arrive
     * after release are dropped.
     */
    private RewardAdListener listener;
    private Context context;
    /**
     * A new value is generated for each non-empty load result and stays null until then.
     * getRequestId and every AdReporter call send this value.
     */
    private String sessionId;
    private String mediaName;
    private int adType = 0;
    private String placementId;
    private String sceneId;

    /**
     * Maps the bid type to a price: 0 gives -1, 1 gives the discounted bid, 2 gives the fixed
     * price, and any other type or an exception gives 0. For example, bid type 1 with a bid of 500
     * and a discount rate of 0.2 returns 400. getEcpm returns this value.
     */
    private int getFallbackPriceOf(ITanxRewardExpressAd itanxDrawAd) {
        try {
            if (request.getBidType() == 0) {
                return -1;
            } else if (request.getBidType() == 1) {
                return getAdjustedPrice(itanxDrawAd);
            } else if (request.getBidType() == 2) {
                return request.getFixedPrice();
            }
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * Truncates the Tanx bid price to an int and substitutes the configured default price when it
     * is below 1. A null ad, or any exception such as a missing bid info, gives 0. Because of the
     * substitution, callers only see a value below 1 when the default price is itself below 1 or
     * the read fails.
     */
    private int getBidPriceValue(ITanxRewardExpressAd itanxDrawAd) {
        if (itanxDrawAd != null) {
            try {
                int price = (int) itanxDrawAd.getBidInfo().getBidPrice();
                if (price < 1) {
                    price = request.getDefaultPrice();
                }
                return price;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    private int scaledPrice(ITanxRewardExpressAd itanxDrawAd) {
        // Multiplies the effective bid by the loss factor and truncates toward zero; a factor of
        // 0.9 on a bid of 300 gives 270. Only loss notifications use this as the reported price.
        return (int) (PriceUtil.getLossFactor() * getBidPriceValue(itanxDrawAd));
    }

    /**
     * Computes the effective bid times (1 minus the discount rate), truncated, with a floor of 0.
     * For example, a bid of 1000 at rate 0.15 gives 850, and a rate above 1 would go negative and
     * clamp to 0. An exception from PriceUtil yields 0.
     */
    private int getAdjustedPrice(ITanxRewardExpressAd itanxDrawAd) {
        try {
            int ret = (int) (getBidPriceValue(itanxDrawAd) * (1 - PriceUtil.getDiscountRate(request.getDiscount())));
            if (ret < 0) {
                ret = 0;
            }
            return Math.max(ret, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same mapping as getFallbackPriceOf, except that bid type 0 yields the fixed price instead of
     * -1. The result is reported as finalPrice.
     */
    private int getPriceByMode(ITanxRewardExpressAd itanxDrawAd) {
        int finalPrice = 0;
        try {
            if (request.getBidType() == 0) {
                finalPrice = request.getFixedPrice();
            } else if (request.getBidType() == 1) {
                finalPrice = getAdjustedPrice(itanxDrawAd);
            } else if (request.getBidType() == 2) {
                finalPrice = request.getFixedPrice();
            }
        } catch (Exception ignored) {

        }
        return finalPrice;
    }

    /**
     * Applies only to bid type 1, the mode priced from the Tanx bid. It returns true when the
     * effective bid is below 1.
     */
    private boolean isInvalidBid(ITanxRewardExpressAd itanxDrawAd) {
        try {
            if (request.getBidType() == 1 && getBidPriceValue(itanxDrawAd) < 1) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }


    /**
     * Builds a fresh AdResult for each show and click. It uses fixed product type and platform
     * values plus the current session and placement identifiers.
     */
    private AdResult buildParams() {
        AdResult aiAdInfo = new AdResult();
        aiAdInfo.productType = 4;
        aiAdInfo.platform = 3;
        aiAdInfo.requestId = getRequestId();
        aiAdInfo.placementId = placementId;
        aiAdInfo.sceneId = sceneId;
        aiAdInfo.mediaName = mediaName;
        return aiAdInfo;
    }

    @Override
    public void release() {
        // Detaching the ad listener stops later Tanx callbacks from reaching this adapter.
        // rewardAd itself is kept.
        try {
            if (rewardAd != null) {
                rewardAd.setOnRewardAdListener(null);
            }
            context = null;
        } catch (Exception e) {

        }
        // Cleared outside the try block, so the listener is dropped even when detaching throws.
        listener = null;
    }

    /**
     * Needs a prior successful load, otherwise it fails with 100165, and an Activity, otherwise
     * 100164. Any Throwable raised while showing is reported as 100166.
     */
    @Override
    public void show(Context activity) {
        if (rewardAd == null) {
            if (listener != null) {
                listener.onShowFailed(100165);
            }
            return;
        }
        if (activity instanceof Activity) {
            try {
                VideoParam param = new VideoParam();
                param.mute = request.isMute();
                // The listener is attached here rather than in load, so ad events begin only with
                // show. Each show installs a new listener instance.
                rewardAd.setOnRewardAdListener(createListener());
                rewardAd.showAd((Activity) activity, param);
            }catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onADError(100166);
                }
            }

        } else {
            AdLog.debug(TAG, "need activity to show");
            if (listener != null) {
                listener.onADError(100164);
            }
        }
    }

    /**
     * Returns the discounted bid of the kept ad, or 0 when no ad has been kept.
     */
    @Override
    public int getBidPrice5() {
        return getAdjustedPrice(rewardAd);
    }

    @Override
    public String getRequestId() {
        return sessionId;
    }

    @Override
    public void load(final AdConfig req, RewardAdListener adListener) {
        // These are stored before the SDK check so that the error path and any later helper calls
        // see this request.
        context = req.getContext();
        this.listener = adListener;
        this.request = req;
        if (!SdkChecker.isTanxAvailable()) {
            AdLog.debug(TAG, "getAd, Tnx aar failed");
            if (adListener != null) {
                adListener.onADError(100162);
            }
            return;
        }

        // Initialization runs before the loader is created.
        AdInitializer.init(context, req);
        try {
            adType = req.getAdType();
            mediaName = request.getMediaName();
            placementId = req.getPlacementId();
            sceneId = req.getSceneId();
            // media uid: first 15 characters of the user id's md5, or empty
            String mediaUid = MhExtSdk.md5(req.getUserId());
            mediaUid = !TextUtils.isEmpty(mediaUid) ? mediaUid.substring(0, 15) : "";
            // The bid type is captured once so that every report from this load carries the same
            // value.
            final int originBidType = req.getBidType();
            // The mute flag is applied both to the slot's VideoParam here and to the VideoParam
            // passed in show.
            TanxAdSlot adSlot = new TanxAdSlot.Builder()
                    .pid(req.getPosId())    // 代码位 ID
                    .setMediaUid(mediaUid) // 自定义用户id
                    .setCacheUnderWifi(true) // 只在wifi环境下缓存视频
                    .setPlayUnderWifi(true)  // 只在wifi环境下自动播放视频
                    .setNotAutoPlay(false)
                    .setRewardParam(new RewardParam(true, true, true))
                    .setVideoParam(new VideoParam(req.isMute())).build();
            // Results come back through this anonymous listener. Each of b, e and c ends in at
            // most one call on the RewardAdListener.
            TanxSdk.getSDKManager().createAdLoader(context).loadRewardAd(adSlot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
                // Logs the Tanx code and message when present, then always reports 100167 whatever
                // the Tanx code was. The log step has its own try, so a failing getter cannot skip
                // the callback.
                public void b(TanxError tanxError) {
                    try {
                        if (tanxError != null) {
                            AdLog.debug(TAG, "onError error code=" + tanxError.getCode() + " " + tanxError.getMessage());
                        }
                    } catch (Exception ignored) {
                    }
                    if (listener != null) {
                        listener.onADError(100167);
                    }
                }

                // Reports 100173 and does not send any AdReporter event.
                public void e() {
                    AdLog.debug(TAG, "onError onTimeOut");
                    if (listener != null) {
                        listener.onADError(100173);
                    }
                }

                // Only the first ad in the list is used. sessionId is generated before pricing so
                // that every report for this result carries it.
                public void c(List<ITanxRewardExpressAd> list) {
                    AdLog.debug(TAG, "onLoaded");
                    try {
                        if (list != null && list.size() > 0) {
                            sessionId = IdGenerator.generate();
                            ITanxRewardExpressAd itanxDrawAd = list.get(0);
                            // p1 is the effective bid, p2 the fallback price, p3 the mode price,
                            // p4 the raw bid and p5 the discounted bid. The same five values are
                            // recomputed for the show, click and close reports.
                            int p1 = getBidPriceValue(itanxDrawAd);
                            int p2 = getFallbackPriceOf(itanxDrawAd);
                            int p3 = getPriceByMode(itanxDrawAd);
                            int p4 = getBidPriceOf(itanxDrawAd);
                            int p5 = getAdjustedPrice(itanxDrawAd);
                            ReportParams reportParams = buildBidInfo(p1, p2, p3, p4, p5);
                            MhExtSdk.logi(TAG, "filP=" + request.getFloorPrice());
                            MhExtSdk.logi(TAG, "tanx type=" + request.getBidType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            // A positive floor enables the two checks below. Without a floor the
                            // ad is accepted at any price, with a different result code in the
                            // report.
                            if (request.getFloorPrice() > 0) {
                                // A rejected ad is still told about its loss, reported as a load
                                // failure, and signalled to the caller with 100176.
                                if (isInvalidBid(itanxDrawAd)) {
                                    AdLog.debug(TAG, "tanx invalid fail");
                                    notifyBidLoss(itanxDrawAd, 0);
                                    AdReporter.reportLoadFail(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId, 5, originBidType, reportParams);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    return;
                                }
                                // The floor is compared with the effective bid p1, not the
                                // discounted one. With a floor of 200, a bid of 150 fails; a bid
                                // of 0 with a default price of 300 passes, because p1 becomes 300.
                                if (p1 < request.getFloorPrice()) {
                                    notifyBidLoss(itanxDrawAd, 0);
                                    AdLog.debug(TAG, "tanx  final price load bidding fail");
                                    AdReporter.reportLoadFail(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId, 1, originBidType, reportParams);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    return;
                                }

                                // Keeping the ad here is what later lets show, the price getters
                                // and the bidding notifications act on it.
                                rewardAd = itanxDrawAd;
                                AdLog.debug(TAG, "ks  final price bidding success");
                                AdReporter.reportLoadSuccess(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId, 2, originBidType, reportParams);
                                if (listener != null) {
                                    listener.onADCached();
                                }

                            } else {
                                // No floor is set, so the ad is kept without any price check.
                                rewardAd = itanxDrawAd;
                                AdLog.debug(TAG, "ks  final price bidding success");
                                AdReporter.reportLoadSuccess(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId, 1, originBidType, reportParams);
                                if (listener != null) {
                                    listener.onADCached();
                                }
                            }

                        } else {
                            // A null or empty list gives 100172 and sends no AdReporter event.
                            AdLog.debug(TAG, "tanx no ad");
                            if (listener != null) {
                                listener.onADError(100172);
                            }
                        }
                    } catch (Exception e) {
                        AdLog.error(TAG, "tanx load Exception", e);
                        // ReportParams is null here because the pricing step may be what failed.
                        AdReporter.reportLoadFail(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId, 6, originBidType, null);
                        if (listener != null) {
                            listener.onADError(100168);
                        }
                    }

                }

                @Override
                public void d(ITanxRewardExpressAd itanxDrawAd) {
                    AdLog.debug(TAG, "onRewardVideoCached");
                }
            }, 1000L);
        }catch (Throwable e) {
            // A failure while building the slot or starting the request is reported with the same
            // 100167 that b uses.
            e.printStackTrace();
            if (listener != null) {
                listener.onADError(100167);
            }
        }
    }

    /**
     * The returned listener reads rewardAd and listener at the time each event arrives, so the
     * nulling done by release silences it.
     */
    private ITanxRewardExpressAd.OnRewardAdListener createListener() {
        return new ITanxRewardExpressAd.OnRewardAdListener() {
            // Forwards the close only. reportClose is a separate adapter method and is not called
            // from here.
            public void d() {
                AdLog.debug(TAG, "onAdClose");
                if (listener != null) {
                    listener.onADClose();
                }
            }

            public void a(ITanxRewardVideoAd ad) {
                AdLog.debug(TAG, "onAdShow");
                // Prices are recomputed from the kept ad, so the show report matches what load
                // reported. The caller's onShow runs before the AdReporter event.
                if (rewardAd != null) {
                    int p1 = getBidPriceValue(rewardAd);
                    int p2 = getFallbackPriceOf(rewardAd);
                    int p3 = getPriceByMode(rewardAd);
                    int p4 = getBidPriceOf(rewardAd);
                    int p5 = getAdjustedPrice(rewardAd);
                    ReportParams reportParams = buildBidInfo(p1, p2, p3, p4, p5);
                    if (listener != null) {
                        listener.onShow(reportParams, buildParams());
                    }
                    AdReporter.reportShow(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId, reportParams);
                } else {
                    AdReporter.reportShowNoAd(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId);
                }
            }

            public void b(TanxAdView adView, ITanxRewardVideoAd ad) {
                AdLog.debug(TAG, "onAdClicked");
                // The caller's onClick is wrapped in its own try, so an exception there does not
                // stop the click report below.
                try {
                    if (listener != null) {
                        listener.onClick(buildParams());
                    }
                } catch (Exception e) {
                }
                try {
                    if (rewardAd != null) {
                        int p1 = getBidPriceValue(rewardAd);
                        int p2 = getFallbackPriceOf(rewardAd);
                        int p3 = getPriceByMode(rewardAd);
                        int p4 = getBidPriceOf(rewardAd);
                        int p5 = getAdjustedPrice(rewardAd);
                        ReportParams reportParams = buildBidInfo(p1, p2, p3, p4, p5);
                        AdReporter.reportClick(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId, reportParams);
                    } else {
                        AdReporter.reportClickNoAd(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId);
                    }
                } catch (Exception e) {
                }
            }

            public void c(TanxAdView adView, ITanxAd ad) {
                // Delegates to b. The cast throws ClassCastException when ad is not an
                // ITanxRewardVideoAd.
                b(adView, (ITanxRewardVideoAd) ad);
            }

            public void f(TanxError tanxError) {
                try {
                    AdLog.debug(TAG, "onError " + tanxError.getMessage() + " code==" + tanxError.getCode());
                    // Tanx code 6402 is turned into onADClose instead of an error. A null
                    // tanxError throws inside the try and falls through to 100168.
                    if (tanxError.getCode() == 6402) {
                        if (listener != null) {
                            listener.onADClose();
                        }
                        return;
                    }
                } catch (Exception e) {
                }
                if (listener != null) {
                    listener.onADError(100168);
                }
            }

            // Only logs; the caller gets no event for this.
            public void h() {
                AdLog.debug(TAG, "onSkippedVideo");
            }

            public void i() {
                AdLog.debug(TAG, "onVideoComplete");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            public void e(ITanxAd ad) {
                // Delegates to a; the same cast rule as in c applies.
                a((ITanxRewardVideoAd) ad);
            }

            // Player errors are only logged and never reach the caller.
            public void j(TanxPlayerError tanxPlayerError) {
                AdLog.debug(TAG, "onVideoComplete");
            }

            public void g(boolean b, int j, Map<String, Object> map) {
                AdLog.debug(TAG, "isRewardValid=" + b + "  rewardType==" + j);
                // A reward counts only when valid and the reward type is positive. The close comes
                // from d, when the user closes the ad.
                if (b) {
                    if (j > 0) {
                        if (listener != null) {
                            listener.onReward();
                        }
                    } else {
                        AdLog.info(TAG, "rewardType==" + j + "  ignore onReward");
                    }
                }
                // Each entry is appended as key:value followed by a comma and logged as one line;
                // a map holding a=1 logs "a:1,".
                if (map != null) {
                    try {
                        String log = "";
                        for (Map.Entry<String, Object> e : map.entrySet()) {
                            log += e.getKey() + ":" + e.getValue() + ",";
                        }
                        MhExtSdk.logi(TAG, log);
                    } catch (Exception e) {
                    }
                }

            }
        };
    }


    @Override
    public void reportRequest() {
        // Sends the current sessionId. That is null before the first load result, and after a
        // result it belongs to the latest load.
        AdReporter.reportRequest(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId);
    }

    @Override
    public int getEcpm() {
        // Returns -1 for bid type 0, the discounted bid for type 1 and the fixed price for type 2.
        // It returns 0 otherwise, or when there is no request.
        return getFallbackPriceOf(rewardAd);
    }


    @Override
    public void reportReady() {
        // Carries the identifiers only, with no price data.
        AdReporter.reportReady(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId);
    }

    /**
     * Request fields are copied only when a request exists. p1 to p5 map to bidPrice,
     * fallbackPrice, finalPrice, originPrice and adjustedPrice, and every caller passes them in
     * that order.
     */
    private ReportParams buildBidInfo(int p1, int p2, int p3, int p4, int p5) {
        ReportParams reportParams = new ReportParams();
        if (request != null) {
            reportParams.floorPrice = request.getFloorPrice();
            reportParams.defaultPrice = request.getDefaultPrice();
            reportParams.fixedPrice = request.getFixedPrice();
            reportParams.bidType = request.getBidType();
            reportParams.discount = request.getDiscount();
        }
        reportParams.bidPrice = p1;
        reportParams.fallbackPrice = p2;
        reportParams.finalPrice = p3;
        reportParams.originPrice = p4;
        reportParams.adjustedPrice = p5;
        return reportParams;
    }

    @Override
    public void reportClose() {
        try {
            // A missing ad falls back to the NoAd report, and any exception is swallowed so that
            // closing never throws.
            if (rewardAd != null) {
                int p1 = getBidPriceValue(rewardAd);
                int p2 = getFallbackPriceOf(rewardAd);
                int p3 = getPriceByMode(rewardAd);
                int p4 = getBidPriceOf(rewardAd);
                int p5 = getAdjustedPrice(rewardAd);
                ReportParams reportParams = buildBidInfo(p1, p2, p3, p4, p5);
                AdReporter.reportClose(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId, reportParams);
            } else {
                AdReporter.reportCloseNoAd(context, adType, mediaName, 3, 4, placementId, sceneId, sessionId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void sendLossNotification(int lossPrice, int extraAccessResult) {
        AdLog.debug(TAG, "tanx sendLossNotification price=" + lossPrice + " reason=" + extraAccessResult);
        try {
            // The gate uses the raw bid, so an ad whose price came only from the default price
            // sends no notification.
            if (getBidPriceOf(rewardAd) > 0) {
                AdLog.debug(TAG, "tanx sendLossNotification price=" + lossPrice + " reason=" + extraAccessResult);

                notifyBidLoss(rewardAd, 1);
            } else {
                AdLog.info(TAG, "tanx sendLossNotification not need");
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        AdLog.debug(TAG, "tanx sendWinNotification price=" + winPrice);
        try {
            if (getBidPriceOf(rewardAd) > 0) {
                AdLog.debug(TAG, "tanx bidFail ");
                notifyBidWin(rewardAd);
            } else {
                AdLog.info(TAG, "tanx bidFail not need");
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void notifyBidFail() {
        // Behaves like sendLossNotification but with no caller-supplied price to log.
        try {
            if (getBidPriceOf(rewardAd) > 0) {
                AdLog.debug(TAG, "tanx bidFail ");
                notifyBidLoss(rewardAd, 1);
            } else {
                AdLog.info(TAG, "tanx bidFail not need");
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Marks the ad's bidding info as won with the effective bid, writes it back to the ad, and
     * sends a one-ad list through a new loader bound to the stored context. A null ad or null
     * bidding info sends nothing.
     */
    private void notifyBidWin(ITanxRewardExpressAd itanxDrawAd) {
        try {
            if (itanxDrawAd != null) {
                TanxBiddingInfo tanxBiddingInfo = itanxDrawAd.getBiddingInfo();
                if (tanxBiddingInfo != null) {
                    tanxBiddingInfo.setBidResult(true);
                    int price = getBidPriceValue(itanxDrawAd);
                    tanxBiddingInfo.setWinPrice(price);
                    itanxDrawAd.setBiddingResult(tanxBiddingInfo);
                    List<ITanxRewardExpressAd> ads = new ArrayList<>();
                    ads.add(itanxDrawAd);
                    // The outcome is only logged and does not change any state.
                    TanxSdk.getSDKManager().createAdLoader(context).biddingResult(ads, biddingResult -> logBidResult(biddingResult));
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A non-empty result list is logged as success; null or empty is logged as failure.
     */
    private static void logBidResult(List biddingResult) {
        try {
            if (biddingResult != null && biddingResult.size() > 0) {
                AdLog.debug(TAG, "tanx  biddingResult success");
            } else {
                AdLog.debug(TAG, "tanx  biddingResult fail");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Mirrors notifyBidWin but marks the bid as lost and uses scaledPrice as the price.
     */
    private void notifyBidLoss(ITanxRewardExpressAd itanxDrawAd, int lossReason) {
        try {
            if (itanxDrawAd != null) {
                TanxBiddingInfo tanxBiddingInfo = itanxDrawAd.getBiddingInfo();
                if (tanxBiddingInfo != null) {
                    // 竞价结果，true：胜出，false：失败
                    tanxBiddingInfo.setBidResult(false);
                    // 本次竞价给出的出价
                    int price = scaledPrice(itanxDrawAd);
                    tanxBiddingInfo.setWinPrice(price);
                    itanxDrawAd.setBiddingResult(tanxBiddingInfo);
                    List<ITanxRewardExpressAd> ads = new ArrayList<>();
                    ads.add(itanxDrawAd);
                    //别忘了调用biddingResult接口
                    TanxSdk.getSDKManager().createAdLoader(context).biddingResult(ads, biddingResult -> logBidResultCallback(biddingResult));
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Same logic as logBidResult; the result is only logged.
     */
    private static void logBidResultCallback(List biddingResult) {
        try {
            if (biddingResult != null && biddingResult.size() > 0) {
                AdLog.debug(TAG, "tanx  biddingResult success");
            } else {
                AdLog.debug(TAG, "tanx  biddingResult fail");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the raw Tanx bid truncated to an int, without the default-price substitution; a null
     * ad or any exception gives 0. It supplies p4 and is the gate for the win and loss
     * notifications.
     */
    private int getBidPriceOf(ITanxRewardExpressAd itanxDrawAd) {
        if (itanxDrawAd != null) {
            try {
                long price = itanxDrawAd.getBidInfo().getBidPrice();
                return (int) price;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }
}
