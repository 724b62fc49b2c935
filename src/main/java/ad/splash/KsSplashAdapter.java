/*
 * Loads one splash ad through the Ks ad SDK, checks its price against a configured floor, and
 * renders it into a caller's container. Each stage and its price set are reported through
 * AdReporter. load stores the AdConfig, callback and ids in fields that later reports, price
 * helpers and show read, so it must run before them. A loaded ad is kept in splashAd. Prices start
 * from the ad's ECPM, fall back to the configured minimum, and are scaled by PriceUtil discount or
 * loss ratios. Failures are caught and surface only as numeric error codes to the callback or as a
 * price of 0.
 */
package ad.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

public class KsSplashAdapter implements SplashAdapter {
    public String appId;
    public String posId;
    public String slotId;
    public int adType = 0;
    /**
     * Set by IdGenerator only when an ad result arrives, so it is null before the first load
     * callback and is shared by every later report and AdResult.
     */
    public String requestId;
    public Context context;
    /**
     * Read at each callback rather than captured, so after release sets it to null, pending SDK
     * callbacks stay silent.
     */
    public SplashAdCallback listener;
    public AdConfig adParams;
    /**
     * Set only when the ad passes the floor check; show, the price getters and the bid
     * notifications all act on it, and release does not clear it.
     */
    public KsSplashScreenAd splashAd;

    @Override
    public void release() {
        // Ids, requestId and splashAd survive release; later price helpers that reach adParams
        // then fall into their catch blocks and return 0.
        listener = null;
        context = null;
        if (adParams != null) {
            adParams.setListener(null);
        }
        adParams = null;
    }

    /**
     * Flags a bidding-type ad whose price is below 1. Because getRealPrice substitutes the minimum
     * price for a missing ECPM, this holds only when both the ECPM and the configured minimum are
     * below 1. A null adParams makes the check throw, which yields false.
     */
    public final boolean isInvalidAd(KsSplashScreenAd ks) {
        try {
            if (adParams.getPriceType() == 1 && getRealPrice(ks) < 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void load(AdConfig adParams, SplashAdCallback callback) {
        // Stored before the SDK availability check, so even the unavailable-SDK path reaches this
        // callback.
        this.context = adParams.getContext();
        this.listener = callback;
        this.adParams = adParams;
        if (SdkChecker.isKsAvailable()) {
            try {
                adType = adParams.getAdType();
                slotId = adParams.getSlotId();
                appId = adParams.getAppId();
                posId = adParams.getPosId();
                // A null context throws here and ends in error 100167 through the outer catch.
                final Context ctx = context.getApplicationContext();
                final int ksType = adParams.getPriceType();
                final SdkConfig.Builder builder = new SdkConfig.Builder();
                final SdkConfig config = builder.appId(adParams.getSdkAppId())
                        .appName(adParams.getSdkAppName())
                        .showNotification(true)
                        .build();
                // Initialization runs on every load; a failure of start is ignored so the request
                // still proceeds.
                KsAdSDK.init(ctx, config);
                try {
                    KsAdSDK.start();
                } catch (Throwable throwable) {
                }
                // Every 'L' is stripped so a value written like a Java long literal, e.g.
                // "12345L", parses as 12345; an unparsable value throws and is reported as 100167
                // by the outer catch.
                long KsPosId = Long.valueOf(adParams.getSdkPosId().replace("L", ""));
                KsScene scene = new KsScene.Builder(KsPosId)
                        .build();
                // The outcome reaches the callback only through these listener methods, not
                // through load's return.
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

                    @Override
                    public void onRequestResult(int i) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        AdLog.debug("galtedor_SPI", "onError code==" + i + " msg=" + s);
                        // SDK load errors map to the same code as init failures.
                        if (listener != null) {
                            AdLog.debug("galtedor_SPI", "mListener ERROR_CODE_AD_ERROR");
                            listener.onADError(100167);
                        }
                    }

                    @Override
                    public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                        try {
                            // A fresh request id is made per loaded ad, before any report, so both
                            // success and failure reports carry it.
                            requestId = IdGenerator.generate();
                            // Expiry is an absolute point on the elapsedRealtime clock, e.g. a
                            // load at 10,000 ms expires at 1,810,000 ms.
                            long expir = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;//30
                            int p1 = getRealPrice(ksSplashScreenAd);
                            int p2 = getSettlePrice(ksSplashScreenAd);
                            int p3 = getBidPrice(ksSplashScreenAd);
                            int p4 = getEcpm(ksSplashScreenAd);
                            int p5 = getSettlePrice(ksSplashScreenAd);
                            // p2 and p5 are both the settle price here, while the close and click
                            // reports fill p2 from getBiddingPriceFor.
                            final ReportParams priceInfo = buildPriceInfo(p1, p2, p3, p4, p5);
                            MhExtSdk.logi("galtedor_SPI", "filP=" + adParams.getFloorPrice());
                            MhExtSdk.logi("galtedor_SPI", "ks type=" + adParams.getPriceType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            boolean createSuccess;
                            // With a floor above 0 the ad must pass two checks; e.g. floor 500,
                            // ECPM 0 and minimum price 300 give p1 = 300, which is below 500, so
                            // the ad is dropped with code 100176.
                            if (adParams.getFloorPrice() > 0) {
                                // Checked first, so an unpriced bidding ad is reported with 5
                                // instead of the 1 used for a plain floor miss.
                                if (isInvalidAd(ksSplashScreenAd)) {
                                    AdLog.debug("galtedor_SPI", "ks invalid fail");
                                    AdReporter.reportLoadFail(context, adType,
                                            slotId, 1,
                                            2, appId,
                                            posId, requestId, 5, ksType, priceInfo);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    createSuccess = false;
                                    // Also tells the SDK the exposure failed, passing the
                                    // loss-ratio price as the winning ECPM.
                                    reportBidFailed(ksSplashScreenAd, 0);
                                } else if (p1 >= adParams.getFloorPrice()) {
                                    AdLog.debug("galtedor_SPI", "ks  final price bidding success");
                                    AdReporter.reportLoadSuccess(context, adType,
                                            slotId, 1,
                                            2, appId,
                                            posId, requestId, 2, ksType, priceInfo);
                                    splashAd = ksSplashScreenAd;
                                    if (listener != null) {
                                        listener.onADLoaded(expir);
                                    }
                                    createSuccess = true;
                                } else {
                                    AdLog.debug("galtedor_SPI", "ks  final price load bidding fail");
                                    AdReporter.reportLoadFail(context, adType,
                                            slotId, 1,
                                            2, appId,
                                            posId, requestId, 1, ksType, priceInfo);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    createSuccess = false;
                                    reportBidFailed(ksSplashScreenAd, 0);
                                }
                            } else {
                                // With no floor above 0, every ad is accepted without a price
                                // comparison.
                                AdLog.debug("galtedor_SPI", "ks no final price load success");
                                AdReporter.reportLoadSuccess(context, adType,
                                        slotId, 1,
                                        2, appId,
                                        posId, requestId, 1, ksType, priceInfo);
                                splashAd = ksSplashScreenAd;
                                if (listener != null) {
                                    listener.onADLoaded(expir);
                                }
                                createSuccess = true;
                            }
                            if (createSuccess) {
                                splashAd = ksSplashScreenAd;
                            }
                        } catch (Exception e) {
                            AdLog.error("galtedor_SPI", "ks request load ad 2", e);
                            // Any exception while pricing, reporting or notifying becomes a load
                            // failure with code 100168 and no price info; requestId may already be
                            // set.
                            AdReporter.reportLoadFail(context, adType, slotId, 1, 2, appId, posId, requestId, 6, ksType, null);
                            if (listener != null) {
                                listener.onADError(100168);
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                // Throwable is caught so Errors thrown during SDK setup also become error 100167
                // instead of propagating.
                AdLog.error("galtedor_SPI", "ks init load ad ", e);
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            // SdkChecker reports the SDK unavailable, so the request fails at once with 100162.
            AdLog.debug("galtedor_SPI", "getAd, ks aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void onShow() {
        // Reports a show using the ids from the last load; it does not check that an ad was
        // loaded.
        AdReporter.reportShow(context, adType, slotId, 1, 2, appId, posId, requestId);
    }

    @Override
    public void show(ViewGroup container, View skipView) {
        try {
            // Both a missing ad and a missing container fail with 100166 and render nothing.
            if (splashAd == null) {
                if (listener != null) {
                    listener.onADError(100166);
                }
                return;
            }
            if (container == null) {
                if (listener != null) {
                    listener.onADError(100166);
                }
                return;
            }
            // The caller's skip view is hidden before rendering; a failure to hide it is ignored.
            if (skipView != null) {
                try {
                    skipView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
            showSplashAd(container, splashAd);
        } catch (Throwable e) {
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    @Override
    public int getPrice3() {
        // With no loaded ad, getRealPrice yields 0, so this returns 0.
        return getSettlePrice(splashAd);
    }

    @Override
    public int getBiddingPrice() {
        // Delegates to getBiddingPriceFor on the stored ad, so price type 0 returns -1 even when
        // an ad is loaded.
        return getBiddingPriceFor(splashAd);
    }

    /**
     * 获取 CPM 价格，如果获取不到返回 0
     */
    public final int getEcpm(KsSplashScreenAd ks) {
        // Unlike getRealPrice, there is no minimum-price fallback, so callers use this to tell
        // whether the SDK gave a real ECPM.
        int cpm = 0;
        try {
            if (ks != null) {
                cpm = ks.getECPM();
            }
        } catch (Exception e) {
        }
        return cpm;
    }

    /**
     * @param p1 实际价格
     * @param p2 结算价或竞价价格
     * @param p3 出价
     * @param p4 cpm
     * @param p5 结算价
     */
    public final ReportParams buildPriceInfo(int p1, int p2, int p3, int p4, int p5) {
        // Config fields stay at the ReportParams defaults when adParams is null, e.g. after
        // release; the five prices are copied as given.
        final ReportParams params = new ReportParams();
        if (adParams != null) {
            params.floorPrice = adParams.getFloorPrice();
            params.minPrice = adParams.getMinPrice(); //最低价
            params.fixedPrice = adParams.getFixedPrice();
            params.priceType = adParams.getPriceType();
            params.settleType = adParams.getSettleType(); //结算类型
        }
        params.realPrice = p1;
        params.biddingPrice = p2;
        params.bidPrice = p3;
        params.ecpm = p4;
        params.settlePrice = p5;
        return params;
    }

    @Override
    public void onClick2() {
        // A click report without price info; onAdClicked sends a separate priced click report.
        AdReporter.reportClick(context, adType, slotId, 1, 2, appId, posId, requestId);
    }

    @Override
    public void onClose2() {
        try {
            // Close reports carry the full price set when an ad was loaded, and otherwise send a
            // no-ad close report.
            if (splashAd != null) {
                int p1 = getRealPrice(splashAd);
                int p2 = getBiddingPriceFor(splashAd);
                int p3 = getBidPrice(splashAd);
                int p4 = getEcpm(splashAd);
                int p5 = getSettlePrice(splashAd);
                ReportParams pinfo = buildPriceInfo(p1, p2, p3, p4, p5);
                AdReporter.reportClose(context, adType, slotId, 1, 2, appId, posId, requestId, pinfo);
            } else {
                AdReporter.reportCloseNoAd(context, adType, slotId, 1, 2, appId, posId, requestId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void reportBidFail() {
        try {
            int p4 = getEcpm(splashAd);
            // The bid-failure notice goes to the SDK only when the ad had a real ECPM; a null
            // splashAd gives 0 and is skipped.
            if (p4 > 0) {
                AdLog.debug("galtedor_SPI", "ks bidFail ");
                reportBidFailed(splashAd, 1);
            } else {
                AdLog.info("galtedor_SPI", "ks bidFail not need");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Wires SDK interaction events to the callback and to reporting, then swaps the container's
     * contents for the ad view; render or attach failures produce 100166.
     */
    public final void showSplashAd(ViewGroup container, final KsSplashScreenAd ad) {
        try {
            KsSplashScreenAd.SplashScreenAdInteractionListener adInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLog.debug("galtedor_SPI", "ks onAdClicked");
                    if (listener != null) {
                        // The AdResult goes to the callback before the priced click report, and a
                        // pricing failure skips only that report.
                        listener.onAdResult(buildResultInfo());
                    }
                    try {
                        int p1 = getRealPrice(ad);
                        int p2 = getBiddingPriceFor(ad);
                        int p3 = getBidPrice(ad);
                        int p4 = getEcpm(ad);
                        int p5 = getSettlePrice(ad);
                        final ReportParams priceInfo = buildPriceInfo(p1, p2, p3, p4, p5);
                        AdReporter.reportAdClick(context, adType, slotId, 1, 2, appId, posId, requestId, priceInfo);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdShowError(int i, String s) {
                    AdLog.debug("galtedor_SPI", "onAdShowError");
                    if (listener != null) {
                        listener.onADError(100166);
                    }
                }

                @Override
                public void onSkippedAd() {
                    AdLog.debug("galtedor_SPI", "ks onSkippedAd");
                    if (listener != null) {
                        // Skipping and a natural end both call onClose, so the callback sees a
                        // close from either path.
                        listener.onClose();
                    }
                }

                @Override
                public void onAdShowEnd() {
                    AdLog.debug("galtedor_SPI", "ks onAdShowEnd");
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onAdShowStart() {
                    AdLog.debug("galtedor_SPI", "ks onAdShowStart");
                    // p2 is the settle price here, as at load.
                    int p1 = getRealPrice(ad);
                    int p2 = getSettlePrice(ad);
                    int p3 = getBidPrice(ad);
                    int p4 = getEcpm(ad);
                    int p5 = getSettlePrice(ad);
                    final ReportParams priceInfo = buildPriceInfo(p1, p2, p3, p4, p5);
                    // The bid result is sent before the show report, and onAdDestroy follows on
                    // the same listener.
                    if (listener != null && ad != null) {
                        listener.onBidResult(priceInfo, buildResultInfo());
                    }
                    AdReporter.reportAdShow(context, adType, slotId, 1, 2, appId, posId, requestId, priceInfo);
                    if (listener != null) {
                        listener.onAdDestroy();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }
            };
            //调用方法渲染开屏广告视图
            View splashContentView = ad.getView(context, adInteractionListener);
            try {
                // Clearing first leaves the ad view as the container's only child, sized to fill
                // it.
                container.removeAllViews();
                container.addView(splashContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e1) {
                e1.printStackTrace();
                if (listener != null) {
                    listener.onADError(100166);
                }
            }

        } catch (Exception e) {
            AdLog.error("galtedor_SPI", "ks request load ad 1", e);
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    /**
     * Holds constant sdkType and adType values plus the ids from load; requestId is null until an
     * ad has loaded.
     */
    public final AdResult buildResultInfo() {
        AdResult resultInfo = new AdResult();
        resultInfo.sdkType = 2;
        resultInfo.adType = 1;
        resultInfo.requestId = getRequestId();
        resultInfo.appId = appId;
        resultInfo.posId = posId;
        resultInfo.slotId = slotId;
        return resultInfo;
    }

    /**
     * The loss-ratio share of the stored ad's real price, truncated; e.g. a ratio of 0.9 and a
     * price of 1000 give 900.
     */
    public final int getExposureFailPrice() {
        return (int) (PriceUtil.getLossRatio() * getRealPrice(splashAd));
    }

    /**
     * Same formula as the public overload but for a given ad; reportBidFailed uses it as the
     * winning ECPM.
     */
    private int getExposureFailPrice(KsSplashScreenAd ks) {
        return (int) (PriceUtil.getLossRatio() * getRealPrice(ks));
    }

    /**
     * The real price minus the settle type's discount, truncated toward zero: a price of 1000 with
     * a 0.15 rate gives 850.
     */
    public final int getSettlePrice(KsSplashScreenAd ks) {
        try {
            int p = getRealPrice(ks);
            float m = PriceUtil.getDiscountRate(adParams.getSettleType());
            p = (int) (p * (1f - m));
            // Guards against rates above 1, which would make the price negative.
            if (p < 0) p = 0;
            return p;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * An ECPM below 1 is replaced by the configured minimum price. A null ad gives 0, and an
     * exception, such as a null adParams on the fallback, also gives 0.
     */
    public final int getRealPrice(KsSplashScreenAd ks) {
        int cpm = 0;
        try {
            if (ks != null) {
                cpm = ks.getECPM();
                if (cpm < 1) {
                    cpm = adParams.getMinPrice();
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return cpm;
    }

    /**
     * Maps the price type to the bidding figure: 0 gives -1, 1 the settle price and 2 the fixed
     * price. Any other type, or a null adParams, gives 0.
     */
    public final int getBiddingPriceFor(KsSplashScreenAd ks) {
        try {
            if (adParams.getPriceType() == 0) {
                return -1;
            } else if (adParams.getPriceType() == 1) {
                return getSettlePrice(ks);
            } else if (adParams.getPriceType() == 2) {
                return adParams.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Unlike getBiddingPriceFor, price type 0 yields the fixed price instead of -1.
     */
    public final int getBidPrice(KsSplashScreenAd ks) {
        try {
            if (adParams.getPriceType() == 0) {
                return adParams.getFixedPrice();
            } else if (adParams.getPriceType() == 1) {
                return getSettlePrice(ks);
            } else if (adParams.getPriceType() == 2) {
                return adParams.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        try {
            // Uses the same ECPM gate as reportBidFail; winPrice and lossReason are only logged,
            // and the SDK receives the loss-ratio price instead.
            int p4 = getEcpm(splashAd);
            if (p4 > 0) {
                AdLog.debug("galtedor_SPI", "ks sendLossNotification price=" + winPrice + " reason=" + lossReason);
                reportBidFailed(splashAd, 1);
            } else {
                AdLog.info("galtedor_SPI", "ks sendLossNotification not need");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        try {
            if (splashAd != null) {
                // The SDK is told its own ECPM as the bid; secondPrice only appears in the log,
                // and an ECPM of 0 sends nothing.
                int p = getEcpm(splashAd);
                if (p > 0) {
                    AdLog.debug("galtedor_SPI", "ks sendWinNotification price=" + secondPrice);
                    splashAd.setBidEcpm(p);
                } else {
                    AdLog.info("galtedor_SPI", "ks sendWinNotification not need");
                }
            } else {
                AdLog.info("galtedor_SPI", "ks sendWinNotification ad is null");
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A null ad is ignored and any SDK error is swallowed.
     */
    public final void reportBidFailed(KsSplashScreenAd ad, int isNotice) {
        if (ad != null) {
            try {
                AdExposureFailedReason failedReason = new AdExposureFailedReason();
                failedReason.setWinEcpm(getExposureFailPrice(ad));
                ad.reportAdExposureFailed(2, failedReason);
            } catch (Throwable e) {
            }
        }
    }
}
