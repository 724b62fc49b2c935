/*
 * Adapts the Tanx SDK's table-screen express ad to the InterstitialAdapter contract. loadAd checks
 * that the SDK is present and that the context is an Activity, requests one ad, then prices it and
 * either rejects or accepts it. show() displays the stored ad and forwards click, close, exposure
 * and error events to the listener. Shared state lives in public fields: config, listener, loader
 * and context are set by loadAd, requestId is set when ads arrive, and tableScreenAd is set only
 * once a load is accepted. Showing, price queries, state reports and win or loss notices all read
 * tableScreenAd, so they act on an ad only after a successful load; release() clears it along with
 * the loader, context and listener.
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

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import ad.init.AdInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 阿里 插屏实现
 */
public class TanxInterstitialAd implements InterstitialAdapter {

    /**
     * Taken from the config on each load and cast to Activity in show(); release() sets it to
     * null.
     */
    public Context context;
    public InterstitialAdListener2 listener;
    /**
     * Created anew on each load; notifyBidWin and notifyBidLoss do nothing while it is null, so no
     * bidding result can be submitted after release().
     */
    public ITanxAdLoader adLoader;
    public AdConfig config;
    /**
     * The accepted ad, assigned only by onAdsLoaded and cleared by release(); every show, price
     * and bidding method reads it.
     */
    public ITanxTableScreenExpressAd tableScreenAd;
    /**
     * A fresh id is generated each time a non-empty ad list arrives; until then it is null or
     * still holds the previous load's value, which is what reportRequest would send.
     */
    public String requestId;
    public String sceneId;
    public String sourceTag;
    public String slotId; // 直接上报的广告位id
    public String blockId; //模块id

    @Override
    public void loadAd(AdConfig config, InterstitialAdListener2 listener) {
        // Context, listener and config are stored before the availability check, so even the
        // earliest failure can reach the listener.
        this.context = config.getContext();
        this.listener = listener;
        this.config = config;

        // Without the Tanx library nothing else can run, so the load fails with 100162 before any
        // reporting id is read.
        if (!SdkChecker.isTanxAvailable()) {
            AdLog.debug("galtedor_interstitial", "getAd, tnx aar failed");
            if (this.listener != null) {
                listener.onADError(100162);
            }

            return;
        }

        // Any Throwable while reading the config, initializing or starting the request ends as
        // 100163; failures inside the load callbacks are handled in those callbacks instead.
        try {
            sceneId = config.getSceneId();
            sourceTag = this.config.getSourceTag();
            slotId = config.getSlotId();
            blockId = config.getBlockId();

            // show() casts context to Activity, so a load without one ends here with 100164.
            if (!(context instanceof Activity)) {
                if (listener != null) {
                    listener.onADError(100164);
                }
                return;
            }
            AdInitializer.init(context, config);

            // Copied into a final local so the anonymous callbacks can pass it to every load
            // report.
            final int reportType = config.getAuctionType();
            adLoader = TanxSdk.getSDKManager().createAdLoader(this.context);
            // Only the pid and the mute flag come from the config; the Wi-Fi caching, Wi-Fi
            // playing and autoplay flags are fixed for every request.
            TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                    .pid(config.getPid())
                    .setCacheUnderWifi(true)
                    .setPlayUnderWifi(true)
                    .setNotAutoPlay(false).setVideoParam(new VideoParam(config.isVideoMute())).build();
            adLoader.loadTableScreenAd(tanxAdSlot, new ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>() {
                @Override
                public void a(TanxError error) {
                    try {
                        // Error code 1 maps to 100172, the same code used for an empty list; any
                        // other error, including a null one, maps to 100168.
                        if (error != null && error.getCode() == 1) { //无填充
                            if (getListener(TanxInterstitialAd.this) != null) {
                                getListener(TanxInterstitialAd.this).onADError(100172);
                            }
                        } else {
                            if (getListener(TanxInterstitialAd.this) != null) {
                                getListener(TanxInterstitialAd.this).onADError(100168);
                            }
                        }

                        if (error != null) {
                            AdLog.debug("galtedor_interstitial", "tanx error =" + error.getMessage() + "  code=" + error.getCode());

                        }
                    } catch (Exception e) {
                    }


                }

                @Override
                public void b(List<ITanxTableScreenExpressAd> list) {
                    try {
                        // Only the first ad of a non-empty list is priced and checked; the full
                        // list is later handed to onAdsLoaded, which also keeps only the first.
                        if (list != null && list.size() > 0) {
                            // The id is generated before any report, so the load report here and
                            // later exposure and click reports all carry the same value.
                            setRequestId(TanxInterstitialAd.this, IdGenerator.generate());

                            ITanxTableScreenExpressAd ad = list.get(0);
                            // p1 falls back to the upstream fixed price when the raw bid is below
                            // 1, while p4 is the raw bid itself; p2, p3 and p5 depend on the
                            // auction type and profit rate, as traced at their methods.
                            final int p1 = getAdPriceOf(TanxInterstitialAd.this, ad);
                            final int p2 = getFloorPriceOf(TanxInterstitialAd.this, ad);
                            final int p3 = getSettlePriceOf(TanxInterstitialAd.this, ad);

                            final int p4 = getBidPriceOf(TanxInterstitialAd.this, ad);
                            final int p5 = getDiscountedPriceOf(TanxInterstitialAd.this, ad);

                            ReportParams reportParams = buildReportOf(TanxInterstitialAd.this, p1, p2, p3, p4, p5);

                            MhExtSdk.logi("galtedor_interstitial", "tanx "
                                    + "type=" + getConfig(TanxInterstitialAd.this).getAuctionType()

                                    +" p1=" + p1
                                    + " p2=" + p2
                                    + " p3=" + p3
                                    + " 截断价=" + getConfig(TanxInterstitialAd.this).getCutoffPrice()
                                    + " 利润率=" + getConfig(TanxInterstitialAd.this).getProfitRate()
                                    + " 上游广告位配置固定价=" + getConfig(TanxInterstitialAd.this).getUpstreamFixedPrice()
                                    + "  媒体广告位cpm固定值=" + getConfig(TanxInterstitialAd.this).getMediaFixedCpm());

                            MhExtSdk.logi("galtedor_interstitial", "filP=" + config.getCutoffPrice());
                                    // The price gate runs only when a positive cutoff is
                                    // configured; with a cutoff of 0 or less the ad is accepted as
                                    // is and reported as a success with 1.
                                    if (getConfig(TanxInterstitialAd.this).getCutoffPrice() > 0) {
                                // The invalid-bid check comes first, so such an ad is reported
                                // with 5 rather than 1; both rejection paths send 100176, submit a
                                // lost bid and return without storing the ad.
                                if (isInvalidBidOf(TanxInterstitialAd.this, ad)) {
                                    AdLog.debug("galtedor_interstitial", "tanx invalid fail");

                                    AdReporter.reportLoadFail(getContext(TanxInterstitialAd.this), getSceneId(TanxInterstitialAd.this),
                                            getSourceTag(TanxInterstitialAd.this),
                                            3,
                                            4,
                                            getSlotId(TanxInterstitialAd.this),
                                            getBlockId(TanxInterstitialAd.this),
                                            getRequestIdOf(TanxInterstitialAd.this),
                                            5,
                                            reportType, reportParams);

                                    if (getListener(TanxInterstitialAd.this) != null) {
                                        getListener(TanxInterstitialAd.this).onADError(100176);
                                    }

                                    // The ad is rejected before tableScreenAd is ever set, so the
                                    // loss notice uses this local ad; adLoader is already assigned
                                    // at this point.
                                    notifyBidLossOf(TanxInterstitialAd.this, ad, 0); //竞价失败
                                    return;
                                }

                                // Example: a cutoff of 500 with p1 of 400 fails here, while a p1
                                // of exactly 500 passes, since equality is not below the cutoff.
                                if (p1 < getConfig(TanxInterstitialAd.this).getCutoffPrice()) {
                                    AdLog.debug("galtedor_interstitial", "tanx  final price load bidding fail");

                                    AdReporter.reportLoadFail(getContext(TanxInterstitialAd.this), getSceneId(TanxInterstitialAd.this),
                                            getSourceTag(TanxInterstitialAd.this),
                                            3,
                                            4,
                                            getSlotId(TanxInterstitialAd.this),
                                            getBlockId(TanxInterstitialAd.this),
                                            getRequestIdOf(TanxInterstitialAd.this),
                                            1,
                                            reportType, reportParams);

                                    if (getListener(TanxInterstitialAd.this) != null) {
                                        getListener(TanxInterstitialAd.this).onADError(100176);
                                    }

                                    notifyBidLossOf(TanxInterstitialAd.this, ad, 0); //竞价失败
                                    return;
                                } else {
                                    List<ITanxTableScreenExpressAd> ads = new ArrayList<>();
                                    ads.add(ad);
                                    AdLog.debug("galtedor_interstitial", "tanx  final price bidding success");
                                    // Passing the cutoff is reported with 2, which tells it apart
                                    // from the ungated success below that uses 1.
                                    AdReporter.reportLoadSuccess(getContext(TanxInterstitialAd.this), getSceneId(TanxInterstitialAd.this),
                                            getSourceTag(TanxInterstitialAd.this),
                                            3,
                                            4,
                                            getSlotId(TanxInterstitialAd.this),
                                            getBlockId(TanxInterstitialAd.this),
                                            getRequestIdOf(TanxInterstitialAd.this),
                                            2,
                                            reportType, reportParams);

                                }
                            } else {
                                AdLog.debug("galtedor_interstitial", "tanx success  no need bid");

                                AdReporter.reportLoadSuccess(getContext(TanxInterstitialAd.this), getSceneId(TanxInterstitialAd.this),
                                        getSourceTag(TanxInterstitialAd.this),
                                        3,
                                        4,
                                        getSlotId(TanxInterstitialAd.this),
                                        getBlockId(TanxInterstitialAd.this),
                                        getRequestIdOf(TanxInterstitialAd.this),
                                        1,
                                        reportType, reportParams);
                            }
                            // Reached only on the two success paths, because both rejection
                            // branches return above.
                            onAdsLoadedOf(TanxInterstitialAd.this, list);
                        } else {
                            // A null or empty list ends with 100172 and sends no load report.
                            AdLog.debug("galtedor_interstitial", "tanx no ad");
                            if (getListener(TanxInterstitialAd.this) != null) {
                                getListener(TanxInterstitialAd.this).onADError(100172);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while pricing or reporting leads to a load-failure report
                        // with 6 and no price params, then 100168; requestId is the new value
                        // unless generating it was what failed.
                        e.printStackTrace();
                        AdLog.error("galtedor_interstitial", "tanx Exception", e);

                        AdReporter.reportLoadFail(getContext(TanxInterstitialAd.this), getSceneId(TanxInterstitialAd.this),
                                getSourceTag(TanxInterstitialAd.this),
                                3,
                                4,
                                getSlotId(TanxInterstitialAd.this),
                                getBlockId(TanxInterstitialAd.this),
                                getRequestIdOf(TanxInterstitialAd.this),
                                6,
                                reportType, null);

                        if (getListener(TanxInterstitialAd.this) != null) {
                            getListener(TanxInterstitialAd.this).onADError(100168);
                        }

                    }
                }

                @Override
                public void c() {
                    // The logged text calls this a timeout; the listener receives 100173 and no
                    // load report is sent.
                    try {
                        AdLog.debug("galtedor_interstitial", "tanx onTimeOut");


                        if (getListener(TanxInterstitialAd.this) != null) {
                            getListener(TanxInterstitialAd.this).onADError(100173);
                        }
                    } catch (Exception e) {
                    }


                }
            }, 1000L);

        } catch (Throwable e) {
            e.printStackTrace();
            if (this.listener != null) {
                listener.onADError(100163);
            }
        }

    }

    /**
     * Static accessors like this one let the anonymous callbacks read and write the outer
     * instance's fields; each one only reads or assigns the named field or calls the named method.
     */
    public static InterstitialAdListener2 getListener(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.listener;
    }

    /**
     * Reads the stored ad, so before a successful load only the config decides the result: -1 for
     * auction type 0, the media fixed CPM for type 2, and 0 for type 1, because pricing a null ad
     * falls back to 0.
     */
    @Override
    public int getBidFloor() {
        return getFloorPrice(tableScreenAd);
    }

    public static int getFloorPriceOf(TanxInterstitialAd tanxInterstitialAd, ITanxAd ad) {
        return tanxInterstitialAd.getFloorPrice(ad);
    }

    public static int getAdPriceOf(TanxInterstitialAd tanxInterstitialAd, ITanxAd ad) {
        return tanxInterstitialAd.getAdPrice(ad);
    }

    public static boolean isInvalidBidOf(TanxInterstitialAd tanxInterstitialAd, ITanxAd ad) {
        return tanxInterstitialAd.isInvalidBid(ad);
    }

    public static void onAdsLoadedOf(TanxInterstitialAd tanxInterstitialAd, List<ITanxTableScreenExpressAd> list) {
        tanxInterstitialAd.onAdsLoaded(list);
    }

    public static ReportParams buildReportOf(TanxInterstitialAd tanxInterstitialAd, int p1, int p2, int p3, int p4, int p5) {
        return tanxInterstitialAd.buildReport(p1, p2, p3, p4, p5);
    }

    public static AdResult getResultOf(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.buildResult();
    }

    public static Context getContext(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.context;
    }

    public static String getSceneId(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.sceneId;
    }

    public static String getSourceTag(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.sourceTag;
    }

    public static String getSlotId(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.slotId;
    }

    public static String getBlockId(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.blockId;
    }

    public static String getRequestIdOf(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.requestId;
    }

    public static String setRequestId(TanxInterstitialAd tanxInterstitialAd, String s) {
        tanxInterstitialAd.requestId = s;
        return s;
    }

    public static AdConfig getConfig(TanxInterstitialAd tanxInterstitialAd) {
        return tanxInterstitialAd.config;
    }

    public static void notifyBidLossOf(TanxInterstitialAd tanxInterstitialAd, ITanxTableScreenExpressAd ad, int p) {
        tanxInterstitialAd.notifyBidLoss(ad, p);
    }

    public static int getBidPriceOf(TanxInterstitialAd tanxInterstitialAd, ITanxAd ad) {
        return tanxInterstitialAd.getBidPrice2(ad);
    }

    public static int getSettlePriceOf(TanxInterstitialAd tanxInterstitialAd, ITanxAd ad) {
        return tanxInterstitialAd.getSettlePrice(ad);
    }

    public static int getDiscountedPriceOf(TanxInterstitialAd tanxInterstitialAd, ITanxAd ad) {
        return tanxInterstitialAd.getDiscountedPrice(ad);
    }

    /**
     * Last step of an accepted load: it keeps the first ad for show(), pricing and bidding
     * notices, then signals onADReceive; a null or empty list gives 100172 instead, and exceptions
     * from the listener are swallowed.
     */
    public final void onAdsLoaded(List<ITanxTableScreenExpressAd> ad) {
        try {
            if (ad == null || ad.size() == 0) {
                if (listener != null) {
                    listener.onADError(100172);
                }
                return;
            }
            tableScreenAd = ad.get(0);

            if (listener != null) {
                listener.onADReceive();
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void release() {
        // The ad's listener is detached before the reference is dropped, so later ad events no
        // longer reach this instance; listener is cleared outside the try, so it is nulled even if
        // detaching throws.
        try {
            if (tableScreenAd != null) {
                tableScreenAd.setOnTableScreenAdListener(null);
            }
            tableScreenAd = null;
            adLoader = null;
            this.context = null;


        } catch (Exception e) {
            e.printStackTrace();
        }

        listener = null;
    }

    /**
     * Profit-reduced price of the stored ad, which is 0 when no ad is stored.
     */
    @Override
    public int getDiscountedPrice() {
        return getDiscountedPrice(tableScreenAd);
    }

    @Override
    public void reportRequest() {
        // Sends the current requestId, which is null before the first non-empty ad list arrives.
        AdReporter.reportRequest(context, sceneId, sourceTag, 3, 4, slotId, blockId, requestId);
    }

    @Override
    public void reportShowRequest() {
        AdReporter.reportShowRequest(context, sceneId, sourceTag, 3, 4, slotId, blockId, requestId);
    }

    @Override
    public void reportAdState() {
        // With an ad stored, it reports ready with a full price snapshot; otherwise it reports the
        // ad missing, and any exception is dropped.
        try {
            ITanxTableScreenExpressAd ad = tableScreenAd;
            if (ad != null) {
                ReportParams reportParams = buildReport(getAdPrice(ad), getFloorPrice(tableScreenAd),
                        getSettlePrice(tableScreenAd), getBidPrice2(tableScreenAd), getDiscountedPrice(tableScreenAd));
                AdReporter.reportAdReady(context, sceneId, sourceTag, 3, 4, slotId, blockId, requestId, reportParams);
            } else {
                AdReporter.reportAdMissing(context, sceneId, sourceTag, 3, 4, slotId, blockId, requestId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        // Without a stored ad, either because no load succeeded or because release() ran, the
        // listener gets 100172 and nothing is shown.
        if (tableScreenAd == null) {
            if (listener != null) {
                listener.onADError(100172);
            }
            return;
        }
        // Any Throwable while showing or attaching the listener, including a failed Activity cast,
        // becomes 100166.
        try {
            tableScreenAd.showAd((Activity) context, new TableScreenParam());
            // Event handlers recompute prices from the ad passed into each callback, not from
            // tableScreenAd.
            tableScreenAd.setOnTableScreenAdListener(new ITanxTableScreenExpressAd.OnTableScreenAdListener() {
                @Override
                public void a(TanxAdView tanxAdView, ITanxAd tanxAd) {
                    try {
                        if (getListener(TanxInterstitialAd.this) != null) {
                            getListener(TanxInterstitialAd.this).onAdClicked(getResultOf(TanxInterstitialAd.this));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        final int p1 = getAdPriceOf(TanxInterstitialAd.this, tanxAd);
                        final int p2 = getFloorPriceOf(TanxInterstitialAd.this, tanxAd);
                        final int p3 = getSettlePriceOf(TanxInterstitialAd.this, tanxAd);

                        final int p4 = getBidPriceOf(TanxInterstitialAd.this, tanxAd);
                        final int p5 = getDiscountedPriceOf(TanxInterstitialAd.this, tanxAd);

                        ReportParams reportParams = buildReportOf(TanxInterstitialAd.this, p1, p2, p3, p4, p5);

                        AdReporter.reportClick(getContext(TanxInterstitialAd.this), getSceneId(TanxInterstitialAd.this),
                                getSourceTag(TanxInterstitialAd.this),
                                3,
                                4,
                                getSlotId(TanxInterstitialAd.this),
                                getBlockId(TanxInterstitialAd.this),
                                getRequestIdOf(TanxInterstitialAd.this),
                                reportParams);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void b() {
                    if (getListener(TanxInterstitialAd.this) != null) {
                        getListener(TanxInterstitialAd.this).onAdClosed();
                    }
                }

                @Override
                public void c() {

                }

                @Override
                public void d(ITanxAd tanxAd) {
                    final int p1 = getAdPriceOf(TanxInterstitialAd.this, tanxAd);
                    final int p2 = getFloorPriceOf(TanxInterstitialAd.this, tanxAd);
                    final int p3 = getSettlePriceOf(TanxInterstitialAd.this, tanxAd);

                    final int p4 = getBidPriceOf(TanxInterstitialAd.this, tanxAd);
                    final int p5 = getDiscountedPriceOf(TanxInterstitialAd.this, tanxAd);

                    ReportParams reportParams = buildReportOf(TanxInterstitialAd.this, p1, p2, p3, p4, p5);

                    if (getListener(TanxInterstitialAd.this) != null) {
                        getListener(TanxInterstitialAd.this).onAdExposed(reportParams, getResultOf(TanxInterstitialAd.this));
                    }

                    try {
                        AdReporter.reportExposure(getContext(TanxInterstitialAd.this), getSceneId(TanxInterstitialAd.this),
                                getSourceTag(TanxInterstitialAd.this),
                                3,
                                4,
                                getSlotId(TanxInterstitialAd.this),
                                getBlockId(TanxInterstitialAd.this),
                                getRequestIdOf(TanxInterstitialAd.this),
                                reportParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void e(TanxError tanxError) {
                    try {
                        if (getListener(TanxInterstitialAd.this) != null) {
                            getListener(TanxInterstitialAd.this).onADError(102006);
                        }

                        if (tanxError != null) {
                            AdLog.debug("galtedor_interstitial", "tanx show error =" + tanxError.getMessage() + "  code=" + tanxError.getCode());
                        }
                    } catch (Exception e) {

                    }


                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    /**
     * Raw upstream bid with no fallback, converted to int; it is 0 for a null ad or when the bid
     * info cannot be read. Win and loss notices are sent only when this is above 0.
     */
    public final int getBidPrice2(ITanxAd ad) {
        if (ad != null) {
            try {
                return (int) ad.getBidInfo().getBidPrice();
            } catch (Exception e) {
            }

        }

        return 0;
    }

    public final int getDiscountedPrice(ITanxAd ad) {
        try {
            // Example: an ad price of 1000 with a profit rate that PriceUtil.toRatio turns into
            // 0.2 gives (int)(1000 * 0.8) = 800; a ratio above 1 makes the product negative, which
            // Math.max clamps to 0, and a null config gives 0 through the catch.
            return Math.max((int) (getAdPrice(ad) * (1 - PriceUtil.toRatio(config.getProfitRate()))), 0);
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Auction types 0 and 2 settle at the media fixed CPM, type 1 at the discounted price, and any
     * other type at 0; a null config also yields 0.
     */
    public final int getSettlePrice(ITanxAd ad) {
        try {
            if (config.getAuctionType() == 0) {
                return config.getMediaFixedCpm();
            } else if (config.getAuctionType() == 1) {
                return getDiscountedPrice(ad);
            } else if (config.getAuctionType() == 2) {
                return config.getMediaFixedCpm();
            } else {
                return 0;
            }

        } catch (Exception e) {
        }

        return 0;
    }


    /**
     * Only auction type 1 can mark a bid invalid, and only when the fallback-adjusted price is
     * below 1, meaning the raw bid and the upstream fixed price are both below 1 or the bid info
     * cannot be read; any other type, or a null config, returns false.
     */
    public final boolean isInvalidBid(ITanxAd ad) {
        try {
            if (config.getAuctionType() == 1) {  //平台竞价

                if (getAdPrice(ad) < 1) {  //平台竞价时才判断无效bid
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }


    /**
     * Builds a new result on each call from the current ids, with fixed platform and adType
     * numbers; requestId comes from the last non-empty load.
     */
    public final AdResult buildResult() {
        AdResult adResult = new AdResult();
        adResult.platform = 4;
        adResult.adType = 3;
        adResult.requestId = getRequestId();
        adResult.slotId = slotId;
        adResult.blockId = blockId;
        adResult.sourceTag = sourceTag;

        return adResult;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void sendWinNotification(int p) {
        AdLog.debug("galtedor_interstitial", "tanx sendWinNotification price=" + p);
        try {
            // p is only logged; the win is sent only when the stored ad has a raw bid above 0, so
            // an ad priced purely from the upstream fixed price gets no notice.
            if (getBidPrice2(tableScreenAd) > 0) {
                AdLog.debug("galtedor_interstitial", "tanx sendWinNotification price=" + p);

                notifyBidWin(tableScreenAd);
            } else {
                AdLog.info("galtedor_interstitial", "tanx sendWinNotification not need");
            }
        } catch (Throwable throwable) {

        }

    }

    /**
     * Marks the ad's bidding info as won, sets the computed win price and submits it through the
     * loader; it does nothing without an ad, a loader or bidding info, and every error is
     * swallowed.
     */
    public final void notifyBidWin(ITanxTableScreenExpressAd ad) {
        try {
            if (ad != null && adLoader != null) {
                TanxBiddingInfo tanxBiddingInfo = ad.getBiddingInfo();
                if (tanxBiddingInfo != null) {
                    tanxBiddingInfo.setBidResult(true);
                    tanxBiddingInfo.setWinPrice(getWinPrice(ad));
                    ad.setBiddingResult(tanxBiddingInfo);
                    List<ITanxTableScreenExpressAd> list = new ArrayList<>();
                    list.add(ad);
                    adLoader.biddingResult(list, (list1) -> {
                        logWinResult(list1);
                    });

                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Logs success when the loader hands back a non-empty list and failure for a null or empty
     * one.
     */
    public static void logWinResult(List<?> list) {
        try {
            AdLog.debug("galtedor_interstitial",
                    list != null && list.size() > 0 ? "tanx  biddingResult success" : "tanx  biddingResult fail");
        } catch (Exception e) {
        }
    }

    @Override
    public void sendLossNotification(int p, int p2) {
        try {
            // Neither price argument changes what is sent; as with wins, the loss goes out only
            // when the stored ad has a raw bid above 0.
            if (getBidPrice2(tableScreenAd) > 0) {
                AdLog.debug("galtedor_interstitial", "tanx sendWinNotification price=" + p);
                notifyBidLoss(tableScreenAd, 1);
            } else {
                AdLog.info("galtedor_interstitial", "tanx sendWinNotification not need");
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void reportBidFail() {
        try {
            // Uses the same raw-bid condition and the same loss submission as
            // sendLossNotification.
            if (getBidPrice2(tableScreenAd) > 0) {
                AdLog.debug("galtedor_interstitial", "tanx bidFail ");
                notifyBidLoss(tableScreenAd, 1);
            } else {
                AdLog.info("galtedor_interstitial", "tanx bidFail not need");
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Makes the same submission as notifyBidWin but with the result set to false; the win price
     * sent still comes from getWinPrice.
     */
    public final void notifyBidLoss(ITanxTableScreenExpressAd ad, int p) {
        try {
            if (ad != null && adLoader != null) {
                TanxBiddingInfo tanxBiddingInfo = ad.getBiddingInfo();
                if (tanxBiddingInfo != null) {
                    tanxBiddingInfo.setBidResult(false);
                    tanxBiddingInfo.setWinPrice(getWinPrice(ad));
                    ad.setBiddingResult(tanxBiddingInfo);
                    List<ITanxTableScreenExpressAd> list = new ArrayList<>();
                    list.add(ad);
                    adLoader.biddingResult(list, (list1) -> {
                        logLossResult(list1);
                    });

                }

            }
        } catch (Throwable t) {

        }
    }

    /**
     * Applies the same non-empty test as logWinResult to the list returned after a loss
     * submission.
     */
    public static void logLossResult(List<?> list) {
        try {
            AdLog.debug("galtedor_interstitial",
                    list != null && list.size() > 0 ? "tanx  biddingResult success" : "tanx  biddingResult fail");
        } catch (Exception e) {
        }
    }

    public final int getWinPrice(ITanxTableScreenExpressAd ad) {

        // Example: a ratio of 0.9 from PriceUtil with an ad price of 1000 gives 900; the int cast
        // truncates any fraction toward zero.
        return (int) (PriceUtil.getWinPriceRatio() * getAdPrice(ad));
    }

    /**
     * Example: a raw bid of 0 with an upstream fixed price of 300 gives 300, and a raw bid of 450
     * gives 450; a null ad or bid info, or a null config when the fallback is needed, gives 0.
     */
    public final int getAdPrice(ITanxAd ad) {
        try {
            int p = (int) ad.getBidInfo().getBidPrice();
            if (p < 1) {
                p = config.getUpstreamFixedPrice();
            }
            return p;

        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Auction type 0 returns -1, type 1 the discounted price, type 2 the media fixed CPM, and any
     * other type 0; this value becomes floorPrice in reports and the result of getBidFloor.
     */
    public final int getFloorPrice(ITanxAd ad) {
        try {
            if (config.getAuctionType() == 0) {
                return -1;
            } else if (config.getAuctionType() == 1) {
                return getDiscountedPrice(ad);
            } else if (config.getAuctionType() == 2) {
                return config.getMediaFixedCpm();
            } else {
                return 0;
            }

        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Copies the config's pricing settings, left at the ReportParams defaults when config is null,
     * plus the five given prices. Callers pass ad price, floor, settle, raw bid and discounted
     * price in that order, filling avgPrice, floorPrice, settlePrice, bidPrice and realPrice.
     */
    public final ReportParams buildReport(int avgPrice, int floorPrice, int settlePrice, int bidPrice, int realPrice) {
        ReportParams reportParams = new ReportParams();
        if (config != null) {
            reportParams.cutoffPrice = config.getCutoffPrice();
            reportParams.upstreamFixedPrice = config.getUpstreamFixedPrice();
            reportParams.mediaFixedCpm = config.getMediaFixedCpm();
            reportParams.auctionType = config.getAuctionType();
            reportParams.profitRate = config.getProfitRate();

        }

        reportParams.avgPrice = avgPrice;
        reportParams.floorPrice = floorPrice;
        reportParams.settlePrice = settlePrice;
        reportParams.bidPrice = bidPrice;
        reportParams.realPrice = realPrice;



        return reportParams;
    }

}
