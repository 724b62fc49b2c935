/*
 * Wraps an SDK RewardVideoAd behind the RewardAdapter interface. load() stores the config and
 * listener in fields, creates the ad once with an anonymous listener, then starts loading. In
 * onAdLoaded the ad's eCPM is turned into price figures, checked against the configured floor
 * price, reported through AdReporter and passed to the RewardAdListener as cached or as an error.
 * Show, click, close and reward callbacks are relayed the same way, and each report carries a
 * ReportParams snapshot from buildBidParams. Win and loss notices reach the SDK through
 * BidNotifier only when the ad reported a positive eCPM. load() must run first, because every path
 * reads the fields it fills.
 */
package ad.reward;

import android.content.Context;
import android.text.TextUtils;

import bid.BidNotifier;
import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

public class RewardVideoAdapter implements RewardAdapter {
    public String appKey;
    /**
     * Set by load() before the SDK check; the price helpers read bid type, floor, default, fixed
     * price and discount from it. Before any load most of them catch the resulting exception and
     * return 0 or false.
     */
    public String bidToken;
    public AdConfig bidRequest;
    public String mediaId;
    public String slotId;
    /**
     * Replaced on every load; the context passed to show() is not used.
     */
    public Context context;
    public int adType = 0;
    /**
     * Created on the first successful load() and reused by later loads, which only reset the
     * download policy and call load() again.
     */
    public RewardVideoAd rewardVideoAd = null;
    /**
     * Cleared by release(). Every callback checks it for null, so events after release still send
     * their reports but reach no listener.
     */
    public RewardAdListener listener = null;

    @Override
    public void load(AdConfig adConfig, final RewardAdListener listener) {
        // Stored before the SDK check, so a later show() on a failed load can still report 100166
        // through this listener.
        this.context = adConfig.getContext();
        this.listener = listener;
        this.bidRequest = adConfig;
        // Without the SDK the load ends at once with error 100162 and no AdReporter call is made.
        if (!SdkChecker.hasBaiduSdk()) {
            AdLog.debug("galtedor_RVAI", "getAd, bd aar failed");
            if (listener != null) {
                listener.onADError(100162);
                return;
            }
            return;
        }
        // Any Throwable from here on, including from the SDK constructor or its load(), becomes
        // error 100167 for the listener.
        try {
            this.adType = adConfig.getAdType();
            this.appKey = this.bidRequest.getAppKey();
            this.slotId = adConfig.getSlotId();
            this.mediaId = adConfig.getMediaId();
            // Captured once per load and used in the load reports; the log line below reads the
            // config's bid type again.
            final int bidType = adConfig.getBidType();
            // The ad and its listener are built once per adapter, so the app sid below is set only
            // at creation.
            if (this.rewardVideoAd == null) {
                this.rewardVideoAd = new RewardVideoAd(this.context, this.bidRequest.getPlatformPosId(), new RewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onAdLoaded() {
                        AdLog.debug("galtedor_RVAI", "onAdLoaded");
                        try {
                            // A new request id is made on each successful load, before any report,
                            // so the show, click and close reports that follow carry it.
                            RewardVideoAdapter.this.bidToken = IdGenerator.generate();
                            // Example: eCPM level "150", default price 100, bid type 1 and
                            // PriceUtil.discountRatio returning 0.5 give price 150, bidPrice
                            // (int)(150 * 0.5) = 75, modePrice 75, maxPrice 75 and ecpm 150.
                            int price = RewardVideoAdapter.this.getPriceOrDefault(RewardVideoAdapter.this.rewardVideoAd);
                            int modePrice = RewardVideoAdapter.this.getPriceByMode(RewardVideoAdapter.this.rewardVideoAd);
                            int maxPrice = RewardVideoAdapter.this.getMaxPriceByMode(RewardVideoAdapter.this.rewardVideoAd);
                            int ecpm = RewardVideoAdapter.this.parseEcpm(RewardVideoAdapter.this.rewardVideoAd);
                            int bidPrice = RewardVideoAdapter.this.calcBidPrice(RewardVideoAdapter.this.rewardVideoAd);
                            ReportParams reportParams = RewardVideoAdapter.this.buildBidParams(price, modePrice, maxPrice, ecpm, bidPrice);
                            MhExtSdk.logi("galtedor_RVAI", "filP=" + RewardVideoAdapter.this.bidRequest.getFloorPrice());
                            MhExtSdk.logi("galtedor_RVAI", "bd type=" + RewardVideoAdapter.this.bidRequest.getBidType() + " p1=" + price + " p2=" + modePrice + " p3=" + maxPrice);
                            // A floor price of 0 or less skips both checks and always counts as a
                            // load success; otherwise the ad must be valid and reach the floor.
                            if (RewardVideoAdapter.this.bidRequest.getFloorPrice() > 0) {
                                // Only bid type 1 with a resolved price below 1 is invalid, and
                                // because price falls back to the default price, that needs both
                                // eCPM and default price below 1.
                                if (RewardVideoAdapter.this.isBidInvalid(RewardVideoAdapter.this.rewardVideoAd)) {
                                    AdLog.debug("galtedor_RVAI", "bd invalid fail");
                                    AdReporter.reportLoadFail(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken, 5, bidType, reportParams);
                                    if (RewardVideoAdapter.this.listener != null) {
                                        RewardVideoAdapter.this.listener.onADError(100168);
                                    }
                                    // After the error the SDK is told it lost, with reason 0 and
                                    // the lossPriceRatio-scaled price.
                                    RewardVideoAdapter.this.reportLoss(RewardVideoAdapter.this.rewardVideoAd, 0);
                                } else if (price < RewardVideoAdapter.this.bidRequest.getFloorPrice()) {
                                    AdLog.debug("galtedor_RVAI", "bd  final price load bidding fail");
                                    AdReporter.reportLoadFail(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken, 1, bidType, reportParams);
                                    if (RewardVideoAdapter.this.listener != null) {
                                        RewardVideoAdapter.this.listener.onADError(100168);
                                    }
                                    RewardVideoAdapter.this.reportLoss(RewardVideoAdapter.this.rewardVideoAd, 0);
                                } else {
                                    AdLog.debug("galtedor_RVAI", "bd  final price bidding success");
                                    AdReporter.reportLoadSuccess(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken, 2, bidType, reportParams);
                                    if (RewardVideoAdapter.this.listener != null) {
                                        RewardVideoAdapter.this.listener.onADCached();
                                    }
                                }
                            } else {
                                AdLog.debug("galtedor_RVAI", "bd no final price load success");
                                AdReporter.reportLoadSuccess(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken, 1, bidType, reportParams);
                                if (RewardVideoAdapter.this.listener != null) {
                                    RewardVideoAdapter.this.listener.onADCached();
                                }
                            }
                        } catch (Exception e) {
                            AdLog.error("galtedor_RVAI", "bd load Exception", e);
                            AdReporter.reportLoadFail(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken, 6, bidType, null);
                            if (RewardVideoAdapter.this.listener != null) {
                                RewardVideoAdapter.this.listener.onADError(100168);
                            }
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdLog.debug("galtedor_RVAI", "onAdShow");
                        // With no ad object only a bare show report is sent and the listener is
                        // not told.
                        if (RewardVideoAdapter.this.rewardVideoAd != null) {
                            int price = RewardVideoAdapter.this.getPriceOrDefault(RewardVideoAdapter.this.rewardVideoAd);
                            int modePrice = RewardVideoAdapter.this.getPriceByMode(RewardVideoAdapter.this.rewardVideoAd);
                            int maxPrice = RewardVideoAdapter.this.getMaxPriceByMode(RewardVideoAdapter.this.rewardVideoAd);
                            int ecpm = RewardVideoAdapter.this.parseEcpm(RewardVideoAdapter.this.rewardVideoAd);
                            // The snapshot is recomputed from the ad's current eCPM and the config
                            // rather than reused from the load.
                            ReportParams reportParams = RewardVideoAdapter.this.buildBidParams(price, modePrice, maxPrice, ecpm, RewardVideoAdapter.this.calcBidPrice(RewardVideoAdapter.this.rewardVideoAd));
                            if (RewardVideoAdapter.this.listener != null) {
                                // The listener hears the show before the report is sent.
                                RewardVideoAdapter.this.listener.onShow(reportParams, RewardVideoAdapter.this.buildReportInfo());
                            }
                            AdReporter.reportShow(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken, reportParams);
                            return;
                        }
                        AdReporter.reportShowWithoutAd(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken);
                    }

                    @Override
                    public void onAdClose(float progress) {
                        // progress is only logged, and no close report is sent here; the priced
                        // close report is in onClose2.
                        AdLog.debug("galtedor_RVAI", "onAdClose: " + progress);
                        if (RewardVideoAdapter.this.listener != null) {
                            RewardVideoAdapter.this.listener.onADClose();
                        }
                    }

                    @Override
                    public void onAdFailed(String str) {
                        // The SDK's message is only logged; the listener gets the fixed error
                        // 100167 and no load-fail report is made.
                        AdLog.debug("galtedor_RVAI", "onAdFailed " + str);
                        if (RewardVideoAdapter.this.listener != null) {
                            RewardVideoAdapter.this.listener.onADError(100167);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        AdLog.debug("galtedor_RVAI", "onAdClick");
                        // The listener is told before the report is built, so an error while
                        // pricing the click cannot keep it from the listener.
                        if (RewardVideoAdapter.this.listener != null) {
                            RewardVideoAdapter.this.listener.onClick(RewardVideoAdapter.this.buildReportInfo());
                        }
                        // Errors from pricing or reporting the click are swallowed.
                        try {
                            if (RewardVideoAdapter.this.rewardVideoAd != null) {
                                int price = RewardVideoAdapter.this.getPriceOrDefault(RewardVideoAdapter.this.rewardVideoAd);
                                int modePrice = RewardVideoAdapter.this.getPriceByMode(RewardVideoAdapter.this.rewardVideoAd);
                                int maxPrice = RewardVideoAdapter.this.getMaxPriceByMode(RewardVideoAdapter.this.rewardVideoAd);
                                int ecpm = RewardVideoAdapter.this.parseEcpm(RewardVideoAdapter.this.rewardVideoAd);
                                AdReporter.reportClick(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken, RewardVideoAdapter.this.buildBidParams(price, modePrice, maxPrice, ecpm, RewardVideoAdapter.this.calcBidPrice(RewardVideoAdapter.this.rewardVideoAd)));
                            } else {
                                AdReporter.reportClickWithoutAd(RewardVideoAdapter.this.context, RewardVideoAdapter.this.adType, RewardVideoAdapter.this.appKey, 3, 6, RewardVideoAdapter.this.slotId, RewardVideoAdapter.this.mediaId, RewardVideoAdapter.this.bidToken);
                            }
                        } catch (Exception unused) {
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        AdLog.debug("galtedor_RVAI", "onVideoDownloadSuccess");
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        AdLog.debug("galtedor_RVAI", "onVideoDownloadFailed");
                    }

                    @Override
                    public void playCompletion() {
                        AdLog.debug("galtedor_RVAI", "playCompletion");
                        if (RewardVideoAdapter.this.listener != null) {
                            RewardVideoAdapter.this.listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onAdSkip(float progress) {
                        AdLog.debug("galtedor_RVAI", "onAdSkip");
                    }

                    @Override
                    public void onRewardVerify(boolean verified) {
                        // onReward fires only when the verified flag is true.
                        AdLog.debug("galtedor_RVAI", "onRewardVerify");
                        // An unverified reward is dropped without any report.
                        if (verified && RewardVideoAdapter.this.listener != null) {
                            RewardVideoAdapter.this.listener.onReward();
                        }
                    }
                });
                // The app id is set after construction and before the first load() below.
                this.rewardVideoAd.setAppSid(this.bidRequest.getPlatformAppId());
            }
            // Applied on every load, so the confirm policy of a new config takes effect even when
            // the ad object is reused.
            this.rewardVideoAd.setDownloadAppConfirmPolicy(this.bidRequest.getDownloadConfirmPolicy());
            // The outcome comes back later through onAdLoaded or onAdFailed above, not from this
            // call.
            this.rewardVideoAd.load();
        } catch (Throwable unused) {
            if (this.listener != null) {
                this.listener.onADError(100167);
            }
        }
    }

    /**
     * Tells the SDK it lost, quoting the ad's resolved price times PriceUtil.lossPriceRatio(),
     * truncated to int; for example price 150 with ratio 2 sends 300. A null ad does nothing and
     * any SDK error is swallowed.
     */
    public final void reportLoss(RewardVideoAd rewardVideoAd, int reason) {
        if (rewardVideoAd != null) {
            try {
                BidNotifier.notifyLoss(rewardVideoAd, reason, (int) (getPriceOrDefault(rewardVideoAd) * PriceUtil.lossPriceRatio()));
            } catch (Throwable unused) {
            }
        }
    }

    // Price reduced by the configured discount, never below zero
    public final int calcBidPrice(RewardVideoAd rewardVideoAd) {
        try {
            // Example: price 150 with PriceUtil.discountRatio returning 0.5 gives 75; a ratio
            // above 1 makes the product negative and Math.max turns it into 0. Any exception, such
            // as a missing config, also yields 0.
            return Math.max((int) (getPriceOrDefault(rewardVideoAd) * (1.0f - PriceUtil.discountRatio(this.bidRequest.getPriceDiscount()))), 0);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Parses the SDK's eCPM level string as an int. A null ad, an empty string or text that is not
     * a whole number, such as "12.5", all give 0, so 0 means no usable price.
     */
    public final int parseEcpm(RewardVideoAd rewardVideoAd) {
        try {
            if (rewardVideoAd != null && !TextUtils.isEmpty(rewardVideoAd.getECPMLevel())) {
                return Integer.parseInt(rewardVideoAd.getECPMLevel());
            }
            return 0;
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Bid types 0 and 2 yield the fixed price, type 1 the discounted bid price from calcBidPrice,
     * and any other type 0.
     */
    public final int getMaxPriceByMode(RewardVideoAd rewardVideoAd) {
        try {
            if (this.bidRequest.getBidType() == 0) {
                return this.bidRequest.getFixedPrice();
            }
            if (this.bidRequest.getBidType() == 1) {
                return calcBidPrice(rewardVideoAd);
            }
            if (this.bidRequest.getBidType() == 2) {
                return this.bidRequest.getFixedPrice();
            }
            return 0;
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Differs from getMaxPriceByMode only for bid type 0, which yields -1 instead of the fixed
     * price.
     */
    public final int getPriceByMode(RewardVideoAd rewardVideoAd) {
        try {
            if (this.bidRequest.getBidType() == 0) {
                return -1;
            }
            if (this.bidRequest.getBidType() == 1) {
                return calcBidPrice(rewardVideoAd);
            }
            if (this.bidRequest.getBidType() == 2) {
                return this.bidRequest.getFixedPrice();
            }
            return 0;
        } catch (Exception unused) {
            return 0;
        }
    }

    // eCPM reported by the ad, or the configured default price when it is below 1
    public final int getPriceOrDefault(RewardVideoAd rewardVideoAd) {
        // A null ad gives 0, not the default price.
        if (rewardVideoAd != null) {
            try {
                int ecpm = parseEcpm(rewardVideoAd);
                // Example: eCPM 0 from an empty or unparsable level with default price 100 gives
                // 100; eCPM 150 gives 150.
                return ecpm < 1 ? this.bidRequest.getDefaultPrice() : ecpm;
            } catch (Exception unused) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * True only for bid type 1 when the resolved price is below 1; other bid types are never
     * invalid, and an exception counts as valid.
     */
    public final boolean isBidInvalid(RewardVideoAd rewardVideoAd) {
        try {
            if (this.bidRequest.getBidType() != 1 || getPriceOrDefault(rewardVideoAd) >= 1) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Plays the ad only when the SDK reports it ready. Not ready gives onShowFailed(100165); a
     * missing ad or any Throwable gives 100166.
     */
    @Override // ad.reward.RewardAdapter
    public void show(Context context) {
        try {
            RewardVideoAd rewardVideoAd = this.rewardVideoAd;
            if (rewardVideoAd != null) {
                if (rewardVideoAd.isReady()) {
                    this.rewardVideoAd.show();
                    return;
                }
                RewardAdListener rewardAdListener = this.listener;
                if (rewardAdListener != null) {
                    rewardAdListener.onShowFailed(100165);
                    return;
                }
                return;
            }
            RewardAdListener rewardAdListener2 = this.listener;
            if (rewardAdListener2 != null) {
                rewardAdListener2.onShowFailed(100166);
            }
        } catch (Throwable unused) {
            RewardAdListener rewardAdListener3 = this.listener;
            if (rewardAdListener3 != null) {
                rewardAdListener3.onShowFailed(100166);
            }
        }
    }

    /**
     * Only the listener is dropped; the ad object and stored fields stay, so later SDK callbacks
     * still report.
     */
    @Override // ad.reward.RewardAdapter
    public void release() {
        this.listener = null;
    }

    /**
     * The discounted price from calcBidPrice for the current ad, which is 0 when no ad exists yet.
     */
    @Override // ad.reward.RewardAdapter
    public int getBidPrice5() {
        return calcBidPrice(this.rewardVideoAd);
    }

    /**
     * Follows getPriceByMode, so bid type 0 yields -1.
     */
    @Override // ad.reward.RewardAdapter
    public int getBidPriceMode() {
        return getPriceByMode(this.rewardVideoAd);
    }

    /**
     * Config fields are copied only when a config is present; the five computed figures are always
     * set from the arguments as given.
     */
    public final ReportParams buildBidParams(int price, int modePrice, int maxPrice, int ecpm, int bidPrice) {
        ReportParams reportParams = new ReportParams();
        AdConfig adConfig = this.bidRequest;
        if (adConfig != null) {
            reportParams.floorPrice = adConfig.getFloorPrice();
            reportParams.defaultPrice = adConfig.getDefaultPrice();
            reportParams.fixedPrice = adConfig.getFixedPrice();
            reportParams.bidType = adConfig.getBidType();
            reportParams.priceDiscount = adConfig.getPriceDiscount();
        }
        reportParams.price = price;
        reportParams.modePrice = modePrice;
        reportParams.maxPrice = maxPrice;
        reportParams.ecpm = ecpm;
        reportParams.bidPrice = bidPrice;
        return reportParams;
    }

    /**
     * Uses the same channel 6 and format 3 as the AdReporter calls; requestId is bidToken, so it
     * is null until the first onAdLoaded.
     */
    public final AdResult buildReportInfo() {
        AdResult adResult = new AdResult();
        adResult.channel = 6;
        adResult.adFormat = 3;
        adResult.requestId = getRequestId();
        adResult.slotId = this.slotId;
        adResult.mediaId = this.mediaId;
        adResult.appKey = this.appKey;
        return adResult;
    }

    /**
     * The price argument is only logged. The win is sent with the ad's own resolved price, and
     * only when its eCPM is positive, so an ad priced only by the default price is never notified.
     */
    @Override // ad.reward.RewardAdapter
    public void sendWinNotification(int price) {
        AdLog.debug("galtedor_RVAI", "bd sendWinNotification price=" + price);
        try {
            if (parseEcpm(this.rewardVideoAd) > 0) {
                AdLog.debug("galtedor_RVAI", "bd bidFail ");
                reportWin(this.rewardVideoAd);
            } else {
                AdLog.info("galtedor_RVAI", "bd bidFail not need");
            }
        } catch (Throwable unused) {
        }
    }

    @Override // ad.reward.RewardAdapter
    public void sendLossNotification(int price, int reason) {
        AdLog.debug("galtedor_RVAI", "bd sendLossNotification price=" + price + " reason=" + reason);
        try {
            if (parseEcpm(this.rewardVideoAd) > 0) {
                AdLog.debug("galtedor_RVAI", "bd sendLossNotification price=" + price + " reason=" + reason);
                reportLoss(this.rewardVideoAd, 1);
            } else {
                AdLog.info("galtedor_RVAI", "bd sendLossNotification not need");
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Has the same effect as sendLossNotification, without any caller-supplied values.
     */
    @Override // ad.reward.RewardAdapter
    public void reportBidFail() {
        try {
            if (parseEcpm(this.rewardVideoAd) > 0) {
                AdLog.debug("galtedor_RVAI", "bd bidFail ");
                reportLoss(this.rewardVideoAd, 1);
            } else {
                AdLog.info("galtedor_RVAI", "bd bidFail not need");
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * The win price is the ad's resolved price with no discount or ratio applied; a null ad or an
     * SDK error does nothing.
     */
    public final void reportWin(RewardVideoAd rewardVideoAd) {
        if (rewardVideoAd != null) {
            try {
                BidNotifier.notifyWin(rewardVideoAd, getPriceOrDefault(rewardVideoAd));
            } catch (Throwable unused) {
            }
        }
    }

    @Override // ad.reward.RewardAdapter
    public String getRequestId() {
        return this.bidToken;
    }

    /**
     * Sends the close report with a fresh price snapshot, or a bare close report when no ad
     * exists; all errors are swallowed.
     */
    @Override // ad.reward.RewardAdapter
    public void onClose2() {
        try {
            if (this.rewardVideoAd != null) {
                int priceOrDefault = getPriceOrDefault(this.rewardVideoAd);
                int priceByMode = getPriceByMode(this.rewardVideoAd);
                int maxPriceByMode = getMaxPriceByMode(this.rewardVideoAd);
                int parseEcpm = parseEcpm(this.rewardVideoAd);
                ReportParams buildBidParams = buildBidParams(priceOrDefault, priceByMode, maxPriceByMode, parseEcpm, calcBidPrice(this.rewardVideoAd));
                AdReporter.reportClose(this.context, this.adType, this.appKey, 3, 6, this.slotId, this.mediaId, this.bidToken, buildBidParams);
                return;
            }
            AdReporter.reportCloseWithoutAd(this.context, this.adType, this.appKey, 3, 6, this.slotId, this.mediaId, this.bidToken);
        } catch (Exception unused) {
        }
    }

    /**
     * Unlike the SDK's onAdShow, this sends only a bare show event with no price params and no
     * listener call.
     */
    @Override // ad.reward.RewardAdapter
    public void onShow() {
        AdReporter.reportShowEvent(this.context, this.adType, this.appKey, 3, 6, this.slotId, this.mediaId, this.bidToken);
    }

    /**
     * Sends a bare click event, with no price params and no listener call.
     */
    @Override // ad.reward.RewardAdapter
    public void onClick2() {
        AdReporter.reportClickEvent(this.context, this.adType, this.appKey, 3, 6, this.slotId, this.mediaId, this.bidToken);
    }
}
