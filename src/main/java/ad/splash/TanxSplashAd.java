/*
 * Adapts the Tanx splash ad to the SplashAdapter contract. load() checks that the Tanx classes are
 * present and that the context is an Activity, builds a TanxAdSlot and hands it to loadSplashAd().
 * That method's listener keeps the first returned ad in splashAd only if it passes the floor
 * check, then signals onADLoaded or onADError with a numeric code. show() attaches the kept ad's
 * view and routes its display events back to the callback and to AdReporter, while price values
 * come from the ad's bid and from sdkParams and also feed the win and loss notices sent through
 * adLoader. Calls run load, then show and the bidding notices, then release, since each step reads
 * fields set by the one before.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import ad.init.AdInitializer;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.galtedor.adsdk.comm.AdReporter;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.comm.ViewPositionUtil;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load overwrites the ids, requestId, splashAd and adLoader, and show, the reports and the
 * bidding notices read whatever the latest load left, so one instance tracks one request at a
 * time.
 */
public class TanxSplashAd implements SplashAdapter {
    /**
     * Tanx SDK 提供的开屏广告对象
     */
    public ITanxSplashExpressAd splashAd;

    /**
     * 加载器
     */
    public ITanxAdLoader adLoader;
    /**
     * Filled from sdkParams.i0() in load and passed as-is to each AdReporter call and to the
     * static getAdType accessor; it stays 0 if load stops at the availability check.
     */
    public int adType = 0;

    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 广告加载回调
     */
    public SplashAdCallback callback;

    /**
     * Copied from sdkParams in load after the availability check; they go unchanged into each
     * AdReporter call and into buildAdInfo, and stay null if load returns before they are read.
     */
    public String appId;
    public String slotId;
    public String placementId;
    /**
     * 请求 ID
     */
    public String requestId;

    /**
     * 缓存 传入参数对象
     */
    public AdConfig sdkParams;

    /**
     * 加载广告
     *
     * @param sdkParams       sdk 加载参数对象
     * @param callback 结果回调
     */
    @Override
    public void load(AdConfig sdkParams, SplashAdCallback callback) {
        // The callback and params are stored before any check, because the early-return error
        // paths below report through this.callback and loadSplashAd reads sdkParams from the
        // field.
        this.context = sdkParams.Q();
        this.callback = callback;
        this.sdkParams = sdkParams;

        // When SdkChecker.isTanxAvailable() is false, loading stops with 100162 before any ids or the loader are
        // set.
        if (!SdkChecker.isTanxAvailable()) {
            AdLog.d("lumenad_TnxSPI", "getAd, Tnx aar failed");
            if(this.callback != null){
                this.callback.onADError(100162);
            }
            return;
        }

        AdLog.d("lumenad_TnxSPI", "getAd, Tnx ok");
        try {
            //赋值广告类型
            adType = sdkParams.i0();
            appId = this.sdkParams.r();
            slotId = sdkParams.h0();
            placementId = sdkParams.Y();

            // Q() is read again here and must be an Activity instance; any other Context ends
            // loading with 100164, after the ids above are already set.
            Context activityContext = sdkParams.Q();
            if (!(activityContext instanceof Activity)) {
                AdLog.c("lumenad_TnxSPI", "Tnx Context is not Activity");
                if (null != this.callback) {
                    this.callback.onADError(100164);
                }
                return;
            }

            // 初始化 SDK
            AdInitializer.a(context, sdkParams);

            // 构建广告位信息
            TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                    .adCount(sdkParams.i())
                    .pid(sdkParams.g0())
                    .setCacheUnderWifi(true)
                    .setPlayUnderWifi(true)
                    .setNotAutoPlay(false)
                    .setVideoParam(new VideoParam(sdkParams.g()))
                    .build();

            AdLog.d("lumenad_TnxSPI", "Tnx load ad=" + this);
            // Nothing is returned here; the outcome arrives later through the listener in
            // loadSplashAd, which calls onADLoaded or onADError.
            loadSplashAd(tanxAdSlot);
        } catch (Throwable e) {
            // A Throwable from reading params, the initializer or slot building ends with 100167;
            // loadSplashAd catches its own failures, so errors raised inside it surface as 100166
            // instead.
            AdLog.b("lumenad_TnxSPI", "Tnx init load ad ", e);
            if (null != this.callback) {
                this.callback.onADError(100167);
            }
        }
    }

    /**
     * Chooses a value by sdkParams.U(): 0 gives -1, 1 gives the discounted bid of the stored
     * splashAd rather than the argument, 2 gives sdkParams.N(), and any other value or an
     * exception gives 0. Example: mode 1 with a bid of 200 and a PriceUtil.b result of 0.1 gives
     * 180.
     */
    public final int resolveEcpm(ITanxSplashExpressAd tanxSplashExpressAd) {
        try {
            if (sdkParams.U() == 0) {
                return -1;
            } else if (sdkParams.U() == 1) {
                return currentDiscountedPrice();
            } else if (sdkParams.U() == 2) {
                return sdkParams.N();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Same switch on sdkParams.U() as resolveEcpm: modes 0 and 2 both return sdkParams.N(), mode 1
     * returns the discounted bid of the stored splashAd, and other modes or an exception give 0.
     */
    public final int resolvePrice(ITanxSplashExpressAd tanxSplashExpressAd) {
        try {
            if (sdkParams.U() == 0) {
                return sdkParams.N();
            } else if (sdkParams.U() == 1) {
                return currentDiscountedPrice();
            }else if(sdkParams.U() == 2){
                return sdkParams.N();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Only mode 1 can flag a price. Because getBidPrice4 already replaces a bid below 1 with
     * sdkParams.K(), this is true only when that fallback is also below 1 or the lookup threw and
     * yielded 0. Other modes, and an exception from U(), return false.
     */
    public final boolean isInvalidPrice(ITanxSplashExpressAd tanxSplashExpressAd) {
        try {
            if (sdkParams.U() == 1) {
                int tt = getBidPrice4(tanxSplashExpressAd);
                if (tt < 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Works on the stored splashAd, so before a successful load it runs getBidPrice4(null), which
     * yields 0 through its catch, and the result is 0.
     */
    public final int currentDiscountedPrice() {
        return this.getDiscountedBid(splashAd);
    }

    /**
     * 比价
     * @return int 折扣后的价格
     */
    @Override
    public int getPrice3() {
        // Gives the same discounted bid as currentDiscountedPrice, taken from the ad kept by the
        // last accepted load.
        return this.getDiscountedBid(splashAd);
    }

    /**
     * 发送竞胜结果
     */
    @Override
    public void sendWinNotification(int winner) {
        try {
            // The gate uses the raw SDK bid from readBidPrice, not getBidPrice4, so an ad whose
            // bid truncates to 0 gets no win notice even when the config fallback price is set;
            // the price sent comes from getWinPrice.
            int price = readBidPrice(splashAd);
            if (price > 0) {
                AdLog.d("lumenad_TnxSPI", "tanx sendWinNotification price=" + winner);
                notifyBidWin(splashAd);
            } else {
                AdLog.c("lumenad_TnxSPI", "tanx sendWinNotification not need");
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * 反馈失败
     */
    @Override
    public void sendLossNotification(int price, int reason) {
        AdLog.d("lumenad_TnxSPI", "tanx sendLossNotification price=" + price + " reason=" + reason);
        try {
            // Same positive raw-bid gate as the win path; the loss notice is sent with code 1.
            int tmpPrice = readBidPrice(splashAd);
            if (tmpPrice > 0) {
                AdLog.d("lumenad_TnxSPI", "tanx sendLossNotification price=" + price + " reason=" + reason);
                this.notifyBidLossWithCode(splashAd, 1);
            } else {
                AdLog.c("lumenad_TnxSPI", "tanx sendLossNotification not need");
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * 反馈失败
     */
    @Override
    public void notifyBidFail() {
        try {
            // Takes the same path as sendLossNotification without arguments; every Throwable is
            // swallowed, so a failed notice never reaches the caller.
            int tmpPrice = readBidPrice(splashAd);
            if (tmpPrice > 0) {
                AdLog.d("lumenad_TnxSPI", "tanx bidFail ");
                this.notifyBidLossWithCode(splashAd, 1);
            } else {
                AdLog.c("lumenad_TnxSPI", "tanx bidFail not need");
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * 展示广告
     *
     * @param adContainer 广告容器
     * @param skipView 跳过按钮容器
     */
    @Override
    public void show(ViewGroup adContainer, final View skipView) {
        try {
            // splashAd is assigned only when a load result is accepted, so show() needs such a
            // load first; a missing ad and a missing container both end with 100166 and nothing is
            // attached.
            if (splashAd == null) {
                AdLog.c("lumenad_TnxSPI", "tanx showAd TanxSplashExpressAd is null");
                if (null != callback) {
                    callback.onADError(100166);
                }
                return;
            }

            if (adContainer == null) {
                AdLog.c("lumenad_TnxSPI", "tanx showAd container is null");
                if (null != callback) {
                    callback.onADError(100166);
                }
                return;
            }

            // The skip view is only hidden; a failure there is ignored so the ad view is still
            // attached.
            if (skipView != null) {
                try {
                    skipView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
            this.showInContainer(adContainer, splashAd, false);
        } catch (Throwable throwable) {
            // Any other Throwable in this method is reported as 100166, the same code as the
            // missing-ad and missing-container cases, and then logged.
            if (null != callback) {
                callback.onADError(100166);
            }
            AdLog.b("lumenad_TnxSPI", "tanx Exception", throwable);
        }

    }

    @Override
    public void onShow() {
        // Reports through AdReporter.N with the ids from the last load; the fixed 1 and 4 match
        // the values buildAdInfo stores in AdResult.b and AdResult.c.
        AdReporter.N(context, adType, appId, 1, 4, slotId, placementId, requestId);
    }

    @Override
    public void onClick2() {
        // Same argument set as onShow, sent through AdReporter.K.
        AdReporter.K(context, adType, appId, 1, 4, slotId, placementId, requestId);
    }

    @Override
    public void onClose2() {
        try {
            // With an ad kept, the five price values are recomputed from it and sent with the
            // config-derived fields through AdReporter.H; without one, AdReporter.M gets only the
            // ids. Exceptions are dropped, so closing never fails for the caller.
            if (splashAd != null) {
                int bidPrice = getBidPrice4(splashAd);
                int ecpm = resolveEcpm(splashAd);
                int price = resolvePrice(splashAd);
                int realPrice = readBidPrice(splashAd);
                int discountedPrice = getDiscountedBid(splashAd);
                ReportParams reportParams = this.buildReportParams(bidPrice, ecpm, price, realPrice, discountedPrice);
                AdReporter.H(context, adType, appId, 1, 4, slotId, placementId, requestId, reportParams);
            } else {
                AdReporter.M(context, adType, appId, 1, 4, slotId, placementId, requestId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void release3() {

    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Drops the loader, callback, context and params; splashAd, requestId and the ids stay
        // set. Later win or loss calls still read the ad's bid but stop in notifyBidWin or
        // notifyBidLossWithCode because adLoader is null, and listener events no longer reach a
        // callback.
        AdLog.d("lumenad_TnxSPI", "tanx destroy " + this);
        adLoader = null;
        callback = null;
        context = null;
        if (sdkParams != null) {
            sdkParams.m(null);
        }
        sdkParams = null;
    }

    /**
     * 加载广告，请求数据
     */
    public final void loadSplashAd(TanxAdSlot tanxAdSlot) {
        try {
            AdLog.d("lumenad_TnxSPI", "loadAndShow");

            if (context == null) {
                AdLog.d("lumenad_TnxSPI", "Context is null=" + this);
            }

            if (sdkParams == null) {
                AdLog.d("lumenad_TnxSPI", "sdk params is null =" + this);
            }
            // filP and type are read once here, before the request, and captured by the listener,
            // so the floor check uses the values from request time.
            int filP = sdkParams.W();
            int type = sdkParams.U();

            AdLog.d("lumenad_TnxSPI", "iTanxAdLoader createAdLoader");
            // A new loader is created per request and kept in adLoader, which notifyBidWin and
            // notifyBidLossWithCode later require; it is built from the stored context.
            adLoader = TanxSdk.getSDKManager().createAdLoader(context);
            if (adLoader == null) {
                AdLog.d("lumenad_TnxSPI", "iTanxAdLoader is null=" + this);
            }

            // The listener reports by code: a() turns a load error into 100167, b() receives the
            // ads, and c() gives 100173. The trailing 1000L is passed to the SDK together with the
            // listener.
            adLoader.loadSplashAd(tanxAdSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
                @Override
                public void a(TanxError tanxError) {
                    if (tanxError != null) {
                        AdLog.d("lumenad_TnxSPI", "tanx " + tanxError.getMessage());
                    }
                    if (null != callback) {
                        callback.onADError(100167);
                    }
                }

                /**
                 *  请求结果回调
                 * @param list  List<ITanxSplashExpressAd> 样式
                 */
                @Override
                public void b(List<ITanxSplashExpressAd> list) {
                    try {
                        if(TanxSplashAd.this.sdkParams == null){
                            AdLog.c("lumenad_TnxSPI", "sdk params null");
                        }
                        // A null or empty list ends with 100172. Otherwise only the first ad is
                        // used, and a fresh requestId is generated before any report, so the
                        // reports for this result share it.
                        if (list != null && list.size() > 0) {
                            requestId = IdGenerator.a();
                            AdLog.d("lumenad_TnxSPI", "tanx onLoaded size=" + list.size());
                            ITanxSplashExpressAd tanxSplashExpressAd = list.get(0);
                            // The five values are computed before filtering, so rejected ads are
                            // reported with full prices too. Example: bid 200.7 gives bidPrice 200
                            // and realPrice 200; bid 0.6 gives realPrice 0 and bidPrice
                            // sdkParams.K().
                            int bidPrice = getBidPrice4(tanxSplashExpressAd);
                            int ecpm = resolveEcpm(tanxSplashExpressAd);
                            int price = resolvePrice(tanxSplashExpressAd);
                            int realPrice = readBidPrice(tanxSplashExpressAd);
                            int discountedPrice = getDiscountedBid(tanxSplashExpressAd);
                            ReportParams reportParams = buildReportParams(bidPrice, ecpm, price, realPrice, discountedPrice);
                            MhExtSdk.logi("lumenad_TnxSPI", "filP=" + filP);
                            MhExtSdk.logi("lumenad_TnxSPI", "tanx type=" + type + " p1=" + bidPrice + " p2=" + ecpm + " p3=" + price);
                            // A positive floor filP turns filtering on; with 0 or below the ad is
                            // accepted without checks and reported through AdReporter.u with 1.
                            if (filP > 0) {
                                // Rejections: an invalid price (see isInvalidPrice) reports
                                // through AdReporter.o with 5, a bid under the floor with 1; both
                                // give 100176, send a loss notice and leave splashAd unchanged.
                                // Example: filP 150 rejects bidPrice 120 and accepts 150 or more.
                                if (isInvalidPrice(tanxSplashExpressAd)) {
                                    AdLog.d("lumenad_TnxSPI", "tanx invalid fail");
                                    AdReporter.o(context, adType, appId, 1, 4, slotId, placementId, requestId, 5, type, reportParams);
                                    if (null != callback) {
                                        callback.onADError(100176);
                                    }

                                    notifyBidLoss(TanxSplashAd.this, tanxSplashExpressAd, 0);
                                    return;
                                }

                                if (bidPrice < filP) {
                                    AdLog.d("lumenad_TnxSPI", "tanx  final price load bidding fail");
                                    AdReporter.o(context, adType, appId, 1, 4, slotId, placementId, requestId, 1, type, reportParams);
                                    if (null != callback) {
                                        callback.onADError(100176);
                                    }
                                    notifyBidLoss(TanxSplashAd.this, tanxSplashExpressAd, 0);
                                    return;
                                }
                                splashAd = tanxSplashExpressAd;

                                // Accepted after filtering: reported through AdReporter.u with 2,
                                // where the unfiltered path below uses 1.
                                AdReporter.u(context, adType, appId, 1, 4, slotId, placementId, requestId, 2, type, reportParams);

                                if (null == callback) {
                                    return;
                                }

                                // The value passed is 1,800,000 ms (30 minutes) past the current
                                // elapsedRealtime. splashAd is assigned before this call on both
                                // paths, so show() can be called from inside onADLoaded; with no
                                // callback the ad is still kept.
                                callback.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                            } else {
                                AdReporter.u(context, adType, appId, 1, 4, slotId, placementId, requestId, 1, type, reportParams);
                                splashAd = tanxSplashExpressAd;
                                if (null == callback) {
                                    return;
                                }
                                callback.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
                            }

                        } else {
                            AdLog.d("lumenad_TnxSPI", "tanx onLoaded no date");
                            if (null != callback) {
                                callback.onADError(100172);
                            }
                        }
                    } catch (Exception e) {
                        // An exception while handling the result gives an AdReporter.o report with
                        // 6 and null params, then 100168; requestId may already hold the new id.
                        AdReporter.o(context, adType, appId, 1, 4, slotId, placementId, requestId, 6, type, null);
                        if (null != callback) {
                            callback.onADError(100168);
                        }
                    }
                }

                @Override
                public void c() {
                    AdLog.d("lumenad_TnxSPI", "tanx onTimeOut");
                    if (null != callback) {
                        callback.onADError(100173);
                    }
                }
            }, 1000L);
        } catch (Throwable throwable) {
            // Failures creating the loader or starting the request end here with 100166, rather
            // than load()'s 100167.
            AdLog.b("lumenad_TnxSPI", "getTnx imp ", throwable);
            if (null != callback) {
                callback.onADError(100166);
            }
        }
    }

    /**
     * Registers the display listener first, then adds the ad view at MATCH_PARENT in both
     * directions; an exception in either step gives 100166.
     */
    public final void showInContainer(ViewGroup viewGroup, final ITanxSplashExpressAd tanxSplashExpressAd, boolean z) {
        try {
            AdLog.d("lumenad_TnxSPI", "tanx showAd viewGroup");
            tanxSplashExpressAd.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener() {
                // Click: sends the AdResult from buildAdInfo, then recomputes prices from the ad
                // passed in and reports through AdReporter.B; each step has its own try, so a
                // failing callback does not stop the report.
                @Override
                public void a() {
                    AdLog.d("lumenad_TnxSPI", "tanx onAdClicked");
                    try {
                        if (callback != null) {
                            callback.onAdResult(buildAdInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int bidPrice = getBidPriceValue(TanxSplashAd.this, tanxSplashExpressAd);
                        int ecpm = TanxSplashAd.getEcpmOf(TanxSplashAd.this, tanxSplashExpressAd);
                        int price = TanxSplashAd.getAdPrice(TanxSplashAd.this, tanxSplashExpressAd);
                        int realPrice = TanxSplashAd.getBidPriceOf(TanxSplashAd.this, tanxSplashExpressAd);
                        int discountedPrice = TanxSplashAd.getDiscountedPrice(TanxSplashAd.this, tanxSplashExpressAd);
                        ReportParams reportParams = TanxSplashAd.buildReport(TanxSplashAd.this, bidPrice, ecpm, price, realPrice, discountedPrice);
                        AdReporter.B(TanxSplashAd.getContext(TanxSplashAd.this), TanxSplashAd.getAdType(TanxSplashAd.this), TanxSplashAd.getAppId(TanxSplashAd.this), 1, 4, TanxSplashAd.getSlotId(TanxSplashAd.this), TanxSplashAd.getPlacementId(TanxSplashAd.this), TanxSplashAd.getRequestId(TanxSplashAd.this), reportParams);
                    } catch (Exception e) {
                    }
                }

                // The close and finish events both map to onClose, so the callback cannot tell
                // them apart.
                @Override
                public void b() {
                    AdLog.d("lumenad_TnxSPI", "tanx onAdClosed");
                    try {
                        if (callback != null) {
                            callback.onClose();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void c() {
                    AdLog.d("lumenad_TnxSPI", "tanx onAdFinish");
                    try {
                        if (callback != null) {
                            callback.onClose();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void d(ITanxSplashExpressAd tanxSplashNativeAd) {
                    AdLog.d("lumenad_TnxSPI", "tanx onAdRender");
                }

                // The shake event sends the same AdResult as a click, but no report is made.
                @Override
                public void e() {
                    AdLog.d("lumenad_TnxSPI", "tanx onAdShake");
                    try {
                        if (callback != null) {
                            callback.onAdResult(buildAdInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Prices come from the stored splashAd, which show() also passes as the argument,
                // so on that path both refer to one ad. Order: onBidResult with the prices and
                // AdResult, then the AdReporter.D report, then onAdDestroy. Only the last call is
                // inside a try, so an exception from the first two propagates out of this method.
                @Override
                public void f() {
                    AdLog.d("lumenad_TnxSPI", "tanx onAdShow");
                    int bidPrice = getBidPriceValue(TanxSplashAd.this, splashAd);
                    int ecpm = TanxSplashAd.getEcpmOf(TanxSplashAd.this, splashAd);
                    int price = TanxSplashAd.getAdPrice(TanxSplashAd.this, splashAd);
                    int realPrice = TanxSplashAd.getBidPriceOf(TanxSplashAd.this, splashAd);
                    int discountedPrice = TanxSplashAd.getDiscountedPrice(TanxSplashAd.this, splashAd);
                    ReportParams reportParams = buildReport(TanxSplashAd.this, bidPrice, ecpm, price, realPrice, discountedPrice);
                    if (callback != null) {
                        callback.onBidResult(reportParams, buildAdInfo());
                    }
                    AdReporter.D(TanxSplashAd.getContext(TanxSplashAd.this), TanxSplashAd.getAdType(TanxSplashAd.this), TanxSplashAd.getAppId(TanxSplashAd.this), 1, 4, TanxSplashAd.getSlotId(TanxSplashAd.this), TanxSplashAd.getPlacementId(TanxSplashAd.this), TanxSplashAd.getRequestId(TanxSplashAd.this), reportParams);
                    try {
                        if (callback != null) {
                            callback.onAdDestroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Show errors are only logged; the callback is not told.
                @Override
                public void g(TanxError tanxError) {
                    AdLog.d("lumenad_TnxSPI", "tanx onShowError error=" + tanxError);
                }
            });

            AdLog.d("lumenad_TnxSPI", "tanx adView =" + String.valueOf(tanxSplashExpressAd.getAdView()));

            // 添加广告视图 到 广告容器中
            viewGroup.addView(tanxSplashExpressAd.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdLog.d("lumenad_TnxSPI", "tanx viewGroup class=" + viewGroup.getClass().getName());
            AdLog.d("lumenad_TnxSPI", "tanx viewGroup width=" + viewGroup.getWidth() + " height=" + viewGroup.getHeight());

            ViewPositionUtil.c("lumenad_TnxSPI", "tanx viewGroup ", viewGroup);
        } catch (Exception e) {
            AdLog.b("lumenad_TnxSPI", "show imp ", e);
            if (null != callback) {
                callback.onADError(100166);
            }
        }
    }

    /**
     * Scales getBidPrice4 by the factor from PriceUtil.a() and truncates toward zero. Example: a
     * factor of 0.95 and a bid of 200 give 190; a bid below 1 uses sdkParams.K() instead.
     */
    public final int getWinPrice(ITanxSplashExpressAd tanxSplashExpressAd) {
        int winPrice = (int) (PriceUtil.a() * getBidPrice4(tanxSplashExpressAd));

        return winPrice;
    }

    /**
     * Marks the ad's bidding info as won at getWinPrice and passes a one-element list to
     * adLoader.biddingResult. With no ad, no loader or no bidding info nothing is sent, and every
     * Throwable is swallowed.
     */
    public final void notifyBidWin(ITanxSplashExpressAd tanxSplashExpressAd) {
        try {
            if (tanxSplashExpressAd == null || adLoader == null) {
                return;
            }

            TanxBiddingInfo tanxBiddingInfo = tanxSplashExpressAd.getBiddingInfo();
            if (tanxBiddingInfo != null) {
                tanxBiddingInfo.setBidResult(true);
                tanxBiddingInfo.setWinPrice(getWinPrice(tanxSplashExpressAd));
                tanxSplashExpressAd.setBiddingResult(tanxBiddingInfo);

                List<ITanxSplashExpressAd> winAds = new ArrayList<>();
                winAds.add(tanxSplashExpressAd);
                adLoader.biddingResult(winAds, list -> logBidWinResult(list));
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Same steps as notifyBidWin with the result set to false; the win price is still filled from
     * getWinPrice.
     */
    public final void notifyBidLossWithCode(ITanxSplashExpressAd tanxSplashExpressAd, int tanxBiddingInfoCode) {
        try {
            if (tanxSplashExpressAd == null || adLoader == null) {
                return;
            }
            TanxBiddingInfo tanxBiddingInfo = tanxSplashExpressAd.getBiddingInfo();
            if (tanxBiddingInfo != null) {
                tanxBiddingInfo.setBidResult(false);
                tanxBiddingInfo.setWinPrice(getWinPrice(tanxSplashExpressAd));
                tanxSplashExpressAd.setBiddingResult(tanxBiddingInfo);

                List<ITanxSplashExpressAd> loseAds = new ArrayList<>();
                loseAds.add(tanxSplashExpressAd);

                adLoader.biddingResult(loseAds, list -> logBidFailResult(list));
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Static pass-throughs to the instance price helpers and fields; the listeners in
     * showInContainer and loadSplashAd call several of them with TanxSplashAd.this.
     */
    public static int getBidPriceValue(TanxSplashAd tanxSplashAd, ITanxSplashExpressAd tanxSplashExpressAd) {
        return tanxSplashAd.getBidPrice4(tanxSplashExpressAd);
    }

    public static int getEcpmOf(TanxSplashAd tanxSplashAd, ITanxSplashExpressAd tanxSplashExpressAd) {
        return tanxSplashAd.resolveEcpm(tanxSplashExpressAd);
    }

    public static int getAdPrice(TanxSplashAd tanxSplashAd, ITanxSplashExpressAd tanxSplashExpressAd) {
        return tanxSplashAd.resolvePrice(tanxSplashExpressAd);
    }

    public static int getBidPriceOf(TanxSplashAd tanxSplashAd, ITanxSplashExpressAd tanxSplashExpressAd) {
        return tanxSplashAd.readBidPrice(tanxSplashExpressAd);
    }

    public static int getDiscountedPrice(TanxSplashAd tanxSplashAd, ITanxSplashExpressAd tanxSplashExpressAd) {
        return tanxSplashAd.getDiscountedBid(tanxSplashExpressAd);
    }

    public static Context getContext(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.context;
    }

    public static int getAdType(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.adType;
    }

    public static String getAppId(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.appId;
    }

    public static String getSlotId(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.slotId;
    }

    public static String getPlacementId(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.placementId;
    }

    public static String getRequestId(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.requestId;
    }

    /**
     * Returns the id made for the latest non-empty load result; it is null before one arrives.
     */
    @Override
    public String getRequestId() {
        return this.requestId;
    }

    public static SplashAdCallback getCallback(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.callback;
    }

    public static AdResult getAdInfo(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.buildAdInfo();
    }

    public static ReportParams buildReport(TanxSplashAd tanxSplashAd, int bidPrice, int ecpm, int price, int realPrice, int discountedPrice) {
        return tanxSplashAd.buildReportParams(bidPrice, ecpm, price, realPrice, discountedPrice);
    }

    public static AdConfig getSdkParams(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.sdkParams;
    }

    /**
     * Assigns the ad and returns that same ad, so a caller can store and use it in one expression.
     */
    public static ITanxSplashExpressAd setSplashAd(TanxSplashAd tanxSplashAd, ITanxSplashExpressAd tanxSplashExpressAd) {
        tanxSplashAd.splashAd = tanxSplashExpressAd;
        return tanxSplashExpressAd;
    }

    public static String setRequestId(TanxSplashAd tanxSplashAd, String str) {
        tanxSplashAd.requestId = str;
        return str;
    }

    public static ITanxSplashExpressAd getSplashAd(TanxSplashAd tanxSplashAd) {
        return tanxSplashAd.splashAd;
    }

    /**
     * Used by the load listener when it rejects an ad; forwards the code to notifyBidLossWithCode.
     */
    public static void notifyBidLoss(TanxSplashAd tanxSplashAd, ITanxSplashExpressAd tanxSplashExpressAd, int code) {
        tanxSplashAd.notifyBidLossWithCode(tanxSplashExpressAd, code);
    }

    public static boolean isPriceInvalid(TanxSplashAd tanxSplashAd, ITanxSplashExpressAd tanxSplashExpressAd) {
        return tanxSplashAd.isInvalidPrice(tanxSplashExpressAd);
    }

    /**
     * Both result callbacks log success when the SDK returns a non-empty list and fail otherwise;
     * the win and loss variants log identical text.
     */
    public static void logBidWinResult(List<?> list) {
        try {
            AdLog.d("lumenad_TnxSPI", list != null && list.size() > 0 ? "tanx  biddingResult success" : "tanx  biddingResult fail");
        } catch (Exception e) {
        }
    }

    public static void logBidFailResult(List<?> list) {
        try {
            AdLog.d("lumenad_TnxSPI", list != null && list.size() > 0 ? "tanx  biddingResult success" : "tanx  biddingResult fail");
        } catch (Exception e) {
        }
    }

    /**
     * 读取出价
     */
    public final int readBidPrice(ITanxSplashExpressAd tanxSplashExpressAd) {
        // Raw bid with no fallback: a null ad or any exception gives 0, and the cast truncates, so
        // 0.9 becomes 0 and 199.9 becomes 199. Serves as the gate for win and loss notices and as
        // realPrice in reports.
        int bidPrice = 0;
        if (tanxSplashExpressAd != null) {
            try {
                bidPrice = (int) tanxSplashExpressAd.getBidInfo().getBidPrice();
            } catch (Exception e) {
                return 0;
            }
        }
        return bidPrice;
    }

    /**
     * 获取价格，出价小于 1 时使用配置中的价格
     */
    public final int getBidPrice4(ITanxSplashExpressAd tanxSplashExpressAd) {
        try {
            // Unlike readBidPrice, a truncated bid under 1 is replaced by sdkParams.K(); a null ad
            // or missing bid info throws into the catch and gives 0. Example: 0.4 gives K(), 350.8
            // gives 350.
            int bidPrice = (int) tanxSplashExpressAd.getBidInfo().getBidPrice();
            if (bidPrice < 1) {
                return sdkParams.K();
            }
            return bidPrice;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取 eCPM
     */
    @Override
    public int getEcpm() {
        // Returns the mode-based value from resolveEcpm, so it is -1 in mode 0.
        return resolveEcpm(splashAd);
    }

    public final int getDiscountedBid(ITanxSplashExpressAd tanxSplashExpressAd) {
        try {
            // Multiplies getBidPrice4 by 1 minus PriceUtil.b(sdkParams.H()) and truncates;
            // Math.max floors the result at 0 when that PriceUtil.b result exceeds 1. Example: bid
            // 200 with 0.25 gives 150; with sdkParams null, H() throws and the result is 0.
            return Math.max((int) (getBidPrice4(tanxSplashExpressAd) * (1.0f - PriceUtil.b(this.sdkParams.H()))), 0);
        } catch (Exception e) {
        }
        return 0;
    }

    public final ReportParams buildReportParams(int bidPrice, int ecpm, int price, int realPrice, int discountedPrice) {
        ReportParams reportParams = new ReportParams();
        // Fields a, b, c, i and j are filled only while sdkParams is set, so after release they
        // stay as the new object has them; d to h always take the five arguments in order.
        if (this.sdkParams != null) {
            reportParams.a = this.sdkParams.W();
            reportParams.b = this.sdkParams.K();
            reportParams.c = this.sdkParams.N();
            reportParams.i = this.sdkParams.U();
            reportParams.j = this.sdkParams.H();
        }
        reportParams.d = bidPrice;
        reportParams.e = ecpm;
        reportParams.f = price;
        reportParams.g = realPrice;
        reportParams.h = discountedPrice;
        return reportParams;
    }

    public final AdResult buildAdInfo() {
        AdResult adResult = new AdResult();
        // c and b take the same fixed 4 and 1 passed to every AdReporter call; the request id
        // comes through getRequestId, so it is null until a load result arrives.
        adResult.c = 4;
        adResult.b = 1;
        adResult.f = getRequestId();
        adResult.d = slotId;
        adResult.e = placementId;
        adResult.a = appId;
        return adResult;
    }
}
