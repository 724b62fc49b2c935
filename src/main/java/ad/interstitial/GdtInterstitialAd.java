/*
 * Adapts the SDK's UnifiedInterstitialAD to the InterstitialAdapter contract. loadAd checks that
 * the SDK is present and the context is an Activity, writes the shake flag, builds the ad with an
 * anonymous callback listener and starts loading. The SDK callbacks then forward clicks,
 * exposures, closes and errors to the caller's InterstitialAdListener2 and report each event
 * through AdReporter. A load counts as received only in onRenderSuccess, which creates the
 * requestId and compares the ad's price with the configured bid floor before calling onADReceive
 * or onADError. Every price helper derives from the SDK eCPM and the AdConfig bid type, and
 * createPriceReport bundles the same five prices for each report. loadAd must run before show, the
 * bid notification methods or the report hooks, because they all read the fields it fills.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;

import ad.bidding.BidNotifier2;
import model.AdConfig;
import model.AdResult;
import model.ReportParams;
import ad.track.AdTracker;
import app.permission.AdLog;
import app.permission.GdtVideoOptions;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GdtInterstitialAd implements InterstitialAdapter {
    /**
     * Must be an Activity for loadAd to go on, because the SDK constructor below takes an
     * Activity; it is also the context passed to every AdReporter call.
     */
    public Context context;
    /**
     * The constructor sets this to 0, and loadAd replaces it with the config's ad space type.
     */
    public int adSpace;
    public String slotKey;
    public String placementId;
    /**
     * Set in loadAd and cleared by release; the price helpers treat a null ad as price 0.
     */
    public UnifiedInterstitialAD gdtAd;
    public String sourceId;
    /**
     * Stays null until onRenderSuccess generates it, so any result or report built before a
     * successful render carries a null request id.
     */
    public String requestId;
    /**
     * Nulled by release; the callbacks check it before use, so callbacks that arrive after release
     * only report or log.
     */
    public InterstitialAdListener2 listener;
    public AdConfig config;

    public GdtInterstitialAd() {
        this.adSpace = 0;
    }

    public final void reset() {
    }

    /**
     * After release, show() hits a NullPointerException on gdtAd that it catches, and because the
     * listener is also gone no error reaches the caller.
     */
    @Override
    public void release() {
        this.gdtAd = null;
        this.listener = null;
    }

    @Override
    public String getRequestId() {
        return this.requestId;
    }

    @Override
    public void loadAd(AdConfig adRequest, InterstitialAdListener2 adInterstitialListener) {
        // Context, listener and config are stored before the SDK check so that every error path
        // below can still reach the listener.
        this.context = adRequest.getContext();
        this.listener = adInterstitialListener;
        this.config = adRequest;
        if (SdkChecker.isGdtAvailable()) {
            AdLog.debug("galtedor_interstitial", "getAd, gdt aar ok");
            try {
                this.adSpace = adRequest.getAdSpaceType();
                this.slotKey = this.config.getSlotKey();
                this.placementId = adRequest.getPlacementId();
                this.sourceId = adRequest.getSourceId();
                // A non-Activity context is rejected with 100164 before anything is tracked or
                // loaded, since the cast in the constructor call below would otherwise fail.
                if (!(this.context instanceof Activity)) {
                    if (this.listener != null) {
                        this.listener.onADError(100164);
                    }
                    return;
                }
                // Shake is on only when the disabling flag is clear and the enabling flag is set;
                // on every load the flag is written as "1" or "0" before the ad object is built.
                if (!adRequest.isShakeDisabled() && adRequest.isShakeEnabled()) {
                    Map<String, String> extraUserData = new HashMap<>();
                    extraUserData.put("shakable", "1");
                    AdLog.debug("galtedor_interstitial", "gdt shakable open");
                    GlobalSetting.setExtraUserData(extraUserData);
                } else {
                    Map<String, String> extraUserData = new HashMap<>();
                    extraUserData.put("shakable", "0");
                    GlobalSetting.setExtraUserData(extraUserData);
                }
                // Kept in a final local so the anonymous listener can pass it to each bid report.
                final int fbidType = this.config.getBidType();
                AdTracker.track(this.context, this.config);

                this.gdtAd = new UnifiedInterstitialAD((Activity) this.context, this.config.getPosId(), new UnifiedInterstitialADListener() {
                    public void onADClicked() {
                        AdLog.debug("galtedor_interstitial", "gdt onADClicked");
                        // The listener call and the price report sit in separate try blocks, so a
                        // failure in one does not skip the other.
                        try {
                            if (GdtInterstitialAd.this.listener != null) {
                                GdtInterstitialAd.this.listener.onAdClicked(GdtInterstitialAd.this.buildResult());
                            }
                        } catch (Exception e) {
                        }
                        try {
                            ReportParams clickParams = GdtInterstitialAd.this.createPriceReport(
                                    GdtInterstitialAd.this.getFloorEcpm(GdtInterstitialAd.this.gdtAd),
                                    GdtInterstitialAd.this.getEcpmByType(GdtInterstitialAd.this.gdtAd),
                                    GdtInterstitialAd.this.getPriceForBid(GdtInterstitialAd.this.gdtAd),
                                    GdtInterstitialAd.this.getEcpm(GdtInterstitialAd.this.gdtAd),
                                    GdtInterstitialAd.this.getDiscountedEcpm(GdtInterstitialAd.this.gdtAd));
                            AdReporter.reportClickWithPrice(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adSpace, GdtInterstitialAd.this.slotKey, 3, 1, GdtInterstitialAd.this.placementId, GdtInterstitialAd.this.sourceId, GdtInterstitialAd.this.requestId, clickParams);
                        } catch (Exception e2) {
                        }
                    }

                    public void onADClosed() {
                        AdLog.debug("galtedor_interstitial", "gdt onADClosed");
                        if (GdtInterstitialAd.this.listener != null) {
                            GdtInterstitialAd.this.listener.onAdClosed();
                        }
                    }

                    public void onADExposure() {
                        AdLog.debug("galtedor_interstitial", "gdt onADExposure");
                        // The price report is built once, so the listener and AdReporter receive
                        // the same numbers.
                        ReportParams reportParams = GdtInterstitialAd.this.createPriceReport(
                                GdtInterstitialAd.this.getFloorEcpm(GdtInterstitialAd.this.gdtAd),
                                GdtInterstitialAd.this.getEcpmByType(GdtInterstitialAd.this.gdtAd),
                                GdtInterstitialAd.this.getPriceForBid(GdtInterstitialAd.this.gdtAd),
                                GdtInterstitialAd.this.getEcpm(GdtInterstitialAd.this.gdtAd),
                                GdtInterstitialAd.this.getDiscountedEcpm(GdtInterstitialAd.this.gdtAd));
                        // The listener is told only when both it and the ad object are present.
                        if (!(GdtInterstitialAd.this.listener == null || GdtInterstitialAd.this.gdtAd == null)) {
                            GdtInterstitialAd.this.listener.onAdExposed(reportParams, GdtInterstitialAd.this.buildResult());
                        }
                        try {
                            // Without an ad object the exposure is still counted, but without
                            // prices.
                            if (GdtInterstitialAd.this.gdtAd != null) {
                                AdReporter.reportExposure(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adSpace, GdtInterstitialAd.this.slotKey, 3, 1, GdtInterstitialAd.this.placementId, GdtInterstitialAd.this.sourceId, GdtInterstitialAd.this.requestId, reportParams);
                            } else {
                                AdReporter.reportExposureWithoutPrice(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adSpace, GdtInterstitialAd.this.slotKey, 3, 1, GdtInterstitialAd.this.placementId, GdtInterstitialAd.this.sourceId, GdtInterstitialAd.this.requestId);
                            }
                        } catch (Exception e2) {
                        }
                    }

                    public void onADLeftApplication() {
                        AdLog.debug("galtedor_interstitial", "gdt onADLeftApplication");
                    }

                    public void onADOpened() {
                        AdLog.debug("galtedor_interstitial", "gdt onADOpened");
                    }

                    public void onADReceive() {
                        AdLog.debug("galtedor_interstitial", "gdt onADReceive");
                    }

                    public void onNoAD(AdError adError) {
                        // The SDK's code and message are only logged; the listener always gets
                        // 100172. If reading adError throws, the listener has already been told.
                        try {
                            if (GdtInterstitialAd.this.listener != null) {
                                GdtInterstitialAd.this.listener.onADError(100172);
                            }
                            AdLog.debug("galtedor_interstitial", "gdt onNoAD " + adError.getErrorCode() + " " + adError.getErrorMsg());
                        } catch (Exception e) {
                        }
                    }

                    public void onVideoCached() {
                    }

                    // The load outcome is decided here, not in onADReceive: the listener's
                    // onADReceive is called only from this method, after the price checks.
                    public void onRenderSuccess() {
                        try {
                            MhExtSdk.logi("galtedor_interstitial", "filP=" + adRequest.getBidFloor());
                            // A fresh request id for each render; all later reports and
                            // buildResult use it.
                            GdtInterstitialAd.this.requestId = IdGenerator.generate();
                            int p1 = GdtInterstitialAd.this.getFloorEcpm(GdtInterstitialAd.this.gdtAd);
                            int p2 = GdtInterstitialAd.this.getEcpmByType(GdtInterstitialAd.this.gdtAd);
                            int p3 = GdtInterstitialAd.this.getPriceForBid(GdtInterstitialAd.this.gdtAd);
                            int p4 = GdtInterstitialAd.this.getEcpm(GdtInterstitialAd.this.gdtAd);
                            int p5 = GdtInterstitialAd.this.getDiscountedEcpm(GdtInterstitialAd.this.gdtAd);
                            ReportParams reportParams = GdtInterstitialAd.this.createPriceReport(p1, p2, p3, p4, p5);
                            MhExtSdk.logi("galtedor_interstitial", "gdt type=" + adRequest.getBidType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            // A positive bid floor means the price has to be checked before the ad counts as received
                            if (GdtInterstitialAd.this.config.getBidFloor() > 0) {
                                // The validity check runs first. With bid type 1 the floor eCPM
                                // must be at least 1, and because getFloorEcpm already falls back
                                // to the default price, this fails only when that default is also
                                // below 1. Both rejection paths send loss reason 0, report bid
                                // result 5 or 1, and give the listener 100176.
                                if (GdtInterstitialAd.this.isInvalidAd(GdtInterstitialAd.this.gdtAd)) {
                                    AdLog.debug("galtedor_interstitial", "gdt invalid fail");
                                    GdtInterstitialAd.this.notifyBidLoss(GdtInterstitialAd.this.gdtAd, 0);
                                    AdReporter.reportBidResult(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adSpace, GdtInterstitialAd.this.slotKey, 3, 1, GdtInterstitialAd.this.placementId, GdtInterstitialAd.this.sourceId, GdtInterstitialAd.this.requestId, 5, fbidType, reportParams);
                                    if (GdtInterstitialAd.this.listener != null) {
                                        GdtInterstitialAd.this.listener.onADError(100176);
                                    }
                                } else if (p1 < GdtInterstitialAd.this.config.getBidFloor()) {
                                    AdLog.debug("galtedor_interstitial", "gdt  final price load bidding fail");
                                    GdtInterstitialAd.this.notifyBidLoss(GdtInterstitialAd.this.gdtAd, 0);
                                    AdReporter.reportBidResult(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adSpace, GdtInterstitialAd.this.slotKey, 3, 1, GdtInterstitialAd.this.placementId, GdtInterstitialAd.this.sourceId, GdtInterstitialAd.this.requestId, 1, fbidType, reportParams);
                                    if (GdtInterstitialAd.this.listener != null) {
                                        GdtInterstitialAd.this.listener.onADError(100176);
                                    }
                                } else {
                                    AdLog.debug("galtedor_interstitial", "gdt  final price bidding success");
                                    AdReporter.reportBidSuccess(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adSpace, GdtInterstitialAd.this.slotKey, 3, 1, GdtInterstitialAd.this.placementId, GdtInterstitialAd.this.sourceId, GdtInterstitialAd.this.requestId, 2, fbidType, reportParams);
                                    if (GdtInterstitialAd.this.listener != null) {
                                        GdtInterstitialAd.this.listener.onADReceive();
                                    }
                                }
                            } else {
                                // With no positive floor the ad is always accepted, and the
                                // success is reported with 1 rather than the 2 used after a passed
                                // floor check.
                                AdLog.debug("galtedor_interstitial", "gdt success  no need bid");
                                AdReporter.reportBidSuccess(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adSpace, GdtInterstitialAd.this.slotKey, 3, 1, GdtInterstitialAd.this.placementId, GdtInterstitialAd.this.sourceId, GdtInterstitialAd.this.requestId, 1, fbidType, reportParams);
                                if (GdtInterstitialAd.this.listener != null) {
                                    GdtInterstitialAd.this.listener.onADReceive();
                                }
                            }
                            // reset has an empty body, so nothing is cleared here.
                            GdtInterstitialAd.this.reset();
                        } catch (Exception e2) {
                            // Any exception during pricing, reporting or the listener's own
                            // onADReceive ends up here. It reports result 6 with no prices and
                            // then calls onADError(100168), so a listener that threw in
                            // onADReceive also gets an error.
                            AdLog.error("galtedor_interstitial", "gdt Exception", e2);
                            AdReporter.reportBidResult(GdtInterstitialAd.this.context, GdtInterstitialAd.this.adSpace, GdtInterstitialAd.this.slotKey, 3, 1, GdtInterstitialAd.this.placementId, GdtInterstitialAd.this.sourceId, GdtInterstitialAd.this.requestId, 6, fbidType, null);
                            if (GdtInterstitialAd.this.listener != null) {
                                GdtInterstitialAd.this.listener.onADError(100168);
                            }
                        }
                    }

                    public void onRenderFail() {
                        AdLog.debug("galtedor_interstitial", "gdt onRenderFail");
                    }
                });
                // The video option is set on the new object before loadAD starts the request.
                this.gdtAd.setVideoOption(GdtVideoOptions.create(this.config.getVideoWidth(), this.config.getVideoHeight()));
                this.gdtAd.loadAD();
            } catch (Throwable t) {
                t.printStackTrace();
                if (this.listener != null) {
                    this.listener.onADError(100163);
                }
            }
        } else {
            // The SDK is absent, so nothing is built and the listener gets 100162.
            AdLog.debug("galtedor_interstitial", "getAd, gdt aar failed");
            if (this.listener != null) {
                this.listener.onADError(100162);
            }
        }
    }

    /**
     * Only bid type 1 can be invalid, and only when the floor eCPM is below 1; an exception while
     * checking counts as valid.
     */
    public final boolean isInvalidAd(UnifiedInterstitialAD ad) {
        try {
            if (this.config.getBidType() != 1 || getFloorEcpm(ad) >= 1) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Example: a floor eCPM of 1000 with a discount rate of 0.2 gives (int)(1000 * 0.8) = 800. The
     * float product is truncated, and a negative result is raised to 0.
     */
    public final int getDiscountedEcpm(UnifiedInterstitialAD ad) {
        try {
            return Math.max((int) (getFloorEcpm(ad) * (1.0f - PriceUtil.discountRate(this.config.getDiscountLevel()))), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Bid types 0 and 2 bid the config's fixed price, type 1 bids the discounted eCPM, and any
     * other type bids 0.
     */
    public final int getPriceForBid(UnifiedInterstitialAD ad) {
        try {
            if (this.config.getBidType() == 0) {
                return this.config.getFixedPrice();
            }
            if (this.config.getBidType() == 1) {
                return getDiscountedEcpm(ad);
            }
            if (this.config.getBidType() == 2) {
                return this.config.getFixedPrice();
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The raw SDK eCPM with no fallback; the win and loss notifications use it to decide whether a
     * notice is needed at all.
     */
    public final int getEcpm(UnifiedInterstitialAD ad) {
        if (ad == null) {
            return 0;
        }
        try {
            return ad.getECPM();
        } catch (Exception e) {
            return 0;
        }
    }

    // Bid type 0 has no price of its own and reports -1
    public final int getEcpmByType(UnifiedInterstitialAD ad) {
        try {
            if (this.config.getBidType() == 0) {
                return -1;
            }
            if (this.config.getBidType() == 1) {
                return getDiscountedEcpm(ad);
            }
            if (this.config.getBidType() == 2) {
                return this.config.getFixedPrice();
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * This follows getEcpmByType, so for bid type 0 the adapter reports its price as -1.
     */
    @Override
    public int getAdPrice() {
        return getEcpmByType(this.gdtAd);
    }

    @Override
    public int getDiscountedPrice() {
        return getDiscountedEcpm(this.gdtAd);
    }

    /**
     * Example: if bidRatio returns 0.9 and the floor eCPM is 1000, the loss price is 900. A null
     * ad gives 0.
     */
    public final int computeLossPrice() {
        return (int) (PriceUtil.bidRatio() * getFloorEcpm(this.gdtAd));
    }

    /**
     * An SDK eCPM below 1, such as 0 or -1, is replaced by the config's default price; a null ad
     * or an exception gives 0.
     */
    public final int getFloorEcpm(UnifiedInterstitialAD ad) {
        if (ad == null) {
            return 0;
        }
        try {
            int p = ad.getECPM();
            if (p < 1) {
                p = this.config.getDefaultPrice();
            }
            return p;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void show() {
        try {
            this.gdtAd.show();
        } catch (Throwable t) {
            AdLog.error("galtedor_interstitial", "gdt show Exception", t);
            if (this.listener != null) {
                this.listener.onADError(100166);
            }
        }
    }

    @Override
    public void onShow() {
        AdReporter.reportShow(this.context, this.adSpace, this.slotKey, 3, 1, this.placementId, this.sourceId, this.requestId);
    }

    /**
     * Config fields are copied only when a config exists, so this can run before loadAd. The five
     * prices are stored in parameter order: floor, typed, bid, raw and discounted.
     */
    public final ReportParams createPriceReport(int floorEcpm, int typedEcpm, int bidPrice, int rawEcpm, int discountedEcpm) {
        ReportParams params = new ReportParams();
        if (this.config != null) {
            params.bidFloor = this.config.getBidFloor();
            params.defaultPrice = this.config.getDefaultPrice();
            params.fixedPrice = this.config.getFixedPrice();
            params.bidType = this.config.getBidType();
            params.discountLevel = this.config.getDiscountLevel();
        }
        params.floorEcpm = floorEcpm;
        params.typedEcpm = typedEcpm;
        params.bidPrice = bidPrice;
        params.rawEcpm = rawEcpm;
        params.discountedEcpm = discountedEcpm;
        return params;
    }

    @Override
    public void sendWinNotification(int adPrice) {
        try {
            if (this.gdtAd == null) {
                AdLog.debug("galtedor_interstitial", "gdt win ad null");
            }
            int p2 = getEcpm(this.gdtAd);
            if (p2 > 0) {
                AdLog.debug("galtedor_interstitial", "gdt sendWinNotification success");
                BidNotifier2.notifyWin(this.gdtAd, p2);
                return;
            }
            AdLog.warn("galtedor_interstitial", "gdt sendWinNotification not need");
        } catch (Throwable th) {
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        try {
            if (getEcpm(this.gdtAd) > 0) {
                AdLog.debug("galtedor_interstitial", "gdt sendLossNotification price=" + winPrice + " reason=" + lossReason);
                notifyBidLoss(this.gdtAd, 1);
                return;
            }
            AdLog.warn("galtedor_interstitial", "gdt sendLossNotification not need");
        } catch (Throwable th) {
        }
    }

    @Override
    public void onClick2() {
        AdReporter.reportClickWithoutPrice(this.context, this.adSpace, this.slotKey, 3, 1, this.placementId, this.sourceId, this.requestId);
    }

    @Override
    public void reportBidFail() {
        try {
            if (this.gdtAd == null) {
                AdLog.debug("galtedor_interstitial", "gdt loss ad null");
            }
            if (getEcpm(this.gdtAd) > 0) {
                AdLog.debug("galtedor_interstitial", "gdt bidFail ");
                notifyBidLoss(this.gdtAd, 1);
                return;
            }
            AdLog.warn("galtedor_interstitial", "gdt bidFail not need");
        } catch (Throwable th) {
        }
    }

    /**
     * Reason 0 comes from the rejections in onRenderSuccess and reason 1 from the external loss
     * and bid-fail calls. A null ad is skipped, and any Throwable from the notifier is swallowed.
     */
    public final void notifyBidLoss(UnifiedInterstitialAD ad, int reason) {
        if (ad != null) {
            try {
                BidNotifier2.notifyLoss(ad, reason, computeLossPrice());
            } catch (Throwable th) {
            }
        }
    }

    /**
     * The channel value 3 matches the 3 passed to every AdReporter call in this class, and
     * requestId is null until a render succeeds.
     */
    public final AdResult buildResult() {
        AdResult result = new AdResult();
        result.kind = 1;
        result.channel = 3;
        result.requestId = getRequestId();
        result.placementId = this.placementId;
        result.sourceId = this.sourceId;
        result.slotKey = this.slotKey;
        return result;
    }

    @Override
    public void onClose2() {
        try {
            AdReporter.reportClose(this.context, this.adSpace, this.slotKey, 3, 1, this.placementId, this.sourceId, this.requestId, createPriceReport(getFloorEcpm(this.gdtAd), getEcpmByType(this.gdtAd), getPriceForBid(this.gdtAd), getEcpm(this.gdtAd), getDiscountedEcpm(this.gdtAd)));
        } catch (Exception e) {
        }
    }
}
