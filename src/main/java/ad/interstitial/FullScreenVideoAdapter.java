/*
 * Loads a full-screen video ad through the CSJ SDK's TTAdNative and adapts it to
 * InterstitialAdapter: loadAd checks SDK availability and the Activity context, starts the SDK,
 * then issues a preload request whose callbacks apply a floor-price check before keeping the ad.
 * The load callback stores the ad, generates the request id and tells the listener; the cached
 * callback wires show, click and close events to both the listener and AdReporter. The price
 * helpers derive p1–p5 from the AdConfig kept by loadAd, so loadAd must run before show or any
 * reporting method. release drops the ad and listener, after which callbacks stop notifying.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import csj.CsjSdkManager;

/**
 * The fields hold state from the latest loadAd; sourceType, bidToken, appId and slotId are copied
 * out of the config so that every later report uses the same values.
 */
public class FullScreenVideoAdapter implements InterstitialAdapter {
    private AdConfig config;
    private InterstitialAdListener2 listener;
    /**
     * Set only when the load callback accepts the ad; while it is null, show() returns without
     * doing anything.
     */
    private TTFullScreenVideoAd fullScreenAd;

    private int sourceType = 0;
    /**
     * Stays null until the load callback generates it, so reports sent before a load succeeds
     * carry a null id.
     */
    private String requestId;
    private String bidToken;
    private String appId;
    private String slotId;

    /**
     * Must be an Activity for a load to proceed, because show() casts it to Activity.
     */
    private Context context;

    /**
     * Only writes a log entry; nothing is sent to the SDK or the reporter.
     */
    @Override
    public void reportBidFail() {
        AdLog.d("galtedor_interstitial", "cjs bidFail");
    }

    /**
     * Only writes the winning price and reason to the log.
     */
    @Override
    public void sendLossNotification(int win_ecpm, int loss_reason) {
        AdLog.d("galtedor_interstitial", "csj sendWinNotification price=" + win_ecpm + " reason=" + loss_reason);

    }

    @Override
    public void sendWinNotification(int winPrice) {
        AdLog.d("galtedor_interstitial", "csj sendWinNotification price=" + winPrice);
    }


    @Override
    public void loadAd(AdConfig adConfig, InterstitialAdListener2 adListener) {
        context = adConfig.getContext();
        this.listener = adListener;
        config = adConfig;
        if (SdkChecker.isCsjAvailable()) {
            AdLog.d("galtedor_interstitial", "getAd, csj aar ok");
            // The application context is used for SDK init and start, while the Activity context
            // itself creates the TTAdNative.
            final Context currActivity = context.getApplicationContext();
            try {
                sourceType = adConfig.getSourceType();
                bidToken = config.getBidToken();
                appId = adConfig.getAppId();
                slotId = adConfig.getSlotId();
                // Captured as a final local so the anonymous callbacks can pass it to
                // reportLoadFail and reportLoadSuccess.
                final int adType = adConfig.getBiddingType();
                // A non-Activity context is reported and loading stops
                if (!(context instanceof Activity)) {
                    if (listener != null) {
                        listener.onADError(100164);
                    }
                    return;
                }
                // Init and start run on every load, before the native loader is fetched from the
                // manager.
                CsjSdkManager.init(currActivity, config.getChannelAppId(), adConfig.getChannelInitParam());
                CsjSdkManager.start(currActivity);
                TTAdNative mTTAdNative = CsjSdkManager.getAdManager().createAdNative(context);

                // Requests a preload-type slot whose auto-play flag and code id both come from the
                // config.
                AdSlot adSlot = new AdSlot.Builder().setIsAutoPlay(config.isAutoPlay()).setCodeId(config.getCodeId()).
                        setAdLoadType(TTAdLoadType.PRELOAD).build();

                mTTAdNative.loadFullScreenVideoAd(
                        adSlot,
                        new TTAdNative.FullScreenVideoAdListener() {
                            // The SDK's own code and message are only logged; the listener always
                            // receives the fixed code 100167.
                            @Override
                            public void onError(int code, String message) {
                                AdLog.d("galtedor_interstitial", "csj onError code=" + code + "  " + message);
                                if (listener != null) {
                                    listener.onADError(100167);
                                }
                            }

                            @Override
                            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                                try {
                                    MhExtSdk.logi("galtedor_interstitial", "filP=" + adConfig.getFloorPrice());
                                    // p1 is the raw bid price, p2 depends on the bidding type, p3
                                    // is the current bid price, p4 is always 0 and p5 is the
                                    // discounted floor value.
                                    int p1 = getBidPriceValue();
                                    int p2 = getBidType();
                                    int p3 = getCurrentBidPrice();
                                    int p4 = getZero();
                                    int p5 = getFloorPriceValue();
                                    ReportParams params = buildReport(p1, p2, p3, p4, p5);
                                    MhExtSdk.logi("galtedor_interstitial", "csj type="+adConfig.getBiddingType()+" p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                                    // Generated here, so this load's outcome report and the later
                                    // show, click and close reports share one id.
                                    requestId = IdGenerator.generate();
                                    // A floor price of zero or less skips both price checks and
                                    // accepts the ad, reporting result 1.
                                    if (config.getFloorPrice() > 0) {
                                        // Checked before the price comparison, so a type-1 bid
                                        // below 1 is reported with reason 5, not 1.
                                        if (isBidInvalid()) {
                                            AdLog.d("galtedor_interstitial", "csj invalid fail");
                                            AdReporter.reportLoadFail(context, sourceType, bidToken, 3, 5, appId, slotId,
                                                    requestId, 5, adType, params);
                                            if (listener == null) return;
                                            listener.onADError(100176);
                                            return;
                                        }

                                        // Compares the raw bid price with the config floor price:
                                        // floor 500 and bid 450 reject with reason 1, while a bid
                                        // of 500 is accepted and reported as 2.
                                        if (p1 < adConfig.getFloorPrice()) {
                                            AdLog.d("galtedor_interstitial", "csj  final price load bidding fail");
                                            AdReporter.reportLoadFail(context, sourceType, bidToken, 3, 5, appId, slotId,
                                                    requestId, 1, adType, params);
                                            if (listener == null) return;
                                            listener.onADError(100176);
                                            return;
                                        }

                                        AdLog.d("galtedor_interstitial", "csj  final price bidding success");
                                        // The ad is stored only on the two success paths, so the
                                        // rejection returns above leave fullScreenAd unchanged.
                                        fullScreenAd = ad;
                                        AdReporter.reportLoadSuccess(context, sourceType, bidToken, 3, 5, appId, slotId,
                                                requestId, 2, adType, params);
                                    } else {
                                        AdLog.d("galtedor_interstitial", "csj success  no need bid");
                                        // 不走竞价成功 WIN
                                        fullScreenAd = ad;
                                        AdReporter.reportLoadSuccess(context, sourceType, bidToken, 3, 5, appId, slotId,
                                                requestId, 1, adType, params);
                                    }

                                    // Reached only on success, where fullScreenAd was just set, so
                                    // the listener receives onADReceive.
                                    notifyListener();
                                } catch (Exception e) {
                                    AdLog.e("galtedor_interstitial", "csj other Exception", e);
                                    AdReporter.reportLoadFail(context, sourceType, bidToken, 3, 5, appId, slotId,
                                            requestId, 6, adType, null);
                                    if (listener != null) {
                                        listener.onADError(100168);
                                    }
                                }
                            }

                            @Override
                            public void onFullScreenVideoCached() {
                            }

                            @Override
                            public void onFullScreenVideoCached(final TTFullScreenVideoAd ad) {
                                try {
                                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                        @Override
                                        public void onAdShow() {
                                            AdLog.d("galtedor_interstitial", "csj onAdShow");
                                            int p1 = getBidPriceValue();
                                            int p2 = getBidType();
                                            int p3 = getCurrentBidPrice();
                                            int p4 = getZero();
                                            int p5 = getFloorPriceValue();
                                            ReportParams params = buildReport(p1, p2, p3, p4, p5);
                                            if (listener != null) {
                                                // The listener is told about the exposure before
                                                // AdReporter.reportAdShow runs, and both use the
                                                // same params.
                                                listener.onAdExposed(params, buildResult());
                                            }
                                            AdReporter.reportAdShow(context, sourceType, bidToken, 3, 5, appId, slotId,
                                                    requestId, params);
                                        }

                                        @Override
                                        public void onAdVideoBarClick() {
                                            AdLog.d("galtedor_interstitial", "csj onAdVideoBarClick");
                                            // Listener notification and click reporting sit in
                                            // separate try blocks, so an exception in the listener
                                            // does not stop the click report.
                                            try {
                                                if (listener != null) {
                                                    listener.onAdClicked(buildResult());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                int p1 = getBidPriceValue();
                                                int p2 = getBidType();
                                                int p3 = getCurrentBidPrice();
                                                int p4 = getZero();
                                                int p5 = getFloorPriceValue();
                                                ReportParams params = buildReport(p1, p2, p3, p4, p5);
                                                AdReporter.reportAdClick(context, sourceType, bidToken, 3, 5, appId, slotId,
                                                        requestId, params);
                                            } catch (Exception e2) {

                                            }
                                        }

                                        @Override
                                        public void onAdClose() {
                                            // Only the listener is notified here; close reporting
                                            // happens in onClose2.
                                            AdLog.d("galtedor_interstitial", "csj onAdClose");
                                            try {
                                                if (listener != null) {
                                                    listener.onAdClosed();
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onVideoComplete() {
                                            AdLog.d("galtedor_interstitial", "csj onVideoComplete");
                                        }

                                        @Override
                                        public void onSkippedVideo() {
                                            AdLog.d("galtedor_interstitial", "csj onSkippedVideo");
                                        }
                                    });
                                } catch (Exception e) {
                                    AdLog.e("galtedor_interstitial", "csj Exception", e);
                                    if (listener != null) {
                                        listener.onADError(100168);
                                    }
                                }
                            }
                        }
                );
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onADError(100163);
                }
            }
        } else {
            AdLog.d("galtedor_interstitial", "getAd, csj aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }

    /**
     * Only bidding type 1 can be invalid, and only when the bid price is below 1; any other type,
     * or an exception, gives false.
     */
    private boolean isBidInvalid() {
        try {
            if (config.getBiddingType() == 1) {
                int invalid = getBidPriceValue();
                if (invalid < 1) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns the discounted value from getFloorPriceValue, not the config's floor price.
     */
    @Override
    public int getDiscountedPrice() {
        return getFloorPriceValue();
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getAdType() {
        return getBidType();
    }

    /**
     * Does nothing until a load has stored an ad; the cast relies on loadAd having refused any
     * context that is not an Activity.
     */
    @Override
    public void show() {
        try {
            if (fullScreenAd == null) return;

            fullScreenAd.showFullScreenVideoAd((Activity) context);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onADError(100166);
            }
        }

    }

    /**
     * Reports without ReportParams, unlike onClose2 and the SDK callbacks.
     */
    @Override
    public void onShow() {
        AdReporter.reportShow(context, sourceType, bidToken, 3, 5, appId, slotId,
                requestId);
    }

    @Override
    public void onClick2() {
        AdReporter.reportClick(context, sourceType, bidToken, 3, 5, appId, slotId,
                requestId);
    }

    /**
     * Rebuilds the same p1–p5 set as the load callback; any exception is swallowed, so nothing is
     * reported.
     */
    @Override
    public void onClose2() {
        try {
            int p1 = getBidPriceValue();
            int p2 = getBidType();
            int p3 = getCurrentBidPrice();
            int p4 = getZero();
            int p5 = getFloorPriceValue();
            ReportParams params = buildReport(p1, p2, p3, p4, p5);
            AdReporter.reportClose(context, sourceType, bidToken, 3, 5, appId, slotId, requestId, params);
        } catch (Exception e) {

        }
    }

    /**
     * Reads listener into a local once, so the check and the call use the same reference even if
     * release clears the field in between.
     */
    private void notifyListener() {
        try {
            if (fullScreenAd == null) {
                InterstitialAdListener2 tmp = listener;
                if (tmp != null) {
                    tmp.onADError(100172);
                }

                return;
            }

            InterstitialAdListener2 tmp = listener;
            if (tmp != null) {
                tmp.onADReceive();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when config is null or getBidPrice throws; the price helpers below build on this
     * value.
     */
    private int getBidPriceValue() {
        try {
            if (config != null) {
                return config.getBidPrice();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Bidding type 0 gives -1, type 1 the discounted floor value, type 2 the reference price; any
     * other type or an exception gives 0.
     */
    private int getBidType() {
        try {
            if (config.getBiddingType() == 0) {
                return -1;
            } else if (config.getBiddingType() == 1) {
                return getFloorPriceValue();
            } else if (config.getBiddingType() == 2) {
                return config.getReferencePrice();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Applies the discount ratio to the bid price and truncates: bid 1000 with a ratio of 0.2
     * gives 800, and 999 with 0.15 gives 849.15, truncated to 849. A ratio above 1 makes the
     * product negative, so the value is clamped to 0.
     */
    private int getFloorPriceValue() {
        int floorPrice = 0;
        try {
            floorPrice = (int) (getBidPriceValue() * (1.0f - PriceUtil.toRatio(config.getDiscount())));
            floorPrice = Math.max(floorPrice, 0);
        } catch (Exception e) {

        }

        return floorPrice;
    }

    /**
     * Differs from getBidType only for type 0, which yields the reference price here instead of
     * -1.
     */
    public int getCurrentBidPrice() {
        try {
            if (config.getBiddingType() == 0) {
                return config.getReferencePrice();
            } else if (config.getBiddingType() == 1) {
                return getFloorPriceValue();
            } else if (config.getBiddingType() == 2) {
                return config.getReferencePrice();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Fills the p4 slot, which is therefore 0 in every report.
     */
    private int getZero() {
        return 0;
    }

    /**
     * Type 3 and style 5 match the fixed pair passed to every AdReporter call in this class.
     */
    private AdResult buildResult() {
        AdResult r = new AdResult();
        r.style = 5;
        r.type = 3;
        r.requestId = getRequestId();
        r.appId = appId;
        r.slotId = slotId;
        r.bidToken = bidToken;
        return r;
    }

    /**
     * Copies the raw config prices alongside the computed p1–p5; when config is null only the
     * computed values are set.
     */
    private ReportParams buildReport(int p1, int p2, int p3, int p4, int p5) {
        ReportParams rr = new ReportParams();
        if (config != null) {
            rr.floorPrice = config.getFloorPrice();
            rr.bidPrice = config.getBidPrice();
            rr.referencePrice = config.getReferencePrice();
            rr.biddingType = config.getBiddingType();
            rr.discount = config.getDiscount();
        }

        rr.p1 = p1;
        rr.p2 = p2;
        rr.p3 = p3;
        rr.p4 = p4;
        rr.p5 = p5;
        return rr;
    }

    /**
     * Leaves config, context and the cached ids in place, so callbacks arriving later still send
     * their reports but notify no listener.
     */
    @Override
    public void release() {
        fullScreenAd = null;
        listener = null;
    }
}
