/*
 * Adapts an ExpressInterstitialAd from the ad SDK to InterstitialAdapter. loadAd checks that the
 * SDK is present and that the context is an Activity, then creates and loads the ad. Its anonymous
 * listener turns SDK load, exposure, click and close events into InterstitialAdListener2 callbacks
 * and AdReporter reports. Prices come from the ad's eCPM level string, with the config's default
 * price used when that level is below 1. The discount and fixed prices for each priceType are then
 * derived and packed into ReportParams by buildBidResult. All later calls read the fields that
 * loadAd sets, so loadAd must run first, and win or loss notices reach BidNotifier only when the
 * eCPM level is positive.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import bid.BidNotifier;

public class BiddingInterstitialAd implements InterstitialAdapter {

    public InterstitialAdListener2 listener;
    public Context context;
    public ExpressInterstitialAd interstitialAd;
    public int bidType = 0;
    /**
     * Despite the name, this holds a fresh IdGenerator.a() value assigned in onADLoaded and
     * returned by getRequestId; it is null before that, so earlier reports carry null here.
     */
    public String placementId;
    /**
     * Copied from the config; it is distinct from placementId, which getRequestId returns.
     */
    public String requestId;
    public String appSid;
    public String adToken;
    /**
     * The price methods read this inside try blocks, so a missing config gives 0 instead of
     * throwing.
     */
    public AdConfig adRequestInfo;

    @Override
    public void release() {
        interstitialAd = null;
        listener = null;
    }

    @Override
    public void loadAd(AdConfig config, InterstitialAdListener2 adListener) {
        // Context, listener and config are stored before any check, so every early error path can
        // still reach the listener.
        context = config.getContext();
        this.listener = adListener;
        this.adRequestInfo = config;
        // Without the SDK the load fails at once with 100162 and no ad is created.
        if (SdkChecker.isBaiduSdkAvailable()) {
            AdLog.debug("galtedor_interstitial", "getAd, bd aar ok");
            try {
                bidType = config.getBidType();
                requestId = adRequestInfo.getRequestId();
                appSid = config.getAppSid();
                adToken = config.getAdToken();
                int priceType = config.getPriceType();

                // show casts context to Activity, so any other context is rejected here with
                // 100164 before an ad object exists.
                if (!(context instanceof Activity)) {
                    if (this.listener != null) {
                        this.listener.onADError(100164);
                    }
                    return;
                }
                ExpressInterstitialListener loadListener = new ExpressInterstitialListener() {
                    @Override
                    public void onAdCacheSuccess() {
                    }

                    @Override
                    public void onAdCacheFailed() {
                        AdLog.debug("galtedor_interstitial", "bd onAdCacheFailed");
                    }


                    @Override
                    public void onADLoaded() {
                        AdLog.debug("galtedor_interstitial", "bd onADLoaded");
                        try {
                            // A new id is taken for each loaded ad before prices are computed, so
                            // every report from this callback onward includes it.
                            placementId = IdGenerator.a();

                            // Example with priceType 1, eCPM level "500" and a discount rate of
                            // 0.2 from PriceUtil: p1=500, p5=400, p2=400, p3=400, p4=500.
                            int p1 = getEffectivePrice();
                            int p2 = computeBidFloor();
                            int p3 = computeFallbackPrice();
                            int p4 = getEcpmLevel();
                            int p5 = computeDiscountedPrice();

                            ReportParams result = buildBidResult(p1, p2, p3, p4, p5);
                            MhExtSdk.logi("galtedor_interstitial", "filP=" + config.getFloorPrice());
                            MhExtSdk.logi("galtedor_interstitial", "bd type=" + config.getPriceType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            // A positive floor price turns on the bidding check; otherwise the ad
                            // is accepted and reported through AdReporter.u with code 1.
                            if (config.getFloorPrice() > 0) {
                                // This is true only for priceType 1 when both the eCPM level and
                                // the default price are below 1. The load then fails with report
                                // code 5, error 100176 and a loss notice with reason 0.
                                if (isNoBidNeeded()) {
                                    AdLog.debug("galtedor_interstitial", "bd invalid fail");
                                    AdReporter.o(context, bidType, requestId, 3, 6, appSid, adToken, placementId, 5, priceType, result);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    //竞败的回调
                                    reportBidFailure(interstitialAd, 0);
                                    return;
                                }
                                // 低价也算竞败
                                if (p1 < config.getFloorPrice()) {
                                    AdLog.debug("galtedor_interstitial", "bd  final price load bidding fail");
                                    AdReporter.o(context, bidType, requestId, 3, 6, appSid, adToken, placementId, 1, priceType, result);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    //竞败的回调
                                    reportBidFailure(interstitialAd, 0);
                                    return;
                                }
                                AdLog.debug("galtedor_interstitial", "bd  final price bidding success");
                                // Code 2 marks a win against a floor, as opposed to code 1 when no
                                // bidding was needed.
                                AdReporter.u(context, bidType, requestId, 3, 6, appSid, adToken, placementId, 2, priceType, result);
                            } else {
                                AdLog.debug("galtedor_interstitial", "bd success  no need bid");
                                AdReporter.u(context, bidType, requestId, 3, 6, appSid, adToken, placementId, 1, priceType, result);
                            }

                            dispatchLoadResult();
                        } catch (Exception e) {
                            AdLog.error("galtedor_interstitial", "bd other Exception", e);
                            AdReporter.o(context, bidType, requestId, 3, 6, appSid, adToken, placementId, 6, priceType, null);
                            if (listener != null) {
                                listener.onADError(100168);
                            }
                        }
                    }


                    @Override
                    public void onNoAd(int errorCode, String message) {
                        AdLog.debug("galtedor_interstitial", "bd onNoAd reason:" + message + "errorCode:" + errorCode);
                        try {
                            if (listener != null) {
                                listener.onADError(100167);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLog.debug("galtedor_interstitial", "bd onAdClose");
                        try {
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLpClosed() {
                        AdLog.debug("galtedor_interstitial", "bd onLpClosed");
                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        AdLog.debug("galtedor_interstitial", "bd onLoadFail reason:" + s + " errorCode:" + i);
                    }

                    @Override
                    public void onAdClick() {
                        AdLog.debug("galtedor_interstitial", "bd onAdClick");
                        // The click callback and the click report sit in separate try blocks, so a
                        // failure in one does not stop the other.
                        try {
                            // 广告的点击回调
                            if (listener != null) {
                                listener.onAdClicked(createAdInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // A priced report is sent only when an ad object exists; otherwise
                            // AdReporter.C is sent without prices.
                            if (interstitialAd != null) {
                                int p1 = getEffectivePrice();
                                int p2 = computeBidFloor();
                                int p3 = computeFallbackPrice();
                                int p4 = getEcpmLevel();
                                int p5 = computeDiscountedPrice();

                                ReportParams result = buildBidResult(p1, p2, p3, p4, p5);

                                AdReporter.B(context, bidType, requestId, 3, 6, appSid, adToken, placementId, result);
                            } else {
                                AdReporter.C(context, bidType, requestId, 3, 6, appSid, adToken, placementId);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onADExposed() {
                        AdLog.debug("galtedor_interstitial", "bd onADExposed");
                        try {
                            int p1 = getEffectivePrice();
                            int p2 = computeBidFloor();
                            int p3 = computeFallbackPrice();
                            int p4 = getEcpmLevel();
                            int p5 = computeDiscountedPrice();

                            // The same price set goes to both the listener and AdReporter.D, so
                            // both see identical values.
                            ReportParams result = buildBidResult(p1, p2, p3, p4, p5);
                            // 广告曝光成功回调
                            if (listener != null) {
                                listener.onAdExposed(result, createAdInfo());
                            }
                            AdReporter.D(context, bidType, requestId, 3, 6, appSid, adToken, placementId, result);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onADExposureFailed() {
                        AdLog.debug("galtedor_interstitial", "bd onADExposureFailed");
                    }
                };

                // The ad uses the platform position id and app id from the config. The dialog
                // frame is on only when getDialogFrame() is 1, and load() reports back through
                // loadListener.
                interstitialAd = new ExpressInterstitialAd(context, config.getPlatformPosId());
                interstitialAd.setAppSid(config.getPlatformAppId());
                interstitialAd.setLoadListener(loadListener);
                interstitialAd.setDialogFrame(config.getDialogFrame() == 1);
                interstitialAd.load();
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onADError(100163);
                }
            }
        } else {
            AdLog.debug("galtedor_interstitial", "getAd, bd aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }

    @Override
    public void show() {
        try {
            // loadAd guarantees an Activity before an ad exists. If show is called before loadAd,
            // the null ad throws, and the catch reports 100166.
            interstitialAd.show((Activity) context);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    @Override
    public void reportAdRequest() {
        // This is an unpriced report; before onADLoaded, placementId is still null.
        AdReporter.N(context, bidType, requestId, 3, 6, appSid, adToken, placementId);
    }

    @Override
    public void reportAdShow() {
        AdReporter.K(context, bidType, requestId, 3, 6, appSid, adToken, placementId);
    }

    @Override
    public void reportAdResult() {
        try {
            // The priced report is sent only once an ad object exists; otherwise AdReporter.M is sent
            // without prices.
            if (interstitialAd != null) {
                int p1 = getEffectivePrice();
                int p2 = computeBidFloor();
                int p3 = computeFallbackPrice();
                int p4 = getEcpmLevel();
                int p5 = computeDiscountedPrice();

                ReportParams result = buildBidResult(p1, p2, p3, p4, p5);

                AdReporter.H(context, bidType, requestId, 3, 6, appSid, adToken, placementId, result);
            } else {
                AdReporter.M(context, bidType, requestId, 3, 6, appSid, adToken, placementId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void bidFail() {
        try {
            // A loss is sent only when the ad returned a positive eCPM level. It uses reason 1,
            // while the load-time failures use 0.
            if (getEcpmLevel() > 0) {
                AdLog.debug("galtedor_interstitial", "bd bidFail ");
                reportBidFailure(interstitialAd, 1);
            } else {
                AdLog.info("galtedor_interstitial", "bd bidFail not need");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void sendLossNotification(int p0, int p1) {
        try {
            if (getEcpmLevel() > 0) {  // 大于0才是需要竞价
                AdLog.debug("galtedor_interstitial", "bd sendLossNotification price=" + p0 + " reason=" + p1);
                reportBidFailure(interstitialAd, 1);
            } else {
                AdLog.info("galtedor_interstitial", "bd sendLossNotification not need");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void sendWinNotification(int p0) {
        try {
            if (getEcpmLevel() > 0) { // 大于0才是需要竞价
                AdLog.debug("galtedor_interstitial", "bd sendWinNotification price=" + p0);
                reportWinPrice(interstitialAd);
            } else {
                AdLog.info("galtedor_interstitial", "bd sendWinNotification not need");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public int getDiscountedPrice() {
        return computeDiscountedPrice();
    }

    @Override
    public int getBidFloor() {
        return computeBidFloor();
    }

    @Override
    public String getRequestId() {
        // This returns the id generated on load, not the requestId field.
        return placementId;
    }

    /**
     * Example: a level of 0 with a default price of 300 gives 300. With no ad object the result is
     * 0, and a default price below 1 is passed through unchanged.
     */
    public final int getEffectivePrice() {
        int p = 0;
        try {
            if (interstitialAd != null) {
                int eCPMLevel = getEcpmLevel();
                if (eCPMLevel < 1) {
                    eCPMLevel = adRequestInfo.getDefaultPrice();
                }
                p = eCPMLevel;
            }
        } catch (Exception e) {
        }
        return p;
    }

    /**
     * An empty string, no ad or non-numeric text all give 0, because the parse failure is
     * swallowed.
     */
    public final int getEcpmLevel() {
        try {
            if (interstitialAd != null) {
                String ecpmLevel = interstitialAd.getECPMLevel();
                if (!TextUtils.isEmpty(ecpmLevel)) {
                    return Integer.parseInt(ecpmLevel);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * priceType 0 gives -1, 1 gives the discounted price, 2 gives the fixed price, and any other
     * value gives 0.
     */
    public final int computeBidFloor() {
        int p = 0;
        try {
            if (adRequestInfo.getPriceType() == 0) {
                p = -1;
            } else if (adRequestInfo.getPriceType() == 1) {
                p = computeDiscountedPrice();
            } else if (adRequestInfo.getPriceType() == 2) {
                p = adRequestInfo.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return p;
    }

    /**
     * Unlike computeBidFloor, priceType 0 here gives the fixed price; 1 gives the discounted
     * price, 2 the fixed price, and any other value 0.
     */
    public final int computeFallbackPrice() {
        int p = 0;
        try {
            if (adRequestInfo.getPriceType() == 0) {
                p = adRequestInfo.getFixedPrice();
            } else if (adRequestInfo.getPriceType() == 1) {
                p = computeDiscountedPrice();
            } else if (adRequestInfo.getPriceType() == 2) {
                p = adRequestInfo.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return p;
    }

    /**
     * The int cast truncates, so 333 at a rate of 0.15 gives 283.05 and then 283. A rate above 1
     * would go negative, and Math.max clamps that to 0.
     */
    public final int computeDiscountedPrice() {
        int p = 0;
        try {
            float discount = PriceUtil.getDiscountRate(adRequestInfo.getDiscount());
            int old = getEffectivePrice();
            p = Math.max((int) ((float) old * (1f - discount)), 0);
        } catch (Exception e) {
        }
        return p;
    }

    /**
     * This scales the effective price by the loss ratio; reportBidFailure sends it as the loss
     * price.
     */
    public final int computeScaledPrice() {
        return (int) (PriceUtil.getLossPriceRatio() * (float) getEffectivePrice());
    }

    /**
     * Only priceType 1 can be rejected here, and only when the effective price is below 1.
     */
    public final boolean isNoBidNeeded() {
        try {
            if (adRequestInfo.getPriceType() == 1) { // 仅仅优惠价
                return getEffectivePrice() < 1;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * When no config is stored, its fields keep ReportParams' defaults and only the five passed
     * prices are filled.
     */
    public final ReportParams buildBidResult(int p1, int p2, int p3, int p4, int p5) {
        ReportParams result = new ReportParams();
        if (adRequestInfo != null) {
            result.floorPrice = adRequestInfo.getFloorPrice();
            result.defaultPrice = adRequestInfo.getDefaultPrice();
            result.fixedPrice = adRequestInfo.getFixedPrice();
            result.priceType = adRequestInfo.getPriceType();
            result.discount = adRequestInfo.getDiscount();
        }
        result.effectivePrice = p1;
        result.bidFloor = p2;
        result.fallbackPrice = p3;
        result.ecpmLevel = p4;
        result.discountedPrice = p5;
        return result;
    }

    /**
     * platform 6 and adType 3 must match the 3 and 6 passed in every AdReporter report.
     */
    public final AdResult createAdInfo() {
        AdResult result = new AdResult();
        result.platform = 6;
        result.adType = 3;
        result.placementId = getRequestId();
        result.appSid = appSid;
        result.adToken = adToken;
        result.requestId = requestId;
        return result;
    }

    /**
     * A null ad yields 100172 instead of onADReceive, so the listener gets exactly one of the two.
     */
    public final void dispatchLoadResult() {
        try {
            if (interstitialAd == null) {
                if (listener != null) {
                    listener.onADError(100172);
                }
            } else {
                if (listener != null) {
                    listener.onADReceive();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The win price is the effective price, and nothing is sent for a null ad.
     */
    public final void reportWinPrice(ExpressInterstitialAd ad) {
        try {
            if (ad != null) {
                int eCPMLevel = getEffectivePrice();
                BidNotifier.notifyWin(ad, eCPMLevel);
            }
        } catch (Throwable e1) {
        }
    }

    /**
     * reason is 0 from failed loads in onADLoaded and 1 from bidFail and sendLossNotification; the
     * price sent is always the scaled one.
     */
    public final void reportBidFailure(ExpressInterstitialAd ad, int reason) {
        try {
            if (ad != null) {
                BidNotifier.notifyLoss(ad, reason, computeScaledPrice());
            }
        } catch (Throwable e1) {
        }
    }
}
