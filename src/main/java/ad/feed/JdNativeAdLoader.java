package ad.feed;

import android.content.Context;
import android.text.TextUtils;

import app.permission.AdCountCalculator;
import app.permission.AdLog;
import app.permission.DensityUtil;
import app.permission.KeywordFilter;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.ReportParams;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import bidding.BidTracker;

import java.util.ArrayList;
import java.util.List;

/** 京东原生信息流广告加载器。 */
public class JdNativeAdLoader implements AdLoader {

    public int sourceType = 0;
    public AdLoadListener listener;
    public AdConfig config;

    public JADNative nativeAd;
    public String adUnitId;
    public String codeId;
    public String placementId;

    @Override
    public void load(AdConfig config, AdLoadListener listener) {
        Context context = config.getContext();
        this.listener = listener;
        this.config = config;

        // The SDK availability check runs before any config is read, so a missing SDK fails at
        // once with its own code.
        if (!SdkChecker.isJdSdkAvailable()) {
            AdLog.debug("adsdk_NAI", "getAd, jd aar failed");
            if (this.listener != null) {
                this.listener.onADError(100162);
            }
            return;
        }

        try {
            sourceType = config.getSourceType();
            adUnitId = this.config.getAdUnitId();
            codeId = config.getCodeId();
            placementId = config.getPlacementId();
            BidTracker.getInstance().record(config);
            int adType = config.getPriceType();

            AdCountCalculator.calculate(config);

            int w = config.getWidth();
            // Height is derived as 16:9 of the configured width, so a width of 640 gives 360. Any
            // width below 2 yields a height of 0 through integer division, and both then fall back
            // to 1280x720 dp converted to pixels.
            int h = w * 9 / 16;
            if (w == 0 || h == 0) {
                w = DensityUtil.dpToPx(context, 1280.0F);
                h = DensityUtil.dpToPx(context, 720.0F);
            }

            AdLog.debug("adsdk_NAI", "jd width: " + w);
            AdLog.debug("adsdk_NAI", "jd height: " + h);
            // 核心：设置广告位参数，创建JADNative对象
            JADSlot slot = new JADSlot.Builder()
                    .setSlotID(config.getSlotId())
                    .setImageSize(w, h)
                    .setAdType(2).build();
            nativeAd = new JADNative(slot);
            // 核心：调用loadAd方法拉取广告
            nativeAd.loadAd(new JADNativeLoadListener() {

                @Override
                public void onLoadSuccess() { // 拉取广告素材数据成功回调
                    try {
                        // release() clears the listener, so a callback that arrives after release
                        // stops here without reporting anything.
                        if (JdNativeAdLoader.this.listener == null) {
                            AdLog.warn("adsdk_NAI", "jd no listener abort");
                            return;
                        }
                        if (nativeAd == null || nativeAd.getDataList() == null
                                || nativeAd.getDataList().isEmpty()) {
                            AdLog.debug("adsdk_NAI", "jd no ad");
                            if (JdNativeAdLoader.this.listener != null) {
                                JdNativeAdLoader.this.listener.onADError(100172);
                            }
                            return;
                        }

                        JADMaterialData dataTop = nativeAd.getDataList().get(0);
                        if (dataTop == null) {
                            AdLog.debug("adsdk_NAI", "jd no ad");

                            if (JdNativeAdLoader.this.listener != null) {
                                JdNativeAdLoader.this.listener.onADError(100172);
                            }
                            return;
                        }

                        // 有广告返回
                        List<JADMaterialData> dataList = nativeAd.getDataList();
                        List<NativeAdItem> ads = new ArrayList<>();
                        // An ad count of 0 means one ad. The count is then capped at what the SDK
                        // returned, so asking for 3 when 2 came back yields 2.
                        int size = config.getAdCount() != 0 ? config.getAdCount() : 1;

                        if (dataList.size() < size) {
                            size = dataList.size();
                        }
                        AdLog.debug("adsdk_NAI", "get jd, size: " + config.getAdCount());
                        AdLog.debug("adsdk_NAI", "get jd , size: " + dataList.size());

                        for (int i = 0; i < size; i++) {
                            JADMaterialData data = dataList.get(i);
                            // All five prices are read from the shared nativeAd, not from the
                            // current item, so every item in this loop carries the same prices.
                            int jdP1 = getLoadPrice(nativeAd);
                            int jdP2 = getBidPrice(nativeAd);
                            int jdP3 = getFinalPrice(nativeAd);
                            int jdExtra = getExtraPrice(nativeAd);
                            int discountedPrice = getDiscountedPrice(nativeAd);
                            // This local id is newly generated for each item and shadows the
                            // field. The field is passed explicitly as
                            // JdNativeAdLoader.this.placementId, next to this id.
                            String placementId = IdGenerator.newId();
                            ReportParams reportParams = buildPriceInfo(jdP1, jdP2, jdP3, jdExtra, discountedPrice);
                            String title = data.getTitle();
                            String description = data.getDescription();
                            // Items that match the filter words are reported with reason 3 and
                            // never added, and the price logs below are skipped for them.
                            if (KeywordFilter.isFiltered(config.getFilterWords(), title, description)) {
                                AdReporter.reportFailure(context, sourceType, adUnitId, 2, 3, codeId, JdNativeAdLoader.this.placementId, placementId, 3, adType, reportParams);
                            } else {
                                // The floor price is enforced only when it is above 0. Otherwise
                                // every unfiltered item is accepted and reported with result 1.
                                if (config.getFloorPrice() > 0) {
                                    // This check only reports the item. Whether it is kept depends
                                    // solely on the load price against the floor below.
                                    if (isInvalid(nativeAd)) {
                                        AdLog.debug("adsdk_NAI", "jd invalid fail");
                                        AdReporter.reportFailure(context, sourceType, adUnitId, 2, 3, codeId, JdNativeAdLoader.this.placementId, placementId, 5, adType, reportParams);
                                    }
                                    // The load price already falls back to the configured default
                                    // price when the SDK price is below 1, so that default is what
                                    // gets compared with the floor.
                                    if (jdP1 < config.getFloorPrice()) {
                                        AdReporter.reportFailure(context, sourceType, adUnitId, 2, 3, codeId, JdNativeAdLoader.this.placementId, placementId, 1, adType, reportParams);
                                        AdLog.debug("adsdk_NAI", "jd  final price load bidding fail");

                                    } else {
                                        NativeAdItem adItem = buildMaterial(config, data, reportParams, placementId);
                                        ads.add(adItem);
                                        AdLog.debug("adsdk_NAI", "jd  final price bidding success");
                                        AdReporter.reportSuccess(context, sourceType, adUnitId, 2, 3, codeId, JdNativeAdLoader.this.placementId, placementId, 2, adType, reportParams);

                                    }
                                } else {
                                    AdLog.debug("adsdk_NAI", "jd no final price load success");
                                    NativeAdItem adItem = buildMaterial(config, data, reportParams, placementId);
                                    ads.add(adItem);
                                    AdReporter.reportSuccess(context, sourceType, adUnitId, 2, 3, codeId, JdNativeAdLoader.this.placementId, placementId, 1, adType, reportParams);
                                }
                               MhExtSdk.logi("adsdk_NAI", "jd type=" + JdNativeAdLoader.this.config.getPriceType() + " p1=" + jdP1 + " p2=" + jdP2 + " p3=" + jdP3);
                                MhExtSdk.logi("adsdk_NAI", "filP=" + JdNativeAdLoader.this.config.getFloorPrice());
                            }
                        }
                        // If every item was filtered out or priced below the floor, this gives the
                        // same error as an empty SDK response.
                        if (ads.size() == 0) {
                            AdLog.debug("adsdk_NAI", "jd no ad size =0");
                            if (JdNativeAdLoader.this.listener != null) {
                                JdNativeAdLoader.this.listener.onADError(100172);
                            }
                            return;
                        }
                        if (JdNativeAdLoader.this.listener != null) {
                            AdLog.debug("adsdk_NAI", "jd load finish");
                            JdNativeAdLoader.this.listener.onADLoaded(ads);
                        } else {
                            AdLog.warn("adsdk_NAI", "jd load finish no listener");
                        }
                    } catch (Exception exception) {
                        AdLog.error("adsdk_NAI", "jd load Exception", exception);
                        if (JdNativeAdLoader.this.listener != null) {
                            JdNativeAdLoader.this.listener.onADError(100168);
                        }
                    }
                }

                @Override
                public void onLoadFailure(int errorCode, String errorMessage) { // 拉取数据失败回调
                    AdLog.debug("adsdk_NAI", "jd error code: " + errorCode + ", error: " + errorMessage);
                    if (JdNativeAdLoader.this.listener != null) {
                        JdNativeAdLoader.this.listener.onADError(100167);
                    }
                }
            });
        } catch (Throwable e) {
            AdLog.error("adsdk_NAI", "jd init load ad ", e);
            if (this.listener != null) {
                this.listener.onADError(100167);
            }
        }
    }

    /**
     * Returns 0 when the ad is null or reading the extra price throws.
     */
    public final int getExtraPrice(JADNative jadNative) {
        try {
            if (jadNative != null) {
                return jadNative.getJADExtra().getPrice();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }


    public final ReportParams buildPriceInfo(int price1, int price2, int price3, int price4, int price5) {
        ReportParams reportParams = new ReportParams();
        if (config != null) {
            reportParams.floorPrice = config.getFloorPrice(); // 底价
            reportParams.defaultPrice = config.getDefaultPrice();
            reportParams.fixedPrice = config.getFixedPrice();
            reportParams.priceType = config.getPriceType();
            reportParams.discountRate = config.getDiscountRate();
        }
        reportParams.loadPrice = price1;
        reportParams.bidPrice = price2;
        reportParams.finalPrice = price3;
        reportParams.extraPrice = price4;
        reportParams.discountedPrice = price5;
        return reportParams;
    }

    public final NativeAdItem buildMaterial(AdConfig config, JADMaterialData data, ReportParams reportParams,
                                       String placementId) {
        NativeAdItem adItem = new NativeAdItem(config.getContext());
        adItem.setPlacementId(placementId);

        adItem.setBidInfo(reportParams);

        adItem.setPlayConfig(config);
        adItem.setEnabled(config.isEnabled());
        //广告名称
        adItem.setPosId(data.getTitle());
        int mediaSpecSetType = data.getMediaSpecSetType();
        // 视频广告mediaSpecSetType是10007和 10008
        boolean isVideo = false;
        // An item counts as video only with one of these spec types and a non-empty video URL.
        // Otherwise it is built as an image ad.
        if (mediaSpecSetType == 10007
                || mediaSpecSetType == 10008) {
            if (!TextUtils.isEmpty(data.getVideoUrl())) {
                isVideo = true;
            }
        }
        // An empty title is replaced with a fixed sponsor label.
        if (TextUtils.isEmpty(data.getTitle())) {
            adItem.setPosId("赞助商");
        }
        adItem.setBidToken(data.getDescription());
        adItem.setPlacementCode("http://static.cdn.example/static/jd_logo_256.png");
        if (isVideo) {
            adItem.setMinPrice(1);
            adItem.setAdType(13);
            adItem.setVideoWidth(data.getVideoResolutionHeight());
            adItem.setAdDuration(data.getVideoResolutionWidth());
            adItem.setVideoDuration(data.getVideoDuration());
            adItem.setAdId(data.getVideoUrl());
            if (data.getImageUrls() != null && !data.getImageUrls().isEmpty()) {
                adItem.setAdSourceId(data.getImageUrls().get(0));
            }

        } else {
            adItem.setMinPrice(0);
            adItem.setAdType(12);
            adItem.setListPosition(data.getImageHeight());
            adItem.setFeedPosition(data.getImageWidth());
            if (data.getImageUrls() != null && !data.getImageUrls().isEmpty()) {
                adItem.setAdSource(data.getImageUrls().get(0));
            }
        }
        adItem.setAdRequestType(0);
        //按钮名称
        adItem.setAdUnitId("查看详情");
        // Every item built in one load references the same JADNative instance.
        adItem.setJdAd(nativeAd);
        return adItem;
    }

    /**
     * Price type 0 gives -1, type 1 the discounted load price, type 2 the fixed price, and any
     * other type 0.
     */
    public final int getBidPrice(JADNative nativeAd1) {
        try {
            if (config.getPriceType() == 0) {
                return -1;
            } else if (config.getPriceType() == 1) {
                int bidPricePD = getDiscountedPrice(nativeAd1);
                return bidPricePD;
            } else if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * An SDK price below 1 is replaced by the configured default price. A null ad or an exception
     * gives 0.
     */
    public final int getLoadPrice(JADNative nativeAd1) {
        if (nativeAd1 != null) {
            try {
                int price = nativeAd1.getJADExtra().getPrice();
                if (price < 1) {
                    return config.getDefaultPrice();
                }
                return price;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public final int getDiscountedPrice(JADNative nativeAd) {
        try {
            int basePrice = getLoadPrice(nativeAd);
            // For example, a load price of 100 with toRate returning 0.2 gives 80. The cast
            // truncates, and the result is clamped at 0 when the rate exceeds 1.
            int discountedPrice = (int) (basePrice * (1.0f - PriceUtil.toRate(config.getDiscountRate())));
            return Math.max(discountedPrice, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Types 0 and 2 both use the fixed price, type 1 uses the discounted price, and any other type
     * gives 0.
     */
    public final int getFinalPrice(JADNative nativeAd) {
        try {
            if (config.getPriceType() == 0) {
                return config.getFixedPrice();
            } else if (config.getPriceType() == 1) {
                return getDiscountedPrice(nativeAd);
            } else if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    // 按价格计算时，返回价格小于1视为无效
    public final boolean isInvalid(JADNative nativeAd) {
        try {
            // Only price type 1 can be invalid. Because getLoadPrice substitutes the default
            // price, this is true only when that default, or the 0 from a null ad, is below 1.
            if (config.getPriceType() == 1) {
                int b = getLoadPrice(nativeAd);
                if (b < 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    @Override
    public void release() {
        // Only the listener is cleared. The nativeAd stays referenced, and pending callbacks rely
        // on the listener null checks.
        listener = null;
    }
}
