/*
 * Wraps the KsAdSDK reward-video API behind RewardAdapter. load initialises the SDK, requests ads
 * for the configured scene, applies optional minimum-price checks and caches the first returned ad
 * in rewardAd; show then plays that ad on an Activity. Calls go load then show, because show
 * relies on the rewardAd and adRequest fields that load fills. SDK callbacks are forwarded to the
 * shared listener field, and each lifecycle step is also reported through AdReporter with price
 * details built by buildEcpmInfo. The price helpers derive each reported number from the ad's raw
 * ecpm, the configured default, fixed and minimum prices, the price mode and a level-based
 * discount rate.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.List;
import java.util.Map;

public class KsRewardVideoAdapter implements RewardAdapter {
    /**
     * Set by load and read only when a callback fires, so clearing it in release silences later
     * callbacks; every use is null-checked.
     */
    public RewardAdListener listener;
    /**
     * Cached ad, assigned only after a load result passes the price checks; show, the price
     * getters and the win/loss reports all read it.
     */
    public KsRewardVideoAd rewardAd;
    public Context context;
    /**
     * Config from the latest load; the price helpers dereference it inside try blocks, so with no
     * config they fall back to 0 (or false for isInvalidAd).
     */
    public AdConfig adRequest;
    public String key;
    public int adType = 0;
    /**
     * Regenerated on every non-empty load result before the price checks, so rejected loads also
     * carry a fresh id.
     */
    public String requestId;
    public String sceneId;
    public String slotId;

    /**
     * Rejects an ad only in price mode 1 when its valid ecpm is below 1, which needs both the SDK
     * ecpm and the default price to be below 1; any exception counts as valid.
     */
    public final boolean isInvalidAd(KsRewardVideoAd ad) {
        try {
            if (adRequest.getPriceMode() != 1) {
                return false;
            }
            return getValidEcpm(ad) < 1;
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Scales the cached ad's valid ecpm by the price ratio and truncates, e.g. ecpm 200 and ratio
     * 1.5 give 300; it reads rewardAd, not an ad passed by a caller.
     */
    public final int getWinEcpm() {
        int currentPrice = getValidEcpm(rewardAd);
        return (int) (PriceUtil.getPriceRatio() * currentPrice);
    }

    /**
     * Builds a new AdResult on each call, carrying the identifiers of the current request.
     */
    public final AdResult buildReport() {
        AdResult adResult = new AdResult();
        adResult.sourceType = 2;
        adResult.mediaType = 3;
        adResult.requestId = getRequestId();
        adResult.slotId = slotId;
        adResult.sceneId = sceneId;
        adResult.placementId = key;
        return adResult;
    }

    @Override
    public void release() {
        // Only the listener is dropped; the cached ad and config stay, so a later show still plays
        // and reports through AdReporter but tells the caller nothing.
        listener = null;
    }

    @Override
    public void show(Context context) {
        try {
            // Captured once so the callbacks below keep pointing at this ad even if a later load
            // replaces rewardAd.
            final KsRewardVideoAd shownAd = rewardAd;
            if (shownAd == null) {
                AdLog.debug("adsdk_RVAI", "no ad");
                if (listener != null) listener.onShowFailed(100165);
                return;
            }
            // The SDK show call takes an Activity, so any other context fails here before a
            // listener is attached to the ad.
            if (!(context instanceof Activity)) {
                AdLog.debug("adsdk_RVAI", "need activity to show");
                if (listener != null) listener.onADError(100164);
                return;
            }

            // A new interaction listener is built and handed to the ad on every show call.
            shownAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // The caller hears of the click first; the detailed report after it sits in
                    // its own try so a failure there cannot escape into the SDK callback.
                    if (listener != null) {
                        listener.onClick(buildReport());
                    }
                    try {
                        KsRewardVideoAd ad = shownAd;
                        if (ad != null) {
                            int validEcpm = getValidEcpm(ad);
                            int price = getPrice(shownAd);
                            int floorPrice = getFloorPrice(shownAd);
                            int ecpm = getEcpm(shownAd);
                            int discountPrice = getDiscountPrice(shownAd);
                            ReportParams ecpmInfo = buildEcpmInfo(validEcpm, price, floorPrice, ecpm, discountPrice);
                            AdReporter.reportClick(KsRewardVideoAdapter.this.context, adType, key, 3, 2, slotId, sceneId, requestId, ecpmInfo);
                        } else {
                            AdReporter.reportClickWithoutAd(KsRewardVideoAdapter.this.context, adType, key, 3, 2, slotId, sceneId, requestId);
                        }
                    } catch (Exception ignored) {}
                }
                @Override
                public void onPageDismiss() {
                    if (listener != null) listener.onADClose();
                }
                @Override
                public void onVideoPlayError(int i, int i1) {}
                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) listener.onVideoComplete();
                }
                @Override
                public void onVideoPlayStart() {
                    if (shownAd != null) {
                        // Price details are computed once here and shared by the caller's onShow
                        // and the video-start report.
                        int validEcpm = getValidEcpm(shownAd);
                        int price = getPrice(shownAd);
                        int floorPrice = getFloorPrice(shownAd);
                        int ecpm = getEcpm(shownAd);
                        int discountPrice = getDiscountPrice(shownAd);
                        ReportParams ecpmInfo = buildEcpmInfo(validEcpm, price, floorPrice, ecpm, discountPrice);
                        if (listener != null) {
                            listener.onShow(ecpmInfo, buildReport());
                        }
                        AdReporter.reportVideoStart(KsRewardVideoAdapter.this.context, adType, key, 3, 2, slotId, sceneId, requestId, ecpmInfo);
                    } else {
                        AdReporter.reportVideoStartWithoutAd(KsRewardVideoAdapter.this.context, adType, key, 3, 2, slotId, sceneId, requestId);
                    }
                }
                @Override
                public void onVideoSkipToEnd(long l) {}
                @Override
                public void onRewardVerify(Map<String, Object> map) {}
                @Override
                public void onRewardVerify() {
                    if (listener != null) listener.onReward();
                }
                @Override
                public void onExtraRewardVerify(int i) {}
                @Override
                public void onRewardStepVerify(int i, int i1) {}
            });
            // Play mode 1 applies the mute setting, 2 forces landscape, anything else uses the defaults
            KsVideoPlayConfig playConfig = null;
            if (adRequest.getPlayMode() == 1) {
                KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder().videoSoundEnable(!adRequest.isMuted());
                playConfig = builder.build();
            } else if (adRequest.getPlayMode() == 2) {
                KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder().showLandscape(true);
                playConfig = builder.build();
            }
            shownAd.showRewardVideoAd((Activity) context, playConfig);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) listener.onShowFailed(100166);
        }
    }

    @Override
    public int getBidPrice5() {
        // Discount price of the cached ad; with no cached ad the valid ecpm is 0, so this returns
        // 0.
        return getDiscountPrice(rewardAd);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void load(final AdConfig adRequest, RewardAdListener listener) {
        // Context, listener and config are stored before the SDK check so its error path can still
        // notify this listener.
        this.context = adRequest.getContext();
        this.listener = listener;
        this.adRequest = adRequest;
        if (!SdkChecker.isKsAvailable()) {
            AdLog.debug("adsdk_RVAI", "getAd, ks aar failed");
            if (this.listener != null) this.listener.onADError(100162);
            return;
        }
        try {
            adType = adRequest.getAdType();
            key = adRequest.getPlacementKey();
            slotId = adRequest.getSlotId();
            sceneId = adRequest.getSceneId();
            int priceMode = adRequest.getPriceMode();
            SdkConfig.Builder sdkConfig =
                    new SdkConfig.Builder().appId(adRequest.getAppId())
                            .appName(adRequest.getAppName())
                            .showNotification(true);
            // The SDK is initialised on every load, using the app id and name from the config.
            KsAdSDK.init(context.getApplicationContext(), sdkConfig.build());
            try {
                // Start failures are swallowed so the load request still goes ahead.
                KsAdSDK.start();
            } catch (Throwable ignored) {}
            // Every 'L' is removed before parsing, e.g. "12345L" becomes 12345; a key that still
            // is not numeric throws and ends in the outer catch with onADError.
            KsScene scene = new KsScene.Builder(Long.valueOf(adRequest.getSceneKey().replace("L", ""))).build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (KsRewardVideoAdapter.this.listener != null) KsRewardVideoAdapter.this.listener.onADError(100167);
                }
                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // A null or empty list triggers no callback at all, so the caller hears
                    // neither success nor error.
                    if (list != null && list.size() > 0) {
                        AdLog.debug("adsdk_RVAI", "onKSCached");
                        try {
                            requestId = IdGenerator.generate();
                            // Only the first returned ad is priced and considered for caching.
                            KsRewardVideoAd ad = list.get(0);
                            int validEcpm = getValidEcpm(ad);
                            int price = getPrice(ad);
                            int floorPrice = getFloorPrice(ad);
                            int ecpm = getEcpm(ad);
                            int discountPrice = getDiscountPrice(ad);
                            ReportParams ecpmInfo = buildEcpmInfo(validEcpm, price, floorPrice, ecpm, discountPrice);
                            MhExtSdk.logi("adsdk_RVAI", "filP=" + KsRewardVideoAdapter.this.adRequest.getMinPrice());
                            MhExtSdk.logi("adsdk_RVAI", "ks type=" + KsRewardVideoAdapter.this.adRequest.getPriceMode() + " p1=" + validEcpm + " p2=" + price + " p3=" + floorPrice);
                            // With a minimum price the ad has to pass the price checks before it is cached
                            if (KsRewardVideoAdapter.this.adRequest.getMinPrice() > 0) {
                                // First gate: an ad with no usable price in price mode 1 fails the
                                // load with code 5.
                                if (isInvalidAd(ad)) {
                                    AdLog.debug("adsdk_RVAI", "ks invalid fail");
                                    // The rejected ad is reported to the SDK as lost before the
                                    // caller is told of the error.
                                    reportExposureFailed(ad, 0);
                                    AdReporter.reportLoadFail(context, adType, key, 3, 2, slotId, sceneId, requestId, 5, priceMode, ecpmInfo);
                                    if (KsRewardVideoAdapter.this.listener != null) KsRewardVideoAdapter.this.listener.onADError(100168);
                                    return;
                                }
                                // Worked case: minimum price 100 with valid ecpm 80 fails with
                                // code 1, while ecpm 120 is cached and reported with success code
                                // 2.
                                if (validEcpm < KsRewardVideoAdapter.this.adRequest.getMinPrice()) {
                                    AdLog.debug("adsdk_RVAI", "ks  final price load bidding fail");
                                    reportExposureFailed(ad, 0);
                                    AdReporter.reportLoadFail(context, adType, key, 3, 2, slotId, sceneId, requestId, 1, priceMode, ecpmInfo);
                                    if (KsRewardVideoAdapter.this.listener != null) KsRewardVideoAdapter.this.listener.onADError(100168);
                                    return;
                                }
                                rewardAd = ad;
                                AdLog.debug("adsdk_RVAI", "ks  final price bidding success");
                                AdReporter.reportLoadSuccess(context, adType, key, 3, 2, slotId, sceneId, requestId, 2, priceMode, ecpmInfo);
                                if (KsRewardVideoAdapter.this.listener != null) KsRewardVideoAdapter.this.listener.onADCached();
                            } else {
                                // Without a minimum price, any returned ad is cached and reported
                                // with success code 1.
                                AdLog.debug("adsdk_RVAI", "ks no final price load success");
                                rewardAd = ad;
                                AdReporter.reportLoadSuccess(context, adType, key, 3, 2, slotId, sceneId, requestId, 1, priceMode, ecpmInfo);
                                if (KsRewardVideoAdapter.this.listener != null) KsRewardVideoAdapter.this.listener.onADCached();
                            }
                        } catch (Exception e) {
                            // Any exception while pricing or reporting fails the load with code 6
                            // and no price details.
                            AdLog.error("adsdk_RVAI", "ks load Exception", e);
                            AdReporter.reportLoadFail(context, adType, key, 3, 2, slotId, sceneId, requestId, 6, priceMode, null);
                            if (KsRewardVideoAdapter.this.listener != null) KsRewardVideoAdapter.this.listener.onADError(100168);
                        }
                    }
                }
                @Override
                public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {}
            });
        } catch (Throwable e) {
            // Reached by SDK init failures and unparsable scene keys alike; both surface as
            // onADError.
            e.printStackTrace();
            if (this.listener != null)
                this.listener.onADError(100167);
        }
    }

    @Override
    public void onShow() {
        // Only reports the show event; playing the ad is done by show.
        AdReporter.reportShow(context, adType, key, 3, 2, slotId, sceneId, requestId);
    }

    @Override
    public int getCurrentPrice() {
        // Follows the price mode, so mode 0 returns -1 even when an ad is cached.
        return getPrice(rewardAd);
    }

    /**
     * Raw SDK ecpm with no default fallback; 0 for a null ad or when the SDK throws.
     */
    public final int getEcpm(KsRewardVideoAd ad) {
        int ecpm = 0;
        try {
            if (ad != null) {
                ecpm = ad.getECPM();
            }
        } catch (Exception ignored) {}
        return ecpm;
    }

    /**
     * With a null config only the five passed values are filled in, and the config-derived fields
     * keep their defaults.
     */
    public final ReportParams buildEcpmInfo(int validEcpm, int price, int floorPrice, int ecpm, int discountPrice) {
        ReportParams ecpmInfo = new ReportParams();
        if (adRequest != null) {
            ecpmInfo.minPrice = adRequest.getMinPrice();
            ecpmInfo.defaultPrice = adRequest.getDefaultPrice();
            ecpmInfo.fixedPrice = adRequest.getFixedPrice();
            ecpmInfo.priceMode = adRequest.getPriceMode();
            ecpmInfo.level = adRequest.getLevel();
        }
        ecpmInfo.validEcpm = validEcpm;
        ecpmInfo.price = price;
        ecpmInfo.floorPrice = floorPrice;
        ecpmInfo.ecpm = ecpm;
        ecpmInfo.discountPrice = discountPrice;
        return ecpmInfo;
    }

    @Override
    public void onClick2() {
        // Sends a click event without price details, separate from the detailed report sent from
        // the SDK click callback.
        AdReporter.reportClickEvent(context, adType, key, 3, 2, slotId, sceneId, requestId);
    }

    @Override
    public void onClose2() {
        // With a cached ad the close report carries price details, otherwise the without-ad
        // variant is sent; failures are swallowed.
        try {
            if (rewardAd != null) {
                ReportParams ecpmInfo = buildEcpmInfo(
                        getValidEcpm(rewardAd),
                        getPrice(rewardAd),
                        getFloorPrice(rewardAd),
                        getEcpm(rewardAd),
                        getDiscountPrice(rewardAd)
                );
                AdReporter.reportClose(context, adType, key, 3, 2, slotId, sceneId, requestId, ecpmInfo);
            } else {
                AdReporter.reportCloseWithoutAd(context, adType, key, 3, 2, slotId, sceneId, requestId);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void reportExposure() {
        try {
            KsRewardVideoAd ad = rewardAd;
            int ecpm = getEcpm(ad);
            // Only an ad with a positive raw ecpm is reported, using reason 1.
            if (ecpm > 0) {
                reportExposureFailed(ad, 1);
            }
        } catch (Exception ignored) {}
    }

    // Tells Kuaishou the ad lost, passing the winning ecpm
    public final void reportExposureFailed(KsRewardVideoAd ad, int reason) {
        // A null ad is skipped; the win ecpm comes from getWinEcpm and so from the cached rewardAd
        // field, and any Throwable from the SDK is swallowed.
        if (ad != null) {
            try {
                AdExposureFailedReason failedReason = new AdExposureFailedReason();
                failedReason.setWinEcpm(getWinEcpm());
                ad.reportAdExposureFailed(2, failedReason);
            } catch (Throwable ignored) {}
        }
    }

    public final int getPrice(KsRewardVideoAd ad) {
        try {
            // Mode 0 gives -1, mode 1 the discount price, mode 2 the fixed price, and any other
            // mode or an exception gives 0.
            if (adRequest.getPriceMode() == 0) {
                return -1;
            } else if (adRequest.getPriceMode() == 1) {
                return getDiscountPrice(ad);
            } else if (adRequest.getPriceMode() == 2) {
                return adRequest.getFixedPrice();
            }
        } catch (Exception ignored) {}
        return 0;
    }

    // Ecpm of the ad, falling back to the configured default price when it is below 1
    public final int getValidEcpm(KsRewardVideoAd ad) {
        int ecpm = 0;
        // Example: SDK ecpm 0 and default price 50 give 50; a null ad gives 0 without consulting
        // the default, and an exception resets it to 0.
        if (ad != null) {
            try {
                ecpm = ad.getECPM();
                if (ecpm < 1) {
                    ecpm = adRequest.getDefaultPrice();
                }
            } catch (Exception ignored) {
                ecpm = 0;
            }
        }
        return ecpm;
    }

    @Override
    public void sendLossNotification(int winECPM, int reason) {
        // winECPM is only logged; the value sent to the SDK comes from getWinEcpm.
        AdLog.debug("adsdk_RVAI", "ks sendLossNotification price=" + winECPM + " reason=" + reason);
        try {
            KsRewardVideoAd ad = rewardAd;
            int ecpm = getEcpm(ad);
            // An ad with no positive raw ecpm is not reported to the SDK.
            if (ecpm > 0) {
                AdLog.debug("adsdk_RVAI", "ks sendLossNotification price=" + winECPM + " reason=" + reason);
                reportExposureFailed(ad, 1);
            } else {
                AdLog.info("adsdk_RVAI", "ks sendLossNotification not need");
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void sendWinNotification(int price) {
        AdLog.debug("adsdk_RVAI", "ks sendWinNotification price=" + price);
        try {
            KsRewardVideoAd ad = rewardAd;
            int ecpm = getEcpm(ad);
            // The SDK gets the ad's own raw ecpm as the bid ecpm, not the price argument, and only
            // when it is positive.
            if (rewardAd != null && ecpm > 0) rewardAd.setBidEcpm(ecpm);
        } catch (Throwable ignored) {}
    }

    // Discounted price by level, truncated to an integer and never negative
    public final int getDiscountPrice(KsRewardVideoAd ad) {
        try {
            // Example: valid ecpm 200 and discount rate 0.25 give (int)(200 * 0.75) = 150; a rate
            // above 1 would make the result negative, so it is clamped to 0.
            return Math.max((int) (getValidEcpm(ad) * (1.0f - PriceUtil.getDiscountRate(adRequest.getLevel()))), 0);
        } catch (Exception ignored) {}
        return 0;
    }

    public final int getFloorPrice(KsRewardVideoAd ad) {
        try {
            // Unlike getPrice, mode 0 here yields the fixed price rather than -1; other modes or
            // exceptions give 0.
            if (adRequest.getPriceMode() == 0) {
                return adRequest.getFixedPrice();
            } else if (adRequest.getPriceMode() == 1) {
                return getDiscountPrice(ad);
            } else if (adRequest.getPriceMode() == 2) {
                return adRequest.getFixedPrice();
            }
        } catch (Exception ignored) {}
        return 0;
    }

}
