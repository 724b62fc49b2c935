/*
 * Loads, shows and reports one full-screen interstitial ad through the qy client, and settles the
 * bidding notifications for it. loadAd keeps the request config and listener, checks that the qy
 * library is present and that the context is an Activity, and starts the load. The load callback
 * keeps the ad, creates a request id and derives a set of prices from the ad's "price" extra and
 * the config. It then accepts the ad or rejects it against the bid floor. show attaches the
 * interaction callbacks, and onShow, onClick2, onClose2 and the win/loss methods reuse the same
 * fields, so loadAd must succeed before any of them has an ad or request id to work with.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import bidding.BidNotifier3;
import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;
import sdk.QySdkManager;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;

/**
 * Fields are written by loadAd and its load callback and read by every later callback, so one
 * instance serves one load; a second loadAd overwrites them all.
 */
public class QyInterstitialAd implements InterstitialAdapter {
    private int adPosition;
    private IQyFullScreenAd fullScreenAd;
    private Context context;
    private String adCodeId;
    private int adType = 0;
    private InterstitialAdListener2 listener;
    private String adSlotId;
    /**
     * Stays null until an ad loads, so reports sent before then carry a null request id.
     */
    private String requestId;
    private AdConfig requestParams;

    /**
     * Drops the ad and the listener, so callbacks that arrive later skip the listener and report
     * without price; the config and context are kept.
     */
    @Override
    public void release() {
        this.fullScreenAd = null;
        this.listener = null;
    }

    @Override
    public void loadAd(final AdConfig adParam, InterstitialAdListener2 interListener) {
        // Context, listener and config are stored before any check so that callListenerError can
        // reach the listener on every early return below.
        context = adParam.getContext();
        this.listener = interListener;
        requestParams = adParam;
        if (SdkChecker.isQyAvailable()) {
            AdLog.debug("sampleads_interstitial", "getAd, qy aar ok");
        } else {
            AdLog.debug("sampleads_interstitial", "getAd, qy aar failed");
            callListenerError(100162);
            return;
        }
        try {

            adType = adParam.getAdType();
            adCodeId = requestParams.getAdCodeId();
            adSlotId = adParam.getSlotId();
            adPosition = adParam.getPosition();
            final int type = adParam.getBidType();

            // show casts this context to Activity, so a non-Activity context is rejected here with
            // error 100164 before any SDK work starts.
            if (!(context instanceof Activity)) {
                callListenerError(100164);
                return;
            }
            // init must run before getClient; a null client after init is taken as a failed setup
            // and ends the load with 100161.
            QySdkManager.init(context, requestParams.getAppId(), requestParams.getAppName(),
                    requestParams.getAppKey(), requestParams);
            QyClient client = QySdkManager.getClient();
            if (client == null) {
                AdLog.debug("sampleads_interstitial", "qy init finish fail");
                callListenerError(100161);
                return;
            }
            // The request uses the platform code id from the config rather than adCodeId, which is
            // only used in reports.
            client.createAdNative(context).loadFullScreenAd(QyAdSlot.newQyAdSlot()
                    .codeId(requestParams.getPlatformCodeId())
                    .isMute(requestParams.isMute())
                    .timeout(2000)
                    .build(), new IQYNative.FullScreenAdListener() {
                @Override
                public void onFullScreenAdLoad(IQyFullScreenAd iQyFullScreenAd) {
                    AdLog.debug("sampleads_interstitial", "qy onADLoaded");
                    try {
                        // The ad is stored before any price is read, because every price helper
                        // reads fullScreenAd and returns 0 while it is null.
                        fullScreenAd = iQyFullScreenAd;
                        // A fresh id per load ties this load's success or failure report to the
                        // later exposure, click and close reports.
                        requestId = IdGenerator.generateId();
                        int p1 = getEffectivePrice();
                        int p2 = computeFallbackPrice();
                        int p3 = priceFloor();
                        int bidPrice = getBidPrice();
                        int discountPrice = getDiscountedPrice();
                        ReportParams params = buildReportParams(p1, p2, p3, bidPrice, discountPrice);
                        MhExtSdk.logi("sampleads_interstitial", "filP=" + adParam.getBidFloor());
                        MhExtSdk.logi("sampleads_interstitial", "qy type=" + adParam.getBidType() +
                                " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                        // A bid floor above zero switches on the floor checks; with a floor of 0
                        // or less the ad is accepted at any price.
                        boolean isBid = adParam.getBidFloor() > 0;
                        if (isBid) {
                            // Only bid type 1 can be invalid, and only when the effective price is
                            // below 1, that is when the ad gives no usable price and the
                            // configured ad price is also below 1.
                            if (isBidInvalid()) {
                                AdLog.debug("sampleads_interstitial", "qy invalid fail");
                                AdReporter.reportLoadFail(context, adType, adCodeId,
                                        3, 7, adSlotId, adPosition, requestId,
                                        5, type, params);
                                callListenerError(100176);

                                // The listener hears of the failure first; the loss notice then
                                // goes to the ad with winner code 0 and the scaled price.
                                notifyLoss(fullScreenAd, 0);
                                return;
                            }

                            // Compares the effective price with the floor, for example a floor of
                            // 500 and an ad price of 450 fails here, while 500 passes.
                            if (p1 < adParam.getBidFloor()) {
                                AdLog.debug("sampleads_interstitial", "qy  final price load bidding fail");
                                AdReporter.reportLoadFail(context, adType, adCodeId,
                                        3, 7, adSlotId, adPosition, requestId,
                                        1, type, params);
                                callListenerError(100176);
                                notifyLoss(fullScreenAd, 0);
                                return;
                            }
                            AdLog.debug("sampleads_interstitial", "qy  final price bidding success");
                            // 竞胜
                            AdReporter.reportLoadSuccess(context, adType, adCodeId,
                                    3, 7, adSlotId, adPosition, requestId, 2, type, params);

                        } else {
                            AdLog.debug("sampleads_interstitial", "qy success  no need bid");
                            AdReporter.reportLoadSuccess(context, adType, adCodeId,
                                    3, 7, adSlotId, adPosition, requestId,
                                    1, type, params);
                        }
                        // Runs only on the success paths above; the rejection paths return before
                        // it, so the listener never gets both an error and onADReceive for one
                        // load.
                        dispatchAdResult();
                    } catch (Exception e) {
                        AdLog.error("sampleads_interstitial", "qy other Exception", e);
                        AdReporter.reportLoadFail(context, adType, adCodeId,
                                3, 7, adSlotId, adPosition, requestId,
                                6, type, null);
                        callListenerError(100168);

                    }
                }

                @Override
                public void onError(int i, String s) {
                    AdLog.debug("sampleads_interstitial", "qy onError code=" + i + " msg=" + s);
                    // Load errors from the SDK are passed on as error 100167; the SDK's own code
                    // and message are only logged.
                    callListenerError(100167);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            callListenerError(100163);
        }
    }

    /**
     * Must follow a successful load: with no ad the call on fullScreenAd throws, and the catch
     * below turns that into error 100166.
     */
    @Override
    public void show() {
        try {
            // The interaction listener is attached before showAd so that no show or click callback
            // is missed.
            fullScreenAd.setAdInteractionListener(new IQyFullScreenAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdLog.debug("sampleads_interstitial", "qy onADExposed");
                    try {
                        // Prices are recomputed at exposure time from the same ad and config, so
                        // they match the load-time values unless the ad's extras changed.
                        int p1 = getEffectivePrice();
                        int p2 = computeFallbackPrice();
                        int p3 = priceFloor();
                        int bidPrice = getBidPrice();
                        int discountPrice = getDiscountedPrice();
                        ReportParams rp
                                = buildReportParams(p1, p2, p3, bidPrice, discountPrice);
                        if (listener != null) {
                            listener.onAdExposed(rp, buildAdInfo());
                        }

                        // The exposure report is sent even when the listener has been released,
                        // because it does not depend on the listener.
                        AdReporter.reportAdExposure(context, adType, adCodeId,
                                3, 7, adSlotId, adPosition, requestId, rp);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdClose() {
                    AdLog.debug("sampleads_interstitial", "qy onAdClose");
                    try {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onAdClick() {
                    AdLog.debug("sampleads_interstitial", "qy onAdClick");
                    try {
                        if (listener != null) {
                            listener.onAdClicked(buildAdInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reporting sits in its own try so a failing listener callback does not stop
                    // the click report.
                    try {
                        // release may have cleared the ad by now, and then the click is reported
                        // without price fields.
                        if (fullScreenAd != null) {
                            int p1 = getEffectivePrice();
                            int p2 = computeFallbackPrice();
                            int p3 = priceFloor();
                            int bidPrice = getBidPrice();
                            int discountPrice = getDiscountedPrice();
                            ReportParams rp = buildReportParams(p1, p2, p3,
                                    bidPrice, discountPrice);
                            AdReporter.reportAdClick(context, adType, adCodeId,
                                    3, 7, adSlotId, adPosition, requestId, rp);
                        } else {
                            AdReporter.reportAdClickWithoutPrice(context, adType, adCodeId,
                                    3, 7, adSlotId, adPosition, requestId);
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onError(int i, String s) {
                    AdLog.debug("sampleads_interstitial", "qy onError code=" + i + " msg=" + s);
                    try {
                        if (listener != null) {
                            listener.onADError(100167);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            // 展示广告
            fullScreenAd.showAd((Activity) context);
        } catch (Throwable e) {
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }


    /**
     * Reports the show with ids only, with no price fields, unlike the exposure report in show.
     */
    @Override
    public void onShow() {
        AdReporter.reportShow(context, adType, adCodeId, 3, 7, adSlotId, adPosition, requestId);
    }

    @Override
    public void onClick2() {
        AdReporter.reportClick(context, adType, adCodeId, 3, 7, adSlotId, adPosition, requestId);
    }

    /**
     * Mirrors the click reporting: with price fields while the ad is held, without them after
     * release.
     */
    @Override
    public void onClose2() {
        try {
            if (fullScreenAd != null) {
                int p1 = getEffectivePrice();
                int p2 = computeFallbackPrice();
                int p3 = priceFloor();
                int bidPrice = getBidPrice();
                int discountPrice = getDiscountedPrice();
                ReportParams rp = buildReportParams(p1, p2, p3,
                        bidPrice, discountPrice);
                AdReporter.reportClose(context, adType, adCodeId,
                        3, 7, adSlotId, adPosition, requestId, rp);
            } else {
                AdReporter.reportCloseWithoutPrice(context, adType, adCodeId,
                        3, 7, adSlotId, adPosition, requestId);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A positive "price" extra means the ad took part in bidding; only then is a loss sent, with
     * winner code 1.
     */
    @Override
    public void reportBidFail() {
        try {
            int bidPrice = getBidPrice();
            if (bidPrice > 0) {
                AdLog.debug("sampleads_interstitial", "qy bidFail ");
                notifyLoss(fullScreenAd, 1);
            } else {
                AdLog.info("sampleads_interstitial", "qy bidFail not need");
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Platform 7 and format 3 are the same literals passed to every report call in this class.
     */
    private AdResult buildAdInfo() {
        AdResult res = new AdResult();
        res.platform = 7;
        res.adFormat = 3;
        res.requestId = getRequestId();
        res.slotId = adSlotId;
        res.position = adPosition;
        res.codeId = adCodeId;
        return res;
    }

    /**
     * Reads the listener into a local once so the null check and the call use the same value.
     */
    private void callListenerError(int err) {
        InterstitialAdListener2 tmp = this.listener;
        if (tmp != null) {
            tmp.onADError(err);
        }
    }

    /**
     * An ad that is still null at this point is reported as error 100172 instead of a receive.
     */
    private void dispatchAdResult() {
        try {
            if (fullScreenAd == null) {
                InterstitialAdListener2 tmp = this.listener;
                if (tmp != null) {
                    tmp.onADError(100172);
                }
            } else {
                InterstitialAdListener2 tmp = this.listener;
                if (tmp != null) {
                    tmp.onADReceive();
                }
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * The loss price sent is the effective price scaled by the loss ratio, not the price passed to
     * sendLossNotification.
     */
    private void notifyLoss(IQyFullScreenAd ad, int winnerDsp) {
        if (ad != null) {
            try {
                BidNotifier3.sendLoss(ad, winnerDsp, getScaledPrice());
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * The win price sent is the effective price; the winPrice argument of sendWinNotification is
     * only logged.
     */
    private void notifyWin(IQyFullScreenAd ad) {
        if (ad != null) {
            try {
                BidNotifier3.sendWin(ad, getEffectivePrice());
            } catch (Throwable ignored) {

            }
        }

    }

    @Override
    public void sendLossNotification(int lossPrice, int reason) {
        try {
            int bidPrice = getBidPrice();
            if (bidPrice > 0) {
                AdLog.debug("sampleads_interstitial", "qy sendLossNotification price=" + lossPrice + " reason=" + reason);
                notifyLoss(fullScreenAd, 1);
            } else {
                AdLog.info("sampleads_interstitial", "qy sendLossNotification not need");
            }
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        try {
            int bidPrice = getBidPrice();
            if (bidPrice > 0) {
                AdLog.debug("sampleads_interstitial", "qy sendWinNotification price=" + winPrice);
                notifyWin(fullScreenAd);
            } else {
                AdLog.info("sampleads_interstitial", "qy sendWinNotification not need");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Expects "price" in the ad's extras as a numeric String; a missing, empty, non-String or
     * non-numeric value, or a null map, falls through to 0.
     */
    public int getBidPrice() {
        try {
            if (fullScreenAd != null) {
                Map<String, Object> map = fullScreenAd.getAdExtra();
                String npStr = (String) map.get("price");
                if (!TextUtils.isEmpty(npStr)) {
                    int tmp = Integer.parseInt(npStr);
                    return tmp;
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * p4 and p5 fill bidPrice and discountedPrice; with no config the config-derived fields keep
     * their defaults.
     */
    private ReportParams buildReportParams(int p1, int p2, int p3, int p4, int p5) {
        ReportParams params = new ReportParams();
        if (requestParams != null) {
            params.bidFloor = requestParams.getBidFloor();
            params.adPrice = requestParams.getAdPrice();
            params.basePrice = requestParams.getBasePrice();
            params.bidType = requestParams.getBidType();
            params.discountRate = requestParams.getDiscountRate();
        }
        params.effectivePrice = p1;
        params.fallbackPrice = p2;
        params.priceFloor = p3;
        params.bidPrice = p4;
        params.discountedPrice = p5;
        return params;
    }

    /**
     * Type 0 and type 2 use the configured base price, type 1 the discounted price; any other
     * type, or a missing config, gives 0.
     */
    private int priceFloor() {
        try {
            if (requestParams.getBidType() == 0) {
                return requestParams.getBasePrice();
            } else if (requestParams.getBidType() == 1) {
                return getDiscountedPrice();
            } else if (requestParams.getBidType() == 2) {
                return requestParams.getBasePrice();
            }
        } catch (Exception ignored) {

        }
        return 0;
    }

    @Override
    public int getFallbackPrice() {
        return computeFallbackPrice();
    }

    // bid type 0 reports -1 to qy
    private int computeFallbackPrice() {
        try {
            if (requestParams.getBidType() == 0) {
                return -1;
            } else if (requestParams.getBidType() == 1) {
                return getDiscountedPrice();
            } else if (requestParams.getBidType() == 2) {
                return requestParams.getBasePrice();
            }
        } catch (Exception ignored) {

        }
        return 0;

    }

    @Override
    public int getDiscountedPrice() {
        return computeDiscountedPrice();
    }

    /**
     * Takes the effective price times one minus the discount ratio, truncated toward zero; with a
     * ratio of 0.2, 1000 gives 800. A ratio above 1 would go negative and is clamped to 0.
     */
    private int computeDiscountedPrice() {
        int p1 = 0;
        try {
            p1 = (int) (getEffectivePrice() * (1f - PriceUtil.toRatio(requestParams.getDiscountRate())));
            p1 = Math.max(p1, 0);
        } catch (Exception ignored) {
        }
        return p1;
    }

    // bid price from the ad, or the configured ad price when none is given
    private int getEffectivePrice() {
        // Without a loaded ad this returns 0 even when the config has an ad price, so prices read
        // before a load are all 0.
        try {
            if (fullScreenAd != null) {
                int bidPrice = getBidPrice();
                if (bidPrice < 1) {
                    return requestParams.getAdPrice();
                }
                return bidPrice;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }


    /**
     * Truncates after scaling: an effective price of 1000 with a ratio of 0.9 gives 900, and 999
     * with 0.5 gives 499.
     */
    private int getScaledPrice() {
        return (int) (getEffectivePrice() * PriceUtil.getLossPriceRatio());
    }

    /**
     * A missing config throws inside the try and counts as valid.
     */
    private boolean isBidInvalid() {
        try {
            if (requestParams.getBidType() == 1) {
                if (getEffectivePrice() < 1) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
