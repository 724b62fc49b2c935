/*
 * Wraps a third-party rewarded-video SDK behind the RewardAdapter interface. load stores the
 * caller's config and listener, initializes the SDK client and requests an ad; the load callback
 * prices the returned ad, applies the floor-price rule and reports success or failure. show binds
 * an interaction listener to the cached ad and plays it in an Activity, forwarding SDK events to
 * the RewardAdListener and reporting show and click with a price snapshot. The price helpers start
 * from the "price" entry in the ad's extras and read config, so they give fallback values until
 * load has run. Win and loss notifications go out only when the ad carries its own price.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;

import sdk.QySdkManager;

import bidding.BidNotifier3;

import java.util.HashMap;

/**
 * Keeps per-load state in public mutable fields and tracks one cached ad at a time, since each
 * successful load overwrites rewardAd and traceId.
 */
public class RewardVideoAdAdapter implements RewardAdapter {
    public Context context;
    public RewardAdListener listener;
    /**
     * Set only in the load callback; show and the bidding methods treat null as having no ad.
     */
    public IQyRewardVideoAd rewardAd = null;
    /**
     * A fresh id is generated for each loaded ad and attached to every report about it; it stays
     * null until an ad has loaded.
     */
    public String traceId;
    public String appId;
    public String placementId;
    public String adSpaceId;
    public int sequenceNo = 0;
    public AdConfig config;


    /**
     * 浮动价格模式下，没有有效价格的广告视为无效
     *
     * @param ad 已加载的广告
     */
    public final boolean isInvalidAd(IQyRewardVideoAd ad) {
        try {
            // Price type 1 is the floating-price mode, the only one where a missing price rejects
            // the ad. getEffectivePrice falls back to the default price, so rejection needs both
            // the extras price and the default to be below 1: no price and a default of 0 give 0 <
            // 1. A null config throws, the exception is swallowed and the method returns false.
            if (config.getPriceType() == 1) {
                return getEffectivePrice(ad) < 1;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 注册播放事件监听，上报展示和点击事件，并将回调传递给使用者
     */
    public final void registerInteractionListener(final IQyRewardVideoAd ad) {
        try {
            // Attached right before each show, so these callbacks close over that ad and read the
            // adapter's current listener and ids when each event fires.
            ad.setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdLog.debug("galtedor_RVAI", "onAdShow");
                    int p1 = getEffectivePrice(ad);
                    int p2 = getBidPrice(ad);
                    int p3 = getSettlePrice(ad);
                    int p4 = parseAdPrice(ad);
                    int p5 = calcDiscountedPrice(ad);
                    ReportParams of = createPriceParams(p1, p2, p3, p4, p5);
                    // The null check matters because release clears the listener while the SDK may
                    // still call back.
                    if (listener != null) {
                        listener.onShow(of, buildReportInfo());
                    }

                    AdReporter.reportShow(context, sequenceNo, appId, 3,
                            7, placementId, adSpaceId, traceId, of);

                }

                @Override
                public void onAdClick() {
                    AdLog.debug("galtedor_RVAI", "onAdClick");
                    if (listener != null) {
                        listener.onClick(buildReportInfo());
                    }
                    // Unlike onAdShow, the click report is guarded, so a pricing or reporting
                    // exception cannot escape into the SDK callback after the listener has been
                    // told.
                    try {
                        int p1 = getEffectivePrice(ad);
                        int p2 = getBidPrice(ad);
                        int p3 = getSettlePrice(ad);
                        int p4 = parseAdPrice(ad);
                        int p5 = calcDiscountedPrice(ad);
                        ReportParams result = createPriceParams(p1, p2, p3, p4, p5);
                        AdReporter.reportClick(context, sequenceNo, appId, 3, 7,
                                placementId, adSpaceId, traceId, result);
                    } catch (Exception ignored) {
                    }
                }


                @Override
                public void onAdClose() {
                    AdLog.debug("galtedor_RVAI", "onAdClose");
                    if (listener != null) {
                        listener.onADClose();
                    }
                }

                @Override
                public void onRewardVerify(HashMap<String, Object> hashMap) {
                    AdLog.debug("galtedor_RVAI", "onRewardVerify");
                    try {
                        if (listener != null) {
                            listener.onReward();
                        }
                    } catch (Exception ignored) {
                    }
                }


                @Override
                public void onVideoComplete() {
                    AdLog.debug("galtedor_RVAI", "onVideoComplete");
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoError(int errCode, String errMessage) {
                    AdLog.debug("galtedor_RVAI", "onVideoError code=" + errCode + " msg=" + errMessage);
                    if (listener != null) {
                        // The SDK's code and message are only logged; the listener always receives
                        // the same fixed adapter error code.
                        listener.onADError(102006);
                    }
                }

                @Override
                public void onAdNextShow() {

                }

            });


        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final ReportParams createPriceParams(int price1, int price2, int price3, int price4, int price5) {
        ReportParams info = new ReportParams();

        // Without a config, the config-derived fields keep whatever a new ReportParams holds, and
        // only the five passed prices are set.
        if (config != null) {
            info.floorPrice = config.getFloorPrice();
            info.defaultPrice = config.getDefaultPrice();
            info.fixedPrice = config.getFixedPrice();
            info.priceType = config.getPriceType();
            info.discount = config.getDiscount();
        }
        info.effectivePrice = price1;
        info.bidPrice = price2;
        info.settlePrice = price3;
        info.adPrice = price4;
        info.discountedPrice = price5;
        return info;
    }

    public final AdResult buildReportInfo() {
        AdResult info = new AdResult();
        info.platform = 7;
        info.adType = 3;
        info.requestId = getRequestId();
        info.placementId = placementId;
        info.adSpaceId = adSpaceId;
        info.appId = appId;
        return info;
    }


    @Override
    public String getRequestId() {
        return traceId;
    }


    @Override
    public void load(AdConfig config, RewardAdListener listener) {
        // Context, listener and config are stored before the SDK check, so the failure paths and
        // the price helpers see this load's values.
        this.context = config.getContext();
        this.listener = listener;
        this.config = config;
        // When the SDK is absent the listener gets an error at once and no ids are copied from the
        // config.
        if (SdkChecker.isQySdkAvailable()) {
            AdLog.debug("galtedor_RVAI", "getAd, qy aar ok");
            try {
                sequenceNo = config.getSequenceNo();
                appId = this.config.getAppId();
                placementId = config.getPlacementId();
                adSpaceId = config.getAdSpaceId();
                final int type = config.getPriceType();
                // Initializes the shared SDK manager with this config's credentials; a null client
                // fetched afterwards is treated as failed initialization.
                QySdkManager.init(context, this.config.getSdkAppId(),
                        this.config.getSdkAppName(), this.config.getSdkAppKey(), this.config);
                QyClient client = QySdkManager.getClient();

                if (client == null) {
                    AdLog.debug("galtedor_RVAI", "qy init finish fail");
                    if (listener != null) {
                        listener.onADError(100161);
                    }
                    return;
                }

                // The request carries the slot code, mute flag and orientation from the config.
                // The result arrives asynchronously through the listener below, so load returns
                // before any ad is cached.
                client.createAdNative(context)
                        .loadRewardVideoAd(QyAdSlot.newQyAwardAdSlot().codeId(this.config.getCodeId()) // 广告位ID
                                .isMute(this.config.isMute()) // 是否静音
                                .rewardVideoAdOrientation(config.getOrientation())
                                .build(), new IQYNative.RewardVideoAdListener() {

                            @Override
                            public void onRewardVideoAdLoad(IQyRewardVideoAd ad) {
                                AdLog.debug("galtedor_RVAI", "qy onRewardVideoAdLoad");

                                try {
                                    rewardAd = ad;
                                    // Assigned before pricing, so every report and the listener's
                                    // AdResult for this ad share the id.
                                    traceId = IdGenerator.newId();
                                    int p1 = getEffectivePrice(ad);
                                    int p2 = getBidPrice(ad);
                                    int p3 = getSettlePrice(ad);
                                    int p4 = parseAdPrice(ad);
                                    int p5 = calcDiscountedPrice(ad);
                                    ReportParams of = createPriceParams(p1, p2, p3, p4, p5);
                                    MhExtSdk.logi("galtedor_RVAI", "filP=" + RewardVideoAdAdapter.this.config.getFloorPrice());
                                    MhExtSdk.logi("galtedor_RVAI", "qy type=" + RewardVideoAdAdapter.this.config.getPriceType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                                    // A floor above 0 turns on the bidding check; with no floor
                                    // the ad is accepted at any price and reported with code 1.
                                    if (RewardVideoAdAdapter.this.config.getFloorPrice() > 0) {

                                        // The invalid-ad check runs first and is reported with
                                        // reason 5. Both rejection paths notify the listener, send
                                        // a loss notice with reason 0 and return without calling
                                        // onADCached.
                                        if (isInvalidAd(ad)) {
                                            AdLog.debug("galtedor_RVAI", "qy invalid fail");
                                            AdReporter.reportLoadFail(context, sequenceNo,
                                                    appId, 3,
                                                    7, placementId, adSpaceId,
                                                    traceId, 5, type, of);

                                            if (RewardVideoAdAdapter.this.listener != null) {
                                                RewardVideoAdAdapter.this.listener.onADError(100168);
                                            }

                                            notifyLossWithPrice(ad, 0);
                                            return;
                                        }

                                        // Compares the effective price with the floor: a floor of
                                        // 500 rejects an ad priced 400 with reason 1, while 500
                                        // passes because an equal price meets the floor.
                                        if (p1 < RewardVideoAdAdapter.this.config.getFloorPrice()) {
                                            AdLog.debug("galtedor_RVAI", "qy  final price load bidding fail");
                                            AdReporter.reportLoadFail(context, sequenceNo,
                                                    appId, 3,
                                                    7, placementId, adSpaceId,
                                                    traceId, 1, type, of);
                                            if (RewardVideoAdAdapter.this.listener != null) {
                                                RewardVideoAdAdapter.this.listener.onADError(100168);
                                            }
                                            notifyLossWithPrice(ad, 0);
                                            return;
                                        } else {
                                            AdLog.debug("galtedor_RVAI", "qy  final price bidding success");
                                            AdReporter.reportLoadSuccess(context, sequenceNo,
                                                    appId, 3,
                                                    7, placementId, adSpaceId,
                                                    traceId, 2, type, of);

                                            if (RewardVideoAdAdapter.this.listener != null) {
                                                RewardVideoAdAdapter.this.listener.onADCached();
                                            }
                                        }
                                    } else {
                                        // load success
                                        AdLog.debug("galtedor_RVAI", "qy no final price load success");
                                        // Both success paths report and then call onADCached,
                                        // differing only in the code passed: 2 after passing the
                                        // floor, 1 with no floor.
                                        AdReporter.reportLoadSuccess(context, sequenceNo,
                                                appId, 3,
                                                7, placementId, adSpaceId,
                                                traceId, 1, type, of);

                                        if (RewardVideoAdAdapter.this.listener != null) {
                                            RewardVideoAdAdapter.this.listener.onADCached();
                                        }
                                    }

                                } catch (Exception e) {
                                    AdLog.error("galtedor_RVAI", "qy load Exception", e);
                                    // An exception during pricing or reporting ends in a load
                                    // failure with reason 6 and no price params, since the
                                    // snapshot may not have been built.
                                    AdReporter.reportLoadFail(context, sequenceNo,
                                            appId, 3,
                                            7, placementId, adSpaceId,
                                            traceId, 6, type, null);
                                    if (RewardVideoAdAdapter.this.listener != null) {
                                        RewardVideoAdAdapter.this.listener.onADError(100168);
                                    }
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                AdLog.debug("galtedor_RVAI", "qy onError code=" + i + s);
                                if (RewardVideoAdAdapter.this.listener != null) {
                                    RewardVideoAdAdapter.this.listener.onADError(100167);
                                }
                            }
                        });
            } catch (Throwable t) {
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            AdLog.debug("galtedor_RVAI", "getAd, qy aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }

    }

    @Override
    public void show(Context context) {
        try {
            // Playback needs an Activity, so an application or service context fails at once with
            // its own show-failure code.
            if (!(context instanceof Activity)) {
                AdLog.debug("galtedor_RVAI", "need activity to show");
                if (listener != null) {
                    listener.onShowFailed(100164);
                }
                return;
            }
            if (rewardAd != null) {
                // An ad the SDK no longer reports as valid is not shown, and the listener gets a
                // different code from the no-ad case.
                if (!rewardAd.isValid()) {
                    if (listener != null) {
                        listener.onShowFailed(100165);
                    }
                } else {
                    // The interaction listener is attached just before playback, so events from
                    // this show reach the reporting and forwarding set up above.
                    registerInteractionListener(rewardAd);
                    rewardAd.showRewardVideoAd((Activity) context);
                }
            } else {
                if (listener != null) {
                    listener.onShowFailed(100166);
                }
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onShowFailed(100166);
            }
        }
    }

    @Override
    public int getBidPrice5() {
        // Before a load both bid getters return 0, because a null ad and a null config make the
        // price helpers fall back to 0.
        return calcDiscountedPrice(rewardAd);
    }

    @Override
    public int getCurrentBidPrice() {
        return getBidPrice(rewardAd);
    }

    @Override
    public void release() {
        // The listener is cleared before the ad is destroyed, so later SDK callbacks are not
        // forwarded to the caller.
        listener = null;
        try {
            if (rewardAd != null) {
                rewardAd.destroy();
            }
        } catch (Exception e) {

        }
    }

    public final void notifyWin(IQyRewardVideoAd ad) {
        if (ad != null) {
            try {
                // The win notice carries the effective price, which is the extras price or the
                // configured default.
                BidNotifier3.notifyWin(ad, getEffectivePrice(ad));
            } catch (Throwable e) {

            }
        }
    }

    public final void notifyLossWithPrice(IQyRewardVideoAd ad, int reason) {
        if (ad != null) {
            try {
                // The loss price is the effective price scaled by PriceUtil.lossFactor and
                // truncated: a factor of 0.9 and a price of 1000 give 900. Failures are swallowed,
                // so the bidding paths never throw.
                BidNotifier3.notifyLoss(ad, reason, (int) (PriceUtil.lossFactor() * getEffectivePrice(ad)));
            } catch (Throwable e) {

            }
        }
    }


    public final int parseAdPrice(IQyRewardVideoAd ad) {
        try {
            // The price must be a decimal String in the ad's extras; a missing, empty, non-numeric
            // or non-String value, or null extras, all give 0.
            String adPrice = (String) ad.getAdExtra().get("price");
            if (!TextUtils.isEmpty(adPrice)) {
                return Integer.parseInt(adPrice);
            }
        } catch (Exception e) {

        }
        return 0;
    }

    public final int getBidPrice(IQyRewardVideoAd ad) {
        try {
            // Maps price type to bid price: 0 gives -1, 1 gives the discounted effective price, 2
            // gives the configured fixed price, and any other type or a null config gives 0.
            if (config.getPriceType() == 0) {
                return -1;
            } else if (config.getPriceType() == 1) {
                return calcDiscountedPrice(ad);
            } else if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * 核心竞败逻辑上报
     */
    @Override
    public void notifyBidFailure() {
        try {
            // A loss is sent only when the ad carried its own price, not when the price came from
            // the config default.
            if (parseAdPrice(rewardAd) > 0) {
                AdLog.debug("galtedor_RVAI", "qy bidFail ");
                notifyLossWithPrice(rewardAd, 1);
            } else {
                AdLog.info("galtedor_RVAI", "qy bidFail not need");
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 核心竞败逻辑上报
     */
    @Override
    public void sendLossNotification(int lossPrice, int lossType) {
        AdLog.debug("galtedor_RVAI", "qy sendLossNotification price=" + lossPrice + " reason=" + lossType);
        try {
            // Follows the same rule as notifyBidFailure; the given price and type appear only in
            // the log lines.
            if (parseAdPrice(rewardAd) > 0) {
                AdLog.debug("galtedor_RVAI", "qy sendLossNotification price=" + lossPrice + " reason=" + lossType);
                notifyLossWithPrice(rewardAd, 1);
            } else {
                AdLog.info("galtedor_RVAI", "qy sendLossNotification not need");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        AdLog.debug("galtedor_RVAI", "qy sendWinNotification price=" + winPrice);
        try {
            // A win notice is sent only for an ad that carried its own price in the extras.
            if (parseAdPrice(rewardAd) > 0) {
                AdLog.debug("galtedor_RVAI", "qy bidFail ");
                notifyWin(rewardAd);
            } else {
                AdLog.info("galtedor_RVAI", "qy bidFail not need");
            }
        } catch (Throwable e) {
        }
    }


    /**
     * 广告没有返回有效价格时使用配置的默认价格
     */
    public final int getEffectivePrice(IQyRewardVideoAd ad) {
        if (ad != null) {
            try {
                // A price of 0 or below falls back to the configured default, so no price and a
                // default of 300 give 300; a null ad or null config gives 0.
                int effectivePrice = parseAdPrice(ad);
                if (effectivePrice < 1) {
                    effectivePrice = config.getDefaultPrice();
                }
                return effectivePrice;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }


    public final int calcDiscountedPrice(IQyRewardVideoAd ad) {
        try {
            int effectivePrice = getEffectivePrice(ad);
            // Subtracts the rate that PriceUtil.discountRate derives from the configured discount:
            // a price of 1000 and a rate of 0.2 give 800. The float product is truncated toward
            // zero.
            int finalPrice = (int) (effectivePrice * (1.0F - PriceUtil.discountRate(config.getDiscount())));
            // Clamps at 0, so a rate above 1 cannot yield a negative price.
            return Math.max(finalPrice, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public final int getSettlePrice(IQyRewardVideoAd ad) {
        try {
            // Mirrors getBidPrice except that type 0 settles at the fixed price instead of -1.
            if (config.getPriceType() == 0) {
                return config.getFixedPrice();
            } else if (config.getPriceType() == 1) {
                return calcDiscountedPrice(ad);
            } else if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }


    @Override
    public void onShow() {
        // Reports a show with ids only, unlike the SDK onAdShow callback, which attaches a full
        // price snapshot.
        AdReporter.reportShowEvent(context, sequenceNo, appId, 3,
                7, placementId, adSpaceId, traceId);
    }

    @Override
    public void onClose2() {
        try {
            // With a cached ad the close report carries a fresh price snapshot; without one a
            // separate report goes out with only the ids.
            if (rewardAd != null) {
                int p1 = getEffectivePrice(rewardAd);
                int p2 = getBidPrice(rewardAd);
                int p3 = getSettlePrice(rewardAd);
                int p4 = parseAdPrice(rewardAd);
                int p5 = calcDiscountedPrice(rewardAd);
                ReportParams of = createPriceParams(p1, p2, p3, p4, p5);
                AdReporter.reportClose(context, sequenceNo, appId, 3,
                        7, placementId, adSpaceId, traceId, of);
            } else {
                AdReporter.reportCloseWithoutAd(context, sequenceNo, appId, 3,
                        7, placementId, adSpaceId, traceId);
            }
        } catch (Exception ignore) {
        }
    }


    @Override
    public void onClick2() {
        // Reports a click with ids only, without the price snapshot that the SDK onAdClick
        // callback sends.
        AdReporter.reportClickEvent(context, sequenceNo, appId,
                3,
                7, placementId, adSpaceId, traceId);
    }

}
