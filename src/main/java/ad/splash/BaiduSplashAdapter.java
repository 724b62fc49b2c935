/*
 * Adapts the Baidu splash SDK to the SplashAdapter contract: load creates a SplashAd whose
 * listener turns SDK events into SplashAdCallback calls and AdReporter reports. When the SDK
 * reports a loaded ad, the listener decides whether to accept it by comparing its price with the
 * slot's filter price. Every price comes from the SDK's eCPM level string, falling back to the
 * slot's default price, and is then discounted, fixed or set to -1 depending on the slot's media
 * type; buildBidResult packs these prices into the ReportParams sent with each report. The fields
 * set in load are shared by the callbacks and by later calls, so show, win and loss notices, and
 * the report methods all need load to have run first. release clears the callback, context and
 * config.
 */
package ad.splash;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import bid.BidNotifier;

public class BaiduSplashAdapter implements SplashAdapter {

    /**
     * Set in load and cleared by release, so every use checks it for null first.
     */
    public SplashAdCallback listener;
    public Context context;
    public AdConfig adSlot;
    /**
     * Stays null if the SDK check fails or construction throws; getEcpm then yields 0 and
     * notifyBidFailed sends a no-bid report.
     */
    public SplashAd splashAd;

    /**
     * Assigned only when the SDK reports a loaded ad; until then every report and buildReport
     * carry null.
     */
    public String requestId;
    public String slotId;
    public String appId;
    public String appName;
    /**
     * Copied from the config in load and passed unchanged as the second argument of every
     * AdReporter call.
     */
    public int floorPrice = 0;

    @Override
    public void load(AdConfig config, SplashAdCallback listener1) {
        this.context = config.getContext();
        this.listener = listener1;
        this.adSlot = config;

        if (SdkChecker.isBaiduSdkAvailable()) {
            try {
                floorPrice = config.getFloorPrice();
                slotId = config.getSlotId();
                appId = config.getAppId();
                appName = config.getAppName();
                // When positive, a loaded ad is accepted only if its getPrice2 value is at least
                // this filter price.
                int filP = config.getFilterPrice();
                int mediatype = config.getMediaType();
                SplashInteractionListener splashListener = new SplashInteractionListener() {
                    @Override
                    public void onAdPresent() {
                        AdLog.debug("galtedor_SPI", "bd onAdPresent");
                        int p1 = getPrice2();
                        int p2 = computeBidPrice();
                        int p3 = getFallbackPrice();
                        int fina = getEcpm(splashAd);
                        int p5 = computeDiscountedPrice();
                        ReportParams bidResult = buildBidResult(p1, p2, p3, fina, p5);
                        AdReporter.reportExposure(context, floorPrice, slotId, 1, 6, appId, appName, requestId, bidResult);
                        if (listener != null) {
                            listener.onBidResult(bidResult, buildReport());
                        }
                        try {
                            if (listener != null) {
                                listener.onAdDestroy();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        AdLog.debug("galtedor_SPI", "bd onAdClick");
                        if (listener != null) {
                            listener.onAdResult(buildReport());
                        }
                        try {
                            int p1 = getPrice2();
                            int p2 = computeBidPrice();
                            int p3 = getFallbackPrice();
                            int fina = getEcpm(splashAd);
                            int p5 = computeDiscountedPrice();
                            ReportParams bidResult = buildBidResult(p1, p2, p3, fina, p5);
                            AdReporter.reportClick(context, floorPrice, slotId, 1, 6, appId, appName, requestId, bidResult);
                        } catch (Exception e2) {
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        AdLog.debug("galtedor_SPI", "onAdDismissed");
                        try {
                            if (listener != null) {
                                listener.onADDismissed();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        AdLog.debug("galtedor_SPI", "bd onAdFailed, reason: " + reason);
                        if (listener != null) {
                            listener.onADError(100167);
                        }
                    }

                    @Override
                    public void onLpClosed() {
                        AdLog.debug("galtedor_SPI", "bd onLpClosed 广告落地页关闭");
                    }

                    @Override
                    public void onAdExposed() {
                    }

                    @Override
                    public void onADLoaded() {
                        try {
                            int p1 = getPrice2();
                            int p2 = computeBidPrice();
                            int p3 = getFallbackPrice();
                            int fina = getEcpm(splashAd);
                            int p5 = computeDiscountedPrice();
                            ReportParams bidResult = buildBidResult(p1, p2, p3, fina, p5);
                            // Generated after the prices but before any report, so all reports
                            // from this load share one id.
                            requestId = IdGenerator.newRequestId();
                            MhExtSdk.logi("galtedor_SPI", "filP=" + filP);
                            MhExtSdk.logi("galtedor_SPI", "bd type=" + mediatype + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            if (filP > 0) {
                                // Checked before the price comparison, so for media type 1 an ad
                                // with no positive price is reported with fail code 5 rather than
                                // 1.
                                if (isBidInvalid()) {
                                    AdLog.debug("galtedor_SPI", "bd invalid fail");
                                    AdReporter.reportLoadFail(context, floorPrice, slotId, 1, 6, appId, appName, requestId, 5, mediatype, bidResult);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    notifyLoss(splashAd, 0);
                                    return;
                                } else if (p1 < filP) {
                                    AdLog.debug("galtedor_SPI", "bd  final price load bidding fail");
                                    AdReporter.reportLoadFail(context, floorPrice, slotId, 1, 6, appId, appName, requestId, 1, mediatype, bidResult);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    notifyLoss(splashAd, 0);
                                    return;
                                } else {
                                    AdLog.debug("galtedor_SPI", "bd  final price bidding success");
                                    AdReporter.reportLoadSuccess(context, floorPrice, slotId, 1, 6, appId, appName, requestId, 2, mediatype, bidResult);
                                    if (listener != null) {
                                        // The ad is marked usable until 1,800,000 ms (30 minutes)
                                        // past now on the elapsed-realtime clock.
                                        listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                                        return;
                                    }
                                    return;
                                }
                            }
                            AdLog.debug("galtedor_SPI", "bd no final price load success");
                            // Passes 1 where the filtered success path passes 2, so reports
                            // distinguish the two acceptance paths.
                            AdReporter.reportLoadSuccess(context, floorPrice, slotId, 1, 6, appId, appName, requestId, 1, mediatype, bidResult);
                            if (listener != null) {
                                listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                            }
                        } catch (Exception e2) {
                            AdLog.error("galtedor_SPI", "bd load Exception", e2);
                            // Sends no bid result, because the exception may have happened before
                            // the prices were built; if it came before the id was assigned,
                            // requestId is still null here.
                            AdReporter.reportLoadFail(context, floorPrice, slotId, 1, 6, appId, appName, requestId, 6, mediatype, null);
                            if (listener != null) {
                                listener.onADError(100168);
                            }
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        try {
                            if (listener != null) {
                                listener.onClose();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdCacheFailed() {
                    }

                    @Override
                    public void onAdCacheSuccess() {
                    }
                };
                // The listener is registered at construction; load() then starts the request,
                // whose outcome is delivered through that listener.
                splashAd = new SplashAd(context, config.getAdPositionId(), splashListener);
                splashAd.setAppSid(config.getAppSid());
                splashAd.load();
                return;
            } catch (Throwable t2) {
                t2.printStackTrace();
                if (listener != null) {
                    listener.onADError(100167);
                    return;
                }
                return;
            }
        }
        AdLog.debug("galtedor_SPI", "getAd, bd aar failed");
        if (listener != null) {
            listener.onADError(100162);
        }
    }

    @Override
    public String getRequestId() {
        return this.requestId;
    }

    @Override
    public void show(ViewGroup parent, View section) {
        try {
            if (section != null) {
                try {
                    section.setVisibility(View.GONE);
                } catch (Exception e2) {
                }
            }
            parent.removeAllViews();
            if (splashAd != null) {
                splashAd.show(parent);// 开屏广告展示
            }
        } catch (Throwable t2) {
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    @Override
    public void onClick2() {
        AdReporter.reportClickEvent(context, floorPrice, slotId, 1, 6, appId, appName, requestId);
    }

    @Override
    public void onShow() {
        AdReporter.reportShowEvent(context, floorPrice, slotId, 1, 6, appId, appName, requestId);
    }

    @Override
    public void sendWinNotification(int winPrice) {
        try {
            if (getEcpm(splashAd) > 0) {
                AdLog.debug("galtedor_SPI", "bd sendWinNotification price=" + winPrice);
                notifyWin(splashAd);
                return;
            }
            AdLog.info("galtedor_SPI", "bd sendWinNotification not need");
        } catch (Throwable th) {
        }
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        try {
            if (getEcpm(splashAd) > 0) {
                AdLog.debug("galtedor_SPI", "bd sendLossNotification price=" + price + " reason=" + reason);
                notifyLoss(splashAd, 1);
                return;
            }
            AdLog.info("galtedor_SPI", "bd sendLossNotification not need");
        } catch (Throwable th) {
        }
    }

    @Override
    public int getPrice3() {
        return computeDiscountedPrice();
    }

    @Override
    public void notifyBidFailed() {
        try {
            if (splashAd != null) {
                int p1 = getPrice2();
                int p2 = computeBidPrice();
                int p3 = getFallbackPrice();
                int fina = getEcpm(splashAd);
                int p5 = computeDiscountedPrice();
                ReportParams result = buildBidResult(p1, p2, p3, fina, p5);
                AdReporter.reportBidResult(context, floorPrice, slotId, 1, 6, appId, appName, requestId, result);
                return;
            }
            AdReporter.reportNoBid(context, floorPrice, slotId, 1, 6, appId, appName, requestId);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBidFail() {
        try {
            if (getEcpm(splashAd) > 0) {
                AdLog.debug("galtedor_SPI", "bd bidFail ");
                notifyLoss(splashAd, 1);
            } else {
                AdLog.info("galtedor_SPI", "bd bidFail not need");
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void release() {
        listener = null;
        context = null;
        if (adSlot != null) {
            adSlot.setListener(null);
        }
        adSlot = null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getBidPrice() {
        return computeBidPrice();
    }

    /**
     * Uses the same 1 and 6 constants that every AdReporter call in this class passes.
     */
    public final AdResult buildReport() {
        AdResult adResult = new AdResult();
        adResult.platform = 6;
        adResult.adType = 1;
        adResult.requestId = getRequestId();
        adResult.appId = appId;
        adResult.appName = appName;
        adResult.slotId = slotId;
        return adResult;
    }

    /**
     * Copies the slot's pricing settings only while a config is held, and stores the five prices
     * in the order price, bid, fallback, eCPM and discounted price.
     */
    public final ReportParams buildBidResult(int p1, int p2, int p3, int fina, int p5) {
        ReportParams bidResult = new ReportParams();
        if (adSlot != null) {
            bidResult.filterPrice = adSlot.getFilterPrice();
            bidResult.defaultPrice = adSlot.getDefaultPrice();
            bidResult.fixedPrice = adSlot.getFixedPrice();
            bidResult.mediaType = adSlot.getMediaType();
            bidResult.discount = adSlot.getDiscount();
        }
        bidResult.price = p1;
        bidResult.bidPrice = p2;
        bidResult.fallbackPrice = p3;
        bidResult.ecpm = fina;
        bidResult.discountedPrice = p5;
        return bidResult;
    }

    /**
     * Base for the other price helpers: the eCPM level when it is at least 1, else the slot's
     * default price, and 0 when there is no ad or the lookup throws. Example: level "250" gives
     * 250, and an empty level gives the default price.
     */
    public final int getPrice2() {
        try {
            if (splashAd != null) {
                int ecpm = getEcpm(splashAd);
                if (ecpm < 1) {
                    return adSlot.getDefaultPrice();
                }
                return ecpm;
            }
        } catch (Exception e2) {
        }
        return 0;
    }

    public final void notifyWin(SplashAd splashAd2) {
        if (splashAd2 != null) {
            try {
                BidNotifier.sendWin(splashAd2, getPrice2());
            } catch (Throwable th) {
            }
        }
    }

    public final void notifyLoss(SplashAd splashAd2, int reason) {
        if (splashAd2 != null) {
            try {
                // A loss notice carries the scaled price, while a win notice carries the unscaled
                // getPrice2.
                BidNotifier.sendLoss(splashAd2, reason, getScaledPrice());
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Parses the eCPM level as an integer; a null or empty level, a non-numeric string, or a null
     * ad (whose exception is caught) all yield 0.
     */
    public final int getEcpm(SplashAd splashAd2) {
        try {
            if (!TextUtils.isEmpty(splashAd2.getECPMLevel())) {
                return Integer.parseInt(splashAd2.getECPMLevel());
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * By media type, 0 gives -1, 1 gives the discounted price and 2 gives the fixed price; any
     * other type, or an exception, gives 0.
     */
    public final int computeBidPrice() {
        try {
            if (adSlot.getMediaType() == 0) {
                return -1;
            }
            if (adSlot.getMediaType() == 1) {
                return computeDiscountedPrice();
            }
            if (adSlot.getMediaType() == 2) {
                return adSlot.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Branches like computeBidPrice, except that media type 0 gives the fixed price instead of -1.
     */
    public final int getFallbackPrice() {
        try {
            if (adSlot.getMediaType() == 0) {
                return adSlot.getFixedPrice();
            }
            if (adSlot.getMediaType() == 1) {
                return computeDiscountedPrice();
            }
            if (adSlot.getMediaType() == 2) {
                return adSlot.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Multiplies getPrice2 by one minus the discount ratio, truncates and clamps at 0; for
     * example, price 1000 with ratio 0.15 gives 850, and any ratio above 1 gives 0.
     */
    public final int computeDiscountedPrice() {
        try {
            return Math.max((int) (getPrice2() * (1.0f - PriceUtil.getDiscountRatio(adSlot.getDiscount()))), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public final int getScaledPrice() {
        // Truncates the product of the loss ratio and getPrice2; for example, 0.5 times 500 gives
        // 250.
        return (int) (PriceUtil.getLossRatio() * getPrice2());
    }

    /**
     * Only media type 1 can be invalid, and only when neither the eCPM nor the default price is at
     * least 1.
     */
    public final boolean isBidInvalid() {
        try {
            if (adSlot.getMediaType() == 1) {
                if (getPrice2() < 1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e2) {
            return false;
        }
    }
}
