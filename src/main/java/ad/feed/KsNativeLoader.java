package ad.feed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import model.AdConfig;
import model.ReportParams;
import app.permission.AdCountCalculator;
import app.permission.AdLog;
import app.permission.KeywordFilter;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads through KsAdSDK, drops filtered, surplus-video and losing ads, reports each
 * ad's outcome through AdReporter, and passes the rest to the listener. Each load() overwrites
 * every field, so one instance serves one load at a time.
 */
public class KsNativeLoader implements AdLoader {
    public AdLoadListener listener;
    public Context context;
    public String sourceId;
    public String requestTag;
    public String slotId;
    public String placementId;
    public AdConfig config;

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void load(AdConfig config, AdLoadListener listener) {
        context = config.getContext();
        this.listener = listener;
        this.config = config;
        // Without the SDK, nothing else runs and the listener gets 100162.
        if (SdkChecker.isKsAvailable()) {
            try {
                sourceId = config.getSourceId();
                requestTag = this.config.getRequestTag();
                slotId = config.getSlotId();
                placementId = config.getPlacementId();
                // This is the cap applied to the returned list in onNativeAdLoad, separate from
                // the request size set on the scene.
                int adCount = AdCountCalculator.calculate(this.config);
                Context ctx = context.getApplicationContext();
                int priceType = config.getPriceType();
                String appId = this.config.getAppId();
                String appName = this.config.getAppName();
                // Every "L" is stripped before parsing, e.g. "123L" becomes 123. A non-numeric id
                // throws here, and the outer catch reports 100167.
                Long posId = Long.valueOf(this.config.getPosId().replace("L", ""));
                // The application context is passed, so the SDK gets no Activity-scoped context.
                KsAdSDK.init(ctx, new SdkConfig.Builder()
                        .appId(appId)
                        .appName(appName)
                        .showNotification(true)
                        .build());
                // A failing start() is ignored and loading still proceeds.
                try {
                    KsAdSDK.start();
                } catch (Throwable e) {

                }
                KsScene scene = new KsScene.Builder(posId).build();
                boolean isShake = false;
                // Shake is enabled only when both the config flag and the ext flag are set.
                if (config.isShakeEnabled() && config.isExtShakeEnabled()) {
                    isShake = true;
                }
                AdLog.debug("adsdk_NAI", "ks  ad count=" + config.getAdCount() + "  shake=" + config.isShakeEnabled() + "  ext shake=" + config.isExtShakeEnabled() + "  enable=" + isShake);
                // Extra data is optional. If setting it throws, the scene is loaded without the
                // shake setting.
                try {
                    NativeAdExtraData extraData = new NativeAdExtraData();
                    extraData.setEnableShake(isShake);
                    scene.setNativeAdExtraData(extraData);
                } catch (Exception e) {

                }

                // The SDK is asked for at most 3 ads, e.g. an ad count of 5 requests 3 and a count
                // of 2 requests 2.
                if (config.getAdCount() > 3) {
                    // 最多请求3个
                    scene.setAdNum(3);
                } else {
                    scene.setAdNum(config.getAdCount());
                }
                KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        AdLog.debug("adsdk_NAI", "ks  code==" + i + "  msg==" + s);
                        if (KsNativeLoader.this.listener != null) {
                            AdLog.debug("adsdk_NAI", "mListener ERROR_CODE_AD_ERROR");
                            // Every SDK error code becomes 100167. The SDK code and message only
                            // reach the log.
                            KsNativeLoader.this.listener.onADError(100167);
                        } else {
                            AdLog.debug("adsdk_NAI", "mListener null");
                        }
                    }

                    @Override
                    public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                        AdLog.debug("adsdk_NAI", "ks  onNativeAdLoad");
                        try {
                            // If release() ran before the ads came back, nothing is reported for
                            // them.
                            if (KsNativeLoader.this.listener == null) {
                                AdLog.warn("adsdk_NAI", "ks no listener abort");
                                return;
                            }
                            // A null or empty list reports 102006, which is distinct from 100172,
                            // the code for every ad being dropped below.
                            if (adList == null || adList.isEmpty()) {
                                if (KsNativeLoader.this.listener != null) {
                                    KsNativeLoader.this.listener.onADError(102006);
                                    AdLog.debug("adsdk_NAI", "adList is null");
                                }
                                return;
                            }

                            MhExtSdk.logi("adsdk_NAI", "filP=" + KsNativeLoader.this.config.getFinalPrice());
                            List<KsNativeAd> filterAds = new ArrayList<>();
                            // Keeps the first adCount ads in SDK order, e.g. 3 returned with
                            // adCount 2 keeps the first two.
                            if (adList.size() > adCount) {
                                filterAds.addAll(adList.subList(0, adCount));
                            } else {
                                filterAds.addAll(adList);
                            }
                            boolean hasVideo = false;
                            List<NativeAdItem> dataList = new ArrayList<>();
                            // Each ad gets a fresh pid, and the same price snapshot goes with
                            // every report about it.
                            for (KsNativeAd adElement : filterAds) {
                                int p1 = getEcpmOrDefault(adElement);
                                int p2 = resolveReportPrice(adElement);
                                int p3 = resolveSortPrice(adElement);
                                int ecpm = getEcpmSafe(adElement);
                                int discount = getDiscountedPrice(adElement);
                                ReportParams priceInfo = buildPriceInfo(p1, p2, p3, ecpm, discount);
                                MhExtSdk.logi("adsdk_NAI", "ks type=" + config.getPriceType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                                String bt = adElement.getAppName();
                                String ad = adElement.getAdDescription();
                                // 屏蔽
                                boolean isFilter = KeywordFilter.isFiltered(config.getFilterWords(), bt, ad);
                                String pid = IdGenerator.generate();
                                if (isFilter) {
                                    AdReporter.reportFail(context, sourceId, requestTag, 2, 2, slotId, placementId, pid, 3, priceType, priceInfo);
                                    continue;
                                }
                                // Only the first video ad (material type 1) is kept and later ones
                                // are reported and dropped. The flag is set after the filter
                                // check, so a filtered video does not block the next one.
                                if (adElement.getMaterialType() == 1 && hasVideo) {
                                    AdLog.warn("adsdk_NAI", "ks has video not need video");
                                    AdReporter.reportFail(context, sourceId, requestTag, 2, 2, slotId, placementId, pid, 2, priceType, priceInfo);
                                    continue;
                                }
                                if (adElement.getMaterialType() == 1) {
                                    hasVideo = true;
                                }
                                // With no final price (<= 0) there is no bidding, and every ad
                                // that reaches here is accepted.
                                if (config.getFinalPrice() <= 0) {
                                    AdLog.debug("adsdk_NAI", "ks no final price load success");

                                    dataList.add(buildNativeData(config, adElement, priceInfo, pid));

                                    AdReporter.reportSuccess(context, sourceId, requestTag, 2, 2, slotId, placementId, pid, 2, priceType, priceInfo);
                                    continue;
                                }
                                if (checkInvalidAd(adElement)) {
                                    AdLog.debug("adsdk_NAI", "ks invalid fail");
                                    sendExposureFailure(adElement, 0);
                                    AdReporter.reportFail(context, sourceId, requestTag, 2, 2, slotId, placementId, pid, 5, priceType, priceInfo);
                                }
                                // 判断竞胜
                                if (p1 >= config.getFinalPrice()) {
                                    AdLog.debug("adsdk_NAI", "ks  final price bidding success");
                                    dataList.add(buildNativeData(config, adElement, priceInfo, pid));
                                    AdReporter.reportSuccess(context, sourceId, requestTag, 2, 2, slotId, placementId, pid, 2, priceType, priceInfo);
                                    continue;
                                }
                                AdLog.debug("adsdk_NAI", "ks  final price load bidding fail");
                                // A losing ad tells the SDK about the failed exposure and sends a
                                // win eCPM derived from its own price.
                                sendExposureFailure(adElement, 0);
                                AdReporter.reportFail(context, sourceId, requestTag, 2, 2, slotId, placementId, pid, 1, priceType, priceInfo);
                            }
                            // A second video pass over the accepted list, relying on
                            // buildNativeData marking videos with minPrice 1.
                            List<NativeAdItem> finalList = filterDuplicateVideo(dataList, priceType);
                            // Every ad was dropped, so the listener gets 100172.
                            if (finalList.size() == 0) {
                                AdLog.debug("adsdk_NAI", "ks no ad size =0");
                                if (KsNativeLoader.this.listener != null) {
                                    KsNativeLoader.this.listener.onADError(100172);
                                }
                                return;
                            }
                            if (KsNativeLoader.this.listener != null) {
                                AdLog.debug("adsdk_NAI", "ks load finish");
                                KsNativeLoader.this.listener.onADLoaded(finalList);
                            } else {
                                AdLog.warn("adsdk_NAI", "ks load finish no listener");
                            }
                        } catch (Exception e) {
                            AdLog.error("adsdk_NAI", "ks load Exception", e);
                            if (KsNativeLoader.this.listener != null) {
                                KsNativeLoader.this.listener.onADError(100168);
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                AdLog.error("adsdk_NAI", "ks init load ad ", e);
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            AdLog.debug("adsdk_NAI", "getAd, ks aar failed");
            if (listener != null) {
                // sdk not support
                listener.onADError(100162);
            }
        }
    }

    /**
     * True only under price type 1 when the fallback price is below 1, i.e. neither the ad's eCPM
     * nor the base price is positive. Any other type, or an exception, gives false.
     */
    public final boolean checkInvalidAd(KsNativeAd adElement) {
        try {
            if (config.getPriceType() == 1) {
                return getEcpmOrDefault(adElement) < 1;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The SDK receives reason 2 together with the win eCPM. Any error from the SDK is swallowed.
     */
    public final void sendExposureFailure(KsNativeAd nativeAd, int code) {
        if (nativeAd != null) {
            try {
                AdExposureFailedReason reason = new AdExposureFailedReason();
                reason.setWinEcpm(getWinEcpm(nativeAd));
                nativeAd.reportAdExposureFailed(2, reason);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * A snapshot of the config prices plus the per-ad prices. With a null config, the config
     * fields keep their ReportParams defaults.
     */
    public final ReportParams buildPriceInfo(int p1, int p2, int p3, int ecpm, int discount) {
        ReportParams priceInfo = new ReportParams();
        if (config != null) {
            priceInfo.finalPrice = config.getFinalPrice();
            priceInfo.basePrice = config.getBasePrice();
            priceInfo.fixedPrice = config.getFixedPrice();
            priceInfo.priceType = config.getPriceType();
            priceInfo.discount = config.getDiscount();
        }
        priceInfo.price = p1;
        priceInfo.reportPrice = p2;
        priceInfo.sortPrice = p3;
        priceInfo.ecpm = ecpm;
        priceInfo.discountedPrice = discount;
        return priceInfo;
    }

    /**
     * Win rate times the fallback price, truncated, e.g. 0.9 × 105 gives 94.
     */
    public final int getWinEcpm(KsNativeAd nativeAd) {
        return (int) (PriceUtil.getWinRate() * getEcpmOrDefault(nativeAd));
    }

    /**
     * Returns the ad's eCPM, or the base price when the SDK gives less than 1. A null ad or an
     * exception gives 0.
     */
    public final int getEcpmOrDefault(KsNativeAd nativeAd) {
        if (nativeAd != null) {
            try {
                int v = nativeAd.getECPM();
                if (v < 1) {
                    v = config.getBasePrice();
                }
                return v;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The raw SDK eCPM without the base-price fallback, so reports keep what the SDK actually
     * returned.
     */
    public final int getEcpmSafe(KsNativeAd nativeAd) {
        if (nativeAd != null) {
            try {
                return nativeAd.getECPM();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The fallback price reduced by the discount rate, truncated and floored at 0, e.g. 200 at
     * rate 0.15 gives 170.
     */
    public final int getDiscountedPrice(KsNativeAd nativeAd) {
        try {
            int price = getEcpmOrDefault(nativeAd);
            return Math.max((int) (price * (1.0F - PriceUtil.getDiscountRate(config.getDiscount()))), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Price types 0 and 2 use the fixed price, and type 1 uses the discounted eCPM. Unknown types
     * and exceptions give 0.
     */
    public final int resolveSortPrice(KsNativeAd nativeAd) {
        try {
            if (config.getPriceType() == 0) {
                return config.getFixedPrice();
            } else if (config.getPriceType() == 1) {
                return getDiscountedPrice(nativeAd);
            } else if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Same as the sort price, except that type 0 reports -1.
     */
    public final int resolveReportPrice(KsNativeAd nativeAd) {
        try {
            if (config.getPriceType() == 0) {
                return -1;
            } else if (config.getPriceType() == 1) {
                return getDiscountedPrice(nativeAd);
            } else if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }


    /**
     * Many setters receive fields unlike their names. The title goes to posId, the description to
     * bidToken, the icon to placementCode, the first image to adSource and the action text to
     * adUnitId, so readers must use this same mapping.
     */
    public final NativeAdItem buildNativeData(AdConfig config, KsNativeAd ksNativeAd, ReportParams reportParams, String pid) {
        NativeAdItem adData = new NativeAdItem(context);
        adData.setPlacementId(pid);
        adData.setBidInfo(reportParams);
        adData.setPlayConfig(config);
        adData.setEnabled(config.getEnabled());
        adData.setPosId(ksNativeAd.getAppName());
        // The title is the app name for download ads (interaction type 1) and the product name
        // otherwise. An empty title falls back to "赞助商".
        adData.setPosId(ksNativeAd.getInteractionType() == 1 ? ksNativeAd.getAppName() : ksNativeAd.getProductName());
        if (TextUtils.isEmpty(adData.getPosId())) {
            adData.setPosId("赞助商");
        }
        adData.setBidToken(ksNativeAd.getAdDescription());
        adData.setPlacementCode(ksNativeAd.getAppIconUrl());
        adData.setAdUnitId(ksNativeAd.getActionDescription());
        if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty()) {
            KsImage ksImage = ksNativeAd.getImageList().get(0);
            if (ksImage != null && ksImage.isValid()) {
                String url = ksImage.getImageUrl();
                adData.setAdSource(url);
            }
        }
        // A missing icon falls back to a fixed logo URL.
        if (TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
            adData.setPlacementCode("http://static.adsdk.example/static/logo_256.png");
        }
        // Download ads carry app details stored through the same name-unrelated mapping. A failure
        // part-way leaves the remaining fields unset.
        if (ksNativeAd.getInteractionType() == 1) {
            AdLog.debug("adsdk_NAI", "ks  DOWNLOAD");
            adData.setAdRequestType(1);
            try {
                String publisher = ksNativeAd.getCorporationName();//开发商
                adData.setAdLogoUrl(publisher);
                // The package size is cast to int, so sizes above Integer.MAX_VALUE wrap.
                int pkgSize = (int) ksNativeAd.getAppPackageSize();//pkgSize
                adData.setAdStyle(pkgSize);
                String permissionInfoUrl = ksNativeAd.getPermissionInfoUrl();//url
                adData.setAdButtonText(permissionInfoUrl);
                String appPrivacyUrl = ksNativeAd.getAppPrivacyUrl();   //privacy
                adData.setAdDesc(appPrivacyUrl);
                String appVersion = ksNativeAd.getAppVersion();//appVersion
                adData.setAdTitle(appVersion);
                String appInfoUrl = ksNativeAd.getIntroductionInfoUrl(); //info
                adData.setAdVideoUrl(appInfoUrl);
                String appName = ksNativeAd.getAppName();
                adData.setAdLandingUrl(appName);
                AdLog.debug("adsdk_NAI", "ks  publisher==" + publisher);
                AdLog.debug("adsdk_NAI", "ks  pkgSize==" + pkgSize);
                AdLog.debug("adsdk_NAI", "ks  permissionInfoUrl==" + permissionInfoUrl);
                AdLog.debug("adsdk_NAI", "ks  appPrivacyUrl==" + appPrivacyUrl);
                AdLog.debug("adsdk_NAI", "ks  appVersion==" + appVersion);
                AdLog.debug("adsdk_NAI", "ks  appinfoUrl==" + appInfoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AdLog.debug("adsdk_NAI", "ks  getInteractionType=" + ksNativeAd.getInteractionType());
            adData.setAdRequestType(0);
        }
        // minPrice marks video (1) versus image (0), and filterDuplicateVideo relies on it.
        if (ksNativeAd.getMaterialType() == 1) {
            // 视频
            adData.setMinPrice(1);
            adData.setKsAd(ksNativeAd);
            adData.setAdType(9);
            adData.setAdDuration(ksNativeAd.getVideoWidth());
            adData.setVideoWidth(ksNativeAd.getVideoHeight());
            adData.setVideoDuration(ksNativeAd.getVideoDuration());
            AdLog.debug("adsdk_NAI", "ks  video");
        } else {
            // 图片
            AdLog.debug("adsdk_NAI", "ks  image");
            adData.setAdType(8);
            adData.setMinPrice(0);
            // The cover image's width goes to feedPosition and its height to listPosition.
            KsImage imageElement = ksNativeAd.getVideoCoverImage();
            if (imageElement != null) {
                int width = imageElement.getWidth();
                int height = imageElement.getHeight();
                adData.setFeedPosition(width);
                adData.setListPosition(height);
            }
        }
        adData.setKsAd(ksNativeAd);
        return adData;
    }

    /**
     * Keeps the first wrapper with minPrice 1 and all other wrappers, in order. Extra videos are
     * reported as failed, and a null or empty list is returned as is.
     */
    public final List<NativeAdItem> filterDuplicateVideo(List<NativeAdItem> dataList, int priceType) {
        if (dataList != null && dataList.size() > 0) {
            List<NativeAdItem> filterAds = new ArrayList<>();
            boolean hasVideo = false;
            for (NativeAdItem nativeAdWrapper : dataList) {
                if (nativeAdWrapper.getMinPrice() == 1) {
                    if (hasVideo) {
                        AdReporter.reportFail(context, sourceId, requestTag, 2, 2, slotId, placementId, nativeAdWrapper.getPlacementId(), 2, priceType, nativeAdWrapper.getBidInfo());
                    } else {
                        filterAds.add(nativeAdWrapper);
                        hasVideo = true;
                    }
                } else {
                    filterAds.add(nativeAdWrapper);
                }
            }
            return filterAds;
        }
        return dataList;
    }
}
