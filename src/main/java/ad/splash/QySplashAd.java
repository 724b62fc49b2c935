/*
 * Wraps a splash ad from the QyClient SDK behind SplashAdapter. load initializes the SDK through
 * QySdkManager and requests an ad. When the ad arrives, it is priced, checked against the
 * configured filter price, stored, reported through AdReporter, and the SplashAdCallback is told
 * the outcome. show attaches the ad view to a parent and forwards interaction events. The price
 * helpers derive the values for each report from the ad's "price" extra and the AdConfig. Fields
 * set in load, and bidId set on each load callback, feed every later report, so load must come
 * before show, the price getters and notifications.
 */
package ad.splash;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.AdReporter;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;

import sdk.QySdkManager;
import bidding.BidNotifier3;

public class QySplashAd implements SplashAdapter {

    private static final String TAG = "adsdk_SPI";

    public Context context;
    public SplashAdCallback listener;
    public int adType = 0;
    /**
     * Set only when a loaded ad passes the price rules; while it is null, show reports error
     * 100166.
     */
    public IQySplash splashAd;
    public String reqId;
    public String appId;
    public String posId;
    /**
     * Regenerated on each non-null load callback and returned by getRequestId, so every report for
     * that load shares one id.
     */
    public String bidId;
    public AdConfig adRequest;


    public final void setSplashAd(IQySplash ad) {
        try {
            splashAd = ad;
        } catch (Throwable th) {
            AdLog.e(TAG, "qy error", th);
        }
    }


    /**
     * requestId comes from bidId, so it is null until an ad has loaded; 7 is the same platform
     * code passed to every AdReporter call here.
     */
    public final AdResult buildResult() {
        AdResult adResult = new AdResult();

        adResult.platform = 7;
        adResult.adStyle = 1;
        adResult.requestId = getRequestId();
        adResult.appId = appId;
        adResult.posId = posId;
        adResult.reqId = reqId;
        return adResult;
    }


    /**
     * 销毁
     */
    @Override
    public void release() {

        // After release, the price helpers that read adRequest fall into their catch blocks and
        // return 0.
        AdLog.d(TAG, "qy destroy");
        listener = null;
        context = null;
        if (adRequest != null) {
            adRequest.setAdListener(null);
        }
        adRequest = null;
    }

    @Override
    public int getPrice3() {
        // Returns the discounted price of the stored ad; this is 0 if no ad has been stored.
        return discountedPriceOf(splashAd);
    }

    @Override
    public void load(AdConfig adConfig, SplashAdCallback splashAdCallback) {

        // These three are assigned before the availability check so that every error path below
        // can still reach the listener.
        context = adConfig.getContext();
        this.listener = splashAdCallback;
        adRequest = adConfig;

        if (SdkChecker.isQyAvailable()) {
            AdLog.d(TAG, "getAd, qy aar ok");

            try {
                adType = adConfig.getAdType();
                reqId = adRequest.getReqId();
                appId = adConfig.getAppId();
                posId = adConfig.getPosId();


                context.getApplicationContext();
                // Copied into finals so the anonymous load listener reads the values as they were
                // when load was called.
                final int finalFilterPrice = adConfig.getFilterPrice();
                final int finalBidType = adConfig.getBidType();

                QySdkManager.init(context, adRequest.getInitAppId(), adRequest.getInitAppKey(), adRequest.getInitExtra(), adRequest);
                QyClient client = QySdkManager.getClient();
                // A null client after init means initialization failed; this reports 100161 and no
                // request is made.
                if (client == null) {
                    AdLog.d(TAG, "qy init finish fail");
                    if (listener != null) listener.onADError(100161);
                    return;
                }

                IQYNative qyAdNative = client.createAdNative(context);

                // Pre-request is enabled and the timeout is 2000; an SDK timeout arrives as
                // onTimeout and maps to error 100173.
                QyAdSlot adSlot = QyAdSlot.newQySplashAdSlot()
                        .supportPreRequest(true)
                        .codeId(adRequest.getCodeId())
                        .splashLogo(R.drawable.mh_ad_logo2)
                        .timeout(2000)
                        .build();

                qyAdNative.loadSplashAd(adSlot, new IQYNative.SplashAdListener() {
                    @Override
                    public void onSplashAdLoad(IQySplash ad) {
                        AdLog.d(TAG, "qy onSplashAdLoad: finish");
                        try {
                            // A null ad returns without calling the listener, so the caller gets
                            // neither onADLoaded nor onADError.
                            if (ad == null) {
                                AdLog.d(TAG, "qy onSplashAdLoad, ad == null");
                                return;
                            }

                            bidId = IdGenerator.generate();
                            int p1 = effectivePriceOf(ad);
                            int p2 = bidPriceOf(ad);
                            int p3 = displayPriceOf(ad);
                            int p4 = parseAdPrice(ad);
                            int p5 = discountedPriceOf(ad);

                            ReportParams reportParams = buildBidInfo(p1, p2, p3, p4, p5);

                            MhExtSdk.logi(TAG, "filP=" + finalFilterPrice);
                            MhExtSdk.logi(TAG, "qy type=" + finalBidType + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);

                            // A filter price of 0 or less skips bidding and accepts the ad with
                            // reason 1. Otherwise, with filter 100: price "150" gives p1 150,
                            // which is at least 100, so success with reason 2; price "80" gives
                            // failure with reason 1; bid type 1 with no usable price and default 0
                            // is invalid, reason 5.
                            if (finalFilterPrice > 0) {
                                if (checkInvalid(ad)) {
                                    AdLog.d(TAG, "qy invalid fail");
                                    AdReporter.reportFailure(context, adType, reqId, 1, 7, appId, posId, bidId, 5, finalBidType, reportParams);
                                    if (listener != null)
                                        listener.onADError(100176);
                                } else {
                                    if (p1 >= finalFilterPrice) {
                                        AdLog.d(TAG, "qy  final price bidding success");

                                        setSplashAd(ad);
                                        AdReporter.reportSuccess(context, adType, reqId, 1, 7, appId, posId, bidId, 2, finalBidType, reportParams);
                                        // The expiry is elapsedRealtime plus 1,800,000 ms, i.e. 30
                                        // minutes.
                                        if (listener != null)
                                            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                                    } else {
                                        AdLog.d(TAG, "qy bid fail");
                                        AdReporter.reportFailure(context, adType, reqId, 1, 7, appId, posId, bidId, 1, finalBidType, reportParams);
                                        if (listener != null)
                                            listener.onADError(100176);
                                    }
                                }
                            } else {
                                AdLog.d(TAG, "qy no final price load success");
                                setSplashAd(ad);
                                AdReporter.reportSuccess(context, adType, reqId, 1, 7, appId, posId, bidId, 1, finalBidType, reportParams);
                                if (listener != null)
                                    listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                            }
                        } catch (Exception e) {
                            // Any exception while pricing or reporting is sent as reason 6 with no
                            // params and error 100168.
                            AdLog.e(TAG, "qy load Exception", e);
                            AdReporter.reportFailure(context, adType, reqId, 1, 7, appId, posId, bidId, 6, finalBidType, null);
                            if (listener != null)
                                listener.onADError(100168);

                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The SDK's code and message are only logged; the listener always receives
                        // 100167.
                        AdLog.d(TAG, "qy onSplashAdLoad: onError, code: " + i + " msg=" + s);
                        if (listener != null) listener.onADError(100167);

                    }

                    @Override
                    public void onTimeout() {
                        AdLog.d(TAG, "qy onSplashAdLoad: onTimeout");
                        if (listener != null)
                            listener.onADError(100173);

                    }

                });

            } catch (Throwable e) {
                AdLog.e(TAG, "qy init load ad ", e);
                if (listener != null) listener.onADError(100167);
            }

        } else {
            AdLog.d(TAG, "getAd, qy aar failed");

            if (listener != null)
                listener.onADError(100162);
        }

    }

    /**
     * @return 请求id
     */
    @Override
    public String getRequestId() {
        return bidId;
    }


    /**
     * 展示上报
     */
    @Override
    public void onShow() {
        AdReporter.reportShow(context, adType, reqId, 1, 7, appId, posId, bidId);
    }

    @Override
    public void show(ViewGroup parent, View view) {
        MhExtSdk.logi(TAG, "qy showAd ");
        if (splashAd == null) {
            if (listener != null) listener.onADError(100166);
            return;
        }

        if (parent == null) {
            if (listener != null) listener.onADError(100166);
            return;
        }


        try {

            // Hides the caller's view before the splash view is attached; an exception from it is
            // ignored.
            if (view != null) {
                try {
                    view.setVisibility(View.GONE);
                } catch (Exception exception1) {
                }
            }

            splashAd.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {

                @Override
                public void onAdShow() {
                    AdLog.d(TAG, "qy onAdShow");

                    // Prices are recomputed from the stored ad at show time, so a discount change
                    // in adRequest since load is reflected here.
                    int p1 = effectivePriceOf(splashAd);
                    int p2 = bidPriceOf(splashAd);
                    int p3 = displayPriceOf(splashAd);
                    int p4 = parseAdPrice(splashAd);
                    int p5 = discountedPriceOf(splashAd);

                    ReportParams reportParams = buildBidInfo(p1, p2, p3, p4, p5);
                    AdReporter.reportShowWithPrice(context, adType, reqId, 1, 7, appId, posId, bidId, reportParams);

                    if (listener != null) listener.onBidResult(reportParams, buildResult());


                    // onAdDestroy is sent right after the show report, in its own try so a
                    // listener exception does not escape the SDK callback.
                    try {
                        if (listener != null) listener.onAdDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onAdClick() {
                    AdLog.d(TAG, "qy onAdClick");
                    // The click result goes to the listener before the priced report; failures in
                    // the report are swallowed.
                    if (listener != null) listener.onAdResult(buildResult());

                    try {
                        int p1 = effectivePriceOf(splashAd);
                        int p2 = bidPriceOf(splashAd);
                        int p3 = displayPriceOf(splashAd);
                        int p4 = parseAdPrice(splashAd);
                        int p5 = discountedPriceOf(splashAd);


                        ReportParams reportParams = buildBidInfo(p1, p2, p3, p4, p5);
                        AdReporter.reportClickWithPrice(context, adType, reqId, 1, 7, appId, posId, bidId, reportParams);
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onAdSkip() {
                    AdLog.d(TAG, "qy onAdSkip");
                    // A skip maps to onClose, while a natural end maps to onADDismissed.
                    if (listener != null) listener.onClose();
                }

                @Override
                public void onAdTimeOver() {
                    AdLog.d(TAG, "qy onAdTimeOver");
                    if (listener != null) listener.onADDismissed();
                }
            });


            // Existing children are cleared so the splash view alone fills the parent.
            parent.removeAllViews();
            parent.addView(splashAd.getSplashView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) listener.onADError(100166);
        }


    }

    @Override
    public int getExtraPrice() {
        // Follows bidPriceOf, so bid type 0 yields -1.
        return bidPriceOf(splashAd);
    }

    /**
     * Reads the "price" extra as a String. It yields 0 for a null ad or map, a missing or empty
     * value, non-numeric text or a non-String value, since each exception is caught. For example,
     * "120" gives 120.
     */
    public final int parseAdPrice(IQySplash ad) {
        int adPrice = 0;
        try {

            Map adExtra = ad.getAdExtra();
            String strPrice = (String) adExtra.get("price");
            if (!TextUtils.isEmpty(strPrice)) {
                adPrice = Integer.parseInt(strPrice);
            }
        } catch (Exception e) {
        }
        return adPrice;
    }

    /**
     * Config fields are copied only while adRequest is set; the five prices fill effectivePrice,
     * bidPrice, displayPrice, adPrice and discountedPrice in argument order.
     */
    public final ReportParams buildBidInfo(int bp, int bp2, int bp3, int qyP, int qyDp) {
        ReportParams params = new ReportParams();
        if (adRequest != null) {
            params.filterPrice = adRequest.getFilterPrice();
            params.defaultPrice = adRequest.getDefaultPrice();
            params.basePrice = adRequest.getBasePrice();
            params.bidType = adRequest.getBidType();
            params.discount = adRequest.getDiscount();
        }

        params.effectivePrice = bp;
        params.bidPrice = bp2;
        params.displayPrice = bp3;
        params.adPrice = qyP;
        params.discountedPrice = qyDp;
        return params;
    }


    @Override
    public void onClose2() {
        // Uses the same five-price calculation as show and click; any failure is swallowed, so
        // nothing is reported then.
        try {

            int p1 = effectivePriceOf(splashAd);
            int p2 = bidPriceOf(splashAd);
            int p3 = displayPriceOf(splashAd);
            int p4 = parseAdPrice(splashAd);
            int p5 = discountedPriceOf(splashAd);

            ReportParams reportParams = buildBidInfo(p1, p2, p3, p4, p5);
            AdReporter.reportCloseWithPrice(context, adType, reqId, 1, 7, appId, posId, bidId, reportParams);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick2() {
        // Unlike the SDK click callback, this report carries no prices.
        AdReporter.reportClick(context, adType, reqId, 1, 7, appId, posId, bidId);
    }

    /**
     * Bid type 0 gives -1, type 1 the discounted price, type 2 the base price, and any other type
     * 0; a null adRequest also gives 0.
     */
    public final int bidPriceOf(IQySplash ad) {
        int bidPrice = 0;
        try {
            if (adRequest.getBidType() == 0) {
                bidPrice = -1;
            } else if (adRequest.getBidType() == 1) {
                bidPrice = discountedPriceOf(ad);
            } else if (adRequest.getBidType() == 2) {
                bidPrice = adRequest.getBasePrice();
            }
        } catch (Exception e) {
        }
        return bidPrice;
    }

    /**
     * Falls back to the default price when the parsed price is below 1: price "0" with default 50
     * gives 50. A null ad gives 0 without consulting the default.
     */
    public final int effectivePriceOf(IQySplash ad) {
        int effectivePrice = 0;
        if (ad != null) {
            try {
                int adPrice = parseAdPrice(ad);
                if(adPrice<1){
                    adPrice= adRequest.getDefaultPrice();
                }
                effectivePrice = adPrice;

            } catch (Exception e) {
            }
        }

        return effectivePrice;
    }

    /**
     * The effective price is scaled by 1 minus PriceUtil.discountOf of the configured discount,
     * truncated toward zero and clamped at 0. If discountOf gave 0.2, price 150 would become 120.
     */
    public final int discountedPriceOf(IQySplash ad) {
        int discountPrice = 0;
        try {
            int price = effectivePriceOf(ad);
            float discount = (float) (1 - PriceUtil.discountOf(adRequest.getDiscount()));
            discountPrice = (int) (price * discount);
            discountPrice = Math.max(discountPrice, 0);
        } catch (Exception e) {
        }
        return discountPrice;
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        // The incoming price and reason are only logged. The loss notice goes out only when the ad
        // has a positive price; a null splashAd is just logged and then parses as 0, so nothing is
        // sent.
        AdLog.d(TAG, "qy sendWinNotification price=" + price + " reason=" + reason);
        try {
            if (splashAd == null) {
                AdLog.d(TAG, "qy loss ad null");
            }
            int adPrice = parseAdPrice(splashAd);
            if (adPrice > 0) {
                AdLog.d(TAG, "qy sendLossNotification price=" + price + " reason=" + reason);
                BidNotifier3.notifyLoss(splashAd, 1);
            } else {
                AdLog.i(TAG, "qy sendLossNotification not need");
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        AdLog.d(TAG, "qy sendWinNotification price=" + secondPrice);
        try {
            if (splashAd == null) {
                AdLog.d(TAG, "qy win ad null");
            }
            int adPrice = parseAdPrice(splashAd);
            if (adPrice > 0) {
                AdLog.d(TAG, "qy sendWinNotification success");
                BidNotifier3.notifyWin(splashAd, adPrice);
            } else {
                AdLog.i(TAG, "qy sendWinNotification not need");
            }
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onBidFail() {
        AdLog.d(TAG, "qy bidFail");
    }

    @Override
    public void onBidWin() {

    }


    /**
     * Bid types 0 and 2 both show the base price, type 1 the discounted price, and any other type
     * 0.
     */
    public final int displayPriceOf(IQySplash ad) {
        int displayPrice = 0;
        try {
            if (adRequest.getBidType() == 0) {
                displayPrice = adRequest.getBasePrice();
            } else if (adRequest.getBidType() == 1) {
                displayPrice = discountedPriceOf(ad);
            } else if (adRequest.getBidType() == 2) {
                displayPrice = adRequest.getBasePrice();
            }
        } catch (Exception e) {
        }

        return displayPrice;
    }

    /**
     * Only bid type 1 can be invalid, and only when the effective price, after the default
     * fallback, is below 1.
     */
    public final boolean checkInvalid(IQySplash ad) {
        boolean invalid = false;

        try {
            if (adRequest.getBidType() == 1) {
                if (effectivePriceOf(ad) < 1) {
                    invalid = true;
                }
            }
        } catch (Exception e) {
        }

        return invalid;
    }

}
