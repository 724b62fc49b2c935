/*
 * Wraps the JADSplash SDK's splash ad in the SplashAdapter interface: load builds a slot sized
 * from the config or the screen, starts the SDK load and turns the SDK's callbacks into
 * SplashAdCallback events and AdReporter reports. On render success the SDK price is checked
 * against the floor price from the AdConfig before the ad is declared loaded, and the rendered
 * view is kept by weak reference so that show can later move it into the caller's container. The
 * private helpers at the end derive the final, discounted and mode-dependent prices from the SDK
 * price and the config; the render, exposure, click and close reports build their ReportParams
 * from them. load must run before show, and release drops the SDK ad, listener, context and
 * config.
 */
package ad.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import app.permission.AdLog;
import app.permission.DensityUtil;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import bidding.BidTracker;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashCountDownListener;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.lang.ref.WeakReference;

/**
 * One instance serves one load: load fills the fields below, and the SDK callbacks, show, the
 * report methods and the price helpers all read them.
 */
public class JdSplashAd implements SplashAdapter {
    private Context context;
    private SplashAdCallback listener;
    private JADSplash splashAd;
    private AdConfig adRequest;
    /**
     * Stays null until a render has succeeded; getRequestId returns it and the reports pass it on.
     */
    private String token;
    private String placeId;
    private String sourceId;
    private String requestId;
    /**
     * Stays 0 when the SDK availability check fails, because it is only read from the config in
     * the else branch.
     */
    private int adType = 0;
    /**
     * Held weakly so the adapter does not keep the rendered view alive; if the view is collected
     * before show, show reports error 100166.
     */
    private WeakReference<View> adViewRef;

    @Override
    public void load(AdConfig adRequest, SplashAdCallback callback) {
        this.context = adRequest.getContext();
        this.listener = callback;
        this.adRequest = adRequest;
        this.placeId = adRequest.getPlaceId();
        this.sourceId = adRequest.getSourceId();
        // When the SDK is unavailable only the error callback fires and no SDK object is created,
        // so a later show stops at the splashAd null check.
        if (!SdkChecker.isJdSdkAvailable()) {
            AdLog.debug("galtedor_SPIExp", "getAd, gdt aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        } else {
            try {
                adType = adRequest.getAdType();
                requestId = this.adRequest.getRequestId();
                placeId = adRequest.getPlaceId();
                sourceId = adRequest.getSourceId();
                BidTracker.getInstance().record(this.adRequest);
                // The floor price and price mode are read once here and captured by the callbacks,
                // so later changes to the config do not affect the floor check.
                int filP = adRequest.getFloorPrice();
                int priceMode = adRequest.getPriceMode();
                int width;
                int height;
                // Fall back to the screen size when no explicit size is configured
                if (adRequest.getWidth() == 0 || adRequest.getHeight() == 0) {
                    width = DensityUtil.toDp(context, (DensityUtil.getScreenWidth(context)));
                    height = DensityUtil.toDp(context, DensityUtil.getScreenHeight(context));
                } else {
                    width = DensityUtil.toDp(context, adRequest.getWidth());
                    height = DensityUtil.toDp(context, adRequest.getHeight());
                }
                // The skip time is fixed at 5 for every slot; only the slot id and size come from
                // the config.
                JADSlot jadSlot = new JADSlot.Builder()
                        .setSlotID(adRequest.getSlotId())
                        .setSize(width, height)
                        .setSkipTime(5).build();
                splashAd = new JADSplash(context, jadSlot);
                // The callbacks run after load returns and may arrive after release has cleared
                // the listener, which is why each one checks it for null.
                splashAd.loadAd(new JADSplashListener() {
                    @Override
                    public void onLoadFailure(int i, String s) {
                        AdLog.debug("galtedor_SPIExp", "jd error code: " + i + ", error: " + s);
                        if (listener != null) {
                            // SDK codes 3000 and 3101 map to error 100177 and every other load
                            // failure maps to 100167; no report is sent for load failures.
                            if (i == 3000 || i == 3101) {
                                listener.onADError(100177);
                            } else {
                                listener.onADError(100167);
                            }
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        AdLog.debug("galtedor_SPIExp", "jd onLoadSuccess");
                        try {
                            if (splashAd != null) {
                                // The countdown listener is attached only after a successful load,
                                // so ticks are only forwarded for a loaded ad.
                                splashAd.setCountDownListener(new JADSplashCountDownListener() {
                                    @Override
                                    public void onCountdown(int countdown) {
                                        try {
                                            AdLog.debug("galtedor_SPIExp", "JD onCountdown exp " + countdown);
                                            if (listener != null) {
                                                // The SDK countdown value is multiplied by 1000
                                                // before being passed on, e.g. 5 becomes 5000.
                                                listener.onADTick(countdown * 1000);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        try {
                            // A fresh token is created on each successful render and is reused by
                            // every later report and AdResult for this ad.
                            token = IdGenerator.generate();
                            // Here the second price is the discounted price, whereas exposure,
                            // click and close put computeBidPrice in that position.
                            int fp = computeFinalPrice();
                            int pp = computeDiscountedPrice();
                            int p3 = getBidPriceForMode();
                            int p1 = getSplashPrice();
                            int p2 = computeDiscountedPrice();
                            ReportParams reportParams = buildReportParams(fp, pp, p3, p1, p2);
                            MhExtSdk.logi("galtedor_SPIExp", "filP=" + filP);
                            MhExtSdk.logi("galtedor_SPIExp", "jd p1=" + fp + " p2=" + pp + " p3=" + p3);
                            // The floor check runs only for a positive floor; with a floor of 0 or
                            // below, any price is accepted.
                            if (filP > 0) {
                                // In price mode 1, a final price below 1 fails the load with
                                // report reason 5 before the floor is compared at all.
                                if (hasNoValidPrice()) {
                                    AdLog.debug("galtedor_SPIExp", "jd invalid fail");
                                    AdReporter.reportLoadFailure(context, adType, requestId, 1, 3, placeId,
                                            sourceId, token, 5, priceMode, reportParams);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    return;
                                }
                                // With a floor of 500, a final price of 450 fails with reason 1,
                                // while 500 or more succeeds with reason 2.
                                if(fp < filP) {
                                    AdReporter.reportLoadFailure(context, adType, requestId, 1, 3, placeId,
                                            sourceId, token, 1, priceMode, reportParams);
                                    AdLog.debug("galtedor_SPIExp", "jd  no bid  final price load bidding fail");
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    return;
                                }else{
                                    AdLog.debug("galtedor_SPIExp", "jd  no bid final price bidding success");
                                    AdReporter.reportLoadSuccess(context, adType, requestId, 1, 3, placeId,
                                            sourceId, token, 2, priceMode, reportParams);
                                    if (listener != null) {
                                        // The expiry passed on is 1800000 ms, i.e. 30 minutes,
                                        // after now on the elapsed-realtime clock.
                                        listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                                    }
                                }
                            } else {
                                // Without a floor, the load is reported as a success with reason
                                // 1, whatever the price is.
                                AdLog.debug("galtedor_SPIExp", "jd  no bid no final price load success");
                                AdReporter.reportLoadSuccess(context, adType, requestId, 1, 3, placeId,
                                        sourceId, token, 1, priceMode, reportParams);
                                if (listener != null) {
                                    listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                                }
                            }
                            // The view is bound only after onADLoaded has returned, so show finds
                            // it only once this callback has finished; the early returns above
                            // leave adViewRef null and show then reports 100166.
                            bindView(view);
                        } catch (Exception e) {
                            // Any exception while pricing or reporting leads to a reason 6 failure
                            // report without price params and error 100168, even if onADLoaded was
                            // already delivered.
                            AdLog.error("galtedor_SPIExp", "jd load success error", e);
                            AdReporter.reportLoadFailure(context, adType, requestId, 1, 3, placeId,
                                    sourceId, token, 6, priceMode, null);
                            if (listener != null) {
                                listener.onADError(100168);
                            }
                        }
                    }

                    @Override
                    public void onRenderFailure(int i, String s) {
                        AdLog.debug("galtedor_SPIExp", "JD onRenderFailure");
                        if (listener != null) {
                            // A render failure reports the same error as a generic load failure
                            // and sends no report.
                            listener.onADError(100167);
                        }
                    }

                    @Override
                    public void onExposure() {
                        if (listener != null) {
                            // The exposure report and onBidResult both sit inside the listener
                            // check, so after release no exposure report is sent.
                            int fp = computeFinalPrice();
                            int pp = computeBidPrice();
                            int p3 = getBidPriceForMode();
                            int p1 = getSplashPrice();
                            int p2 = computeDiscountedPrice();
                            ReportParams reportParams = buildReportParams(fp, pp, p3, p1, p2);
                            AdReporter.reportExposure(context, adType, requestId, 1, 3, placeId,
                                    sourceId, token, reportParams);
                            listener.onBidResult(reportParams, buildResult());
                        }
                    }

                    @Override
                    public void onClick() {
                        AdLog.debug("galtedor_SPIExp", "JD onClick");
                        if (listener != null) {
                            // The listener is notified before the click report is built, and
                            // exceptions from building or sending the report are swallowed so they
                            // cannot affect the callback.
                            listener.onAdResult(buildResult());
                        }
                        try {
                            int fp = computeFinalPrice();
                            int pp = computeBidPrice();
                            int p3 = getBidPriceForMode();
                            int p1 = getSplashPrice();
                            int p2 = computeDiscountedPrice();
                            ReportParams reportParams = buildReportParams(fp, pp, p3, p1, p2);
                            AdReporter.reportClick(context, adType, requestId, 1, 3, placeId,
                                    sourceId, token, reportParams);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onClose() {
                        AdLog.debug("galtedor_SPIExp", "JD onClose");
                        if (listener != null) {
                            // Only the dismissal is forwarded here; the close report itself is
                            // sent by onClose2.
                            listener.onADDismissed();
                        }
                    }
                });
            } catch (Throwable throwable) {
                if (null != listener) {
                    listener.onADError(100167);
                }
            }
        }
    }

    @Override
    public String getRequestId() {
        // Returns the per-render token, not the request id from the config.
        return this.token;
    }

    private void bindView(View view) {
        if (view != null) {
            try {
                adViewRef = new WeakReference<>(view);
            } catch (Exception e) {
                AdLog.error("galtedor_SPIExp", "jd loadSuccess error", e);
            }
        }
    }

    @Override
    public void show(ViewGroup viewGroup, View topView) {
        // show has three preconditions, each checked in turn: the SDK ad exists, the container is
        // non-null and the rendered view is still reachable; any failure reports 100166 and
        // returns.
        if (splashAd == null) {
            if (listener != null) {
                listener.onADError(100166);
                AdLog.debug("galtedor_SPIExp", "showAd mJdNativeAd == null");
            }
            return;
        }
        ViewGroup mAdContainer = viewGroup;
        if (mAdContainer == null) {
            if (listener != null) {
                listener.onADError(100166);
                AdLog.debug("galtedor_SPIExp", "showAd container == null");
            }
            return;
        }
        try {
            if (adViewRef == null || adViewRef.get() == null) {
                if (listener != null) {
                    listener.onADError(100166);
                    AdLog.debug("galtedor_SPIExp", "jd showAd ad is null");
                }
                return;
            }
            if (topView != null) {
                try {
                    // The top view is hidden before the ad view is added, and a failure to hide it
                    // is ignored.
                    topView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
            View adView = adViewRef.get();
            // The container is emptied so the ad view is its only child; if the view already has a
            // parent, addView throws IllegalStateException, which the catch below turns into
            // 100166.
            mAdContainer.removeAllViews();
            mAdContainer.addView(adView);
        } catch (Throwable throwable) {
            AdLog.error("galtedor_SPIExp", "showAd jd", throwable);
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    @Override
    public void onShow() {
        // Show and interaction reports carry no price params, only the identifiers and the token.
        AdReporter.reportShow(context, adType, requestId, 1, 3, placeId,
                sourceId, token);
    }

    @Override
    public void onClick2() {
        AdReporter.reportInteraction(context, adType, requestId, 1, 3, placeId,
                sourceId, token);
    }

    @Override
    public void onBidFail() {
        AdLog.debug("galtedor_SPIExp", "jd bidFail");
    }

    @Override
    public int getPrice3() {
        return computeDiscountedPrice();
    }

    @Override
    public int getBidPrice() {
        return computeBidPrice();
    }

    @Override
    public void sendWinNotification(int i) {
        // Win and loss notifications are only logged; nothing is sent to the SDK.
        AdLog.debug("galtedor_SPIExp", "jd sendWinNotification price=" + i);
    }

    @Override
    public void sendLossNotification(int i, int i1) {
        AdLog.debug("galtedor_SPIExp", "jd sendLossNotification price=" + i + " reason=" + i1);
    }

    @Override
    public void onClose2() {
        try {
            // A close report with price params is sent when an SDK ad exists, otherwise
            // reportCloseNoAd; any exception is swallowed.
            if (splashAd != null) {
                int fp = computeFinalPrice();
                int pp = computeBidPrice();
                int p3 = getBidPriceForMode();
                int p1 = getSplashPrice();
                int p2 = computeDiscountedPrice();
                ReportParams reportParams = buildReportParams(fp, pp, p3, p1, p2);
                AdReporter.reportClose(context, adType, requestId, 1, 3, placeId,
                        sourceId, token, reportParams);
            } else {
                AdReporter.reportCloseNoAd(context, adType, requestId, 1, 3, placeId,
                        sourceId, token);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        try {
            if (splashAd != null) {
                AdLog.debug("galtedor_SPIExp", "jd destroy()");
                // splashAd is destroyed but not set to null, so a show after release passes the
                // first check and stops at the null adViewRef.
                splashAd.destroy();
            }
            adViewRef = null;
            listener = null;
            context = null;
            if (adRequest != null) {
                // The config's listener is cleared before the config reference is dropped.
                adRequest.setListener(null);
            }
            adRequest = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release2() {
    }

    private ReportParams buildReportParams(int fp, int pp, int p3, int p1, int p2) {
        ReportParams reportParams = new ReportParams();
        // The config fields are copied only while adRequest is set; after release only the five
        // passed-in prices are filled.
        if (adRequest != null) {
            reportParams.floorPrice = adRequest.getFloorPrice();
            reportParams.basePrice = adRequest.getBasePrice();
            reportParams.fixedPrice = adRequest.getFixedPrice();
            reportParams.priceMode = adRequest.getPriceMode();
            reportParams.discount = adRequest.getDiscount();
        }
        reportParams.finalPrice = fp;
        reportParams.bidPrice = pp;
        reportParams.modePrice = p3;
        reportParams.rawPrice = p1;
        reportParams.discountedPrice = p2;
        return reportParams;
    }

    private int getBidPriceForMode() {
        try {
            // Price modes 0 and 2 use the fixed price and mode 1 uses the discounted price; any
            // other mode, or an exception such as a null config after release, gives 0.
            if (adRequest.getPriceMode() == 0) {
                return adRequest.getFixedPrice();
            } else if (adRequest.getPriceMode() == 1) {
                return computeDiscountedPrice();
            } else if (adRequest.getPriceMode() == 2) {
                return adRequest.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private int computeBidPrice() {
        try {
            // This differs from getBidPriceForMode only in mode 0, where it returns -1 instead of
            // the fixed price.
            if (adRequest.getPriceMode() == 0) {
                return -1;
            } else if (adRequest.getPriceMode() == 1) {
                return computeDiscountedPrice();
            } else if (adRequest.getPriceMode() == 2) {
                return adRequest.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private boolean hasNoValidPrice() {
        try {
            // Returns true only in price mode 1 with a final price below 1, meaning both the SDK
            // price and the base price are below 1; other modes never count as invalid.
            if (adRequest.getPriceMode() == 1 && computeFinalPrice() < 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private AdResult buildResult() {
        AdResult result = new AdResult();
        // The platform and format are fixed values, and the token is the per-render one from
        // getRequestId.
        result.platform = 3;
        result.adFormat = 1;
        result.token = getRequestId();
        result.placeId = placeId;
        result.sourceId = sourceId;
        result.requestId = requestId;
        return result;
    }

    private int getSplashPrice() {
        try {
            if (splashAd != null) {
                // Returns the raw SDK price with no base-price fallback, or 0 when there is no SDK
                // ad or the call throws.
                return splashAd.getJADExtra().getPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private int computeFinalPrice() {
        try {
            if (splashAd != null) {
                int price = splashAd.getJADExtra().getPrice();
                // An SDK price of 0 with a base price of 300 gives 300, while an SDK price of 700
                // gives 700 whatever the base price is.
                if (price < 1) {
                    price = adRequest.getBasePrice();
                }
                return price;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private int computeDiscountedPrice() {
        int price = 0;
        try {
            // The SDK price is queried again here. A final price of 1000 with a rate of 0.2 gives
            // 800; 999 with 0.15 gives 849.15, which is truncated to 849; a rate above 1 gives a
            // negative value, which is clamped to 0.
            float discountRate = PriceUtil.toRate(adRequest.getDiscount());
            price = Math.max((int) ((1.0f - discountRate) * computeFinalPrice()), 0);
        } catch (Exception e) {
        }
        return price;
    }

}
