package ad.feed;

import android.content.Context;
import android.text.TextUtils;

import app.permission.AdLog;
import app.permission.KeywordFilter;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.ReportParams;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import report.BaiduReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests a native feed ad from the SDK, keeps at most one response, and turns it into
 * NativeAdItem items. Every dropped response is reported with a reason code.
 */
public class BaiduFeedLoader implements AdLoader {

    public Context context;
    public AdLoadListener listener;
    public int slotType = 0;
    public String appSid;
    public String placementId;
    public String sourceId;
    public AdConfig slotConfig;

    @Override
    public void release() {
        // Every callback checks the listener first, so after release a late SDK callback delivers
        // nothing.
        listener = null;
    }

    /**
     * 加载百度信息流广告
     */
    @Override
    public void load(AdConfig params, AdLoadListener l) {
        context = params.getContext();
        this.listener = l;
        this.slotConfig = params;
        // This is checked before any SDK class is touched. When the SDK is not ready, the listener
        // gets 100162 and no request is made.
        if (!SdkChecker.isBaiduSdkAvailable()) {
            AdLog.info("adsdk_NAI", "getAd, bd aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
            return;
        }
        try {
            slotType = params.getSlotType();
            appSid = slotConfig.getAppSid();
            placementId = params.getPlacementId();
            sourceId = params.getSourceId();
            int bidType = params.getBidType();
            BaiduNativeManager manager = new BaiduNativeManager(context, slotConfig.getPosId(), false);
            manager.setAppSid(slotConfig.getBaiduAppSid());
            final RequestParameters requestParameters = new RequestParameters.Builder().build();
            manager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

                @Override
                public void onNativeLoad(List<NativeResponse> adList) {
                    try {
                        // Reached when release() ran before the SDK answered.
                        if (listener == null) {
                            AdLog.warn("adsdk_NAI", "bd no listener abort");
                            return;
                        }
                        // A null or empty list ends as 100172, the same code as no-fill and an
                        // empty final result.
                        if (adList == null || adList.size() == 0) {
                            if (listener != null) {
                                listener.onADError(100172);
                            }
                            return;
                        }

                        List<NativeResponse> resList = new ArrayList<>();
                        // Only the first response is kept, so a list of three yields one.
                        resList.addAll(adList.size() > 1 ? adList.subList(0, 1) : adList);

                        List<NativeAdItem> result = new ArrayList<>();
                        // At most one video per load; a later video is reported with reason 2 and
                        // skipped.
                        boolean hasVideo = false;
                        MhExtSdk.logi("adsdk_NAI", "filP=" + slotConfig.getFinalPrice());
                        for (NativeResponse res : resList) {
                            // Prices are computed before any filtering, so success and failure
                            // reports carry the same price info.
                            final int p1 = resolvePrice(res);
                            final int p2 = computeRank(res);
                            final int p3 = computeDisplayPrice(res);
                            final int p4 = parseEcpm(res);
                            final int p5 = computeFloorPrice(res);
                            ReportParams adInfo1 = buildAdInfo(p1, p2, p3, p4, p5);
                            MhExtSdk.logi("adsdk_NAI", "bd type=" + slotConfig.getBidType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            final String posId = res.getTitle();
                            final String bidToken = res.getDesc();
                            final String code = IdGenerator.generate();
                            // Title and description are matched against the slot keywords. A match
                            // is reported with reason 3 and dropped.
                            if (KeywordFilter.matches(params.getKeywords(), posId, bidToken)) {
                                AdLog.warn("adsdk_NAI", "bd keyWorks filter " + params.getKeywords());
                                AdReporter.reportFail(context, slotType, appSid, 2, 6, placementId, sourceId
                                        , code, 3, bidType, adInfo1);
                                continue;
                            }

                            if (res.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                                if (hasVideo) {
                                    AdLog.warn("adsdk_NAI", "bd has video not need video");
                                    AdReporter.reportFail(context, slotType, appSid, 2, 6, placementId, sourceId
                                            , code, 2, bidType, adInfo1);
                                    continue;
                                }
                                hasVideo = true;
                            }

                            //普通图片广告
                            if (res.getMaterialType() == NativeResponse.MaterialType.NORMAL) {
                                // With no positive final price, the ad is accepted without bidding
                                // and reported as success type 1.
                                final int finalPrice = params.getFinalPrice();
                                if (finalPrice <= 0) {
                                    AdLog.info("adsdk_NAI", "bd no final price load success");
                                    NativeAdItem adItem = buildFeedItem(params, res, adInfo1, code);
                                    result.add(adItem);
                                    AdReporter.reportSuccess(context, slotType, appSid, 2, 6, placementId, sourceId
                                            , code, 1, bidType, adInfo1);
                                    continue;
                                }
                                //竞价广告
                                if (!isFreePrice(res)) {
                                    //价格不够
                                    if (p1 <= finalPrice) {
                                        // A tie also loses; a price of 100 against a final price
                                        // of 100 fails.
                                        reportBid(res, 0);
                                        AdReporter.reportFail(context, slotType, appSid, 2, 6, placementId, sourceId
                                                , code, 1, bidType, adInfo1);
                                        AdLog.info("adsdk_NAI", "bd  final price load bidding fail");
                                        continue;
                                    }
                                    AdLog.info("adsdk_NAI", "bd  final price bidding success");
                                    NativeAdItem adItem = buildFeedItem(params, res, adInfo1, code);
                                    result.add(adItem);
                                    AdReporter.reportSuccess(context, slotType, appSid, 2, 6, placementId, sourceId
                                            , code, 2, bidType, adInfo1);
                                } else {
                                    //无有效价格
                                    AdLog.info("adsdk_NAI", "bd invalid fail");
                                    // Reached only under bid type 1 when neither the ECPM level
                                    // nor the base price is at least 1. It is reported with reason
                                    // 5.
                                    reportBid(res, 0);
                                    AdReporter.reportFail(context, slotType, appSid, 2, 6, placementId,
                                            sourceId, code, 5, bidType, adInfo1);
                                }
                            } else {
                                // Every material other than NORMAL lands here with reason 4,
                                // including a video that passed the hasVideo check.
                                AdLog.warn("adsdk_NAI", "bd type not support");
                                AdReporter.reportFail(context, slotType, appSid, 2, 6, placementId, sourceId
                                        , code, 4, bidType, adInfo1);
                            }
                        }

                        // Second pass: among built items, only the first marked as video is kept.
                        result = filterVideoAds(result, bidType);
                        if (result.size() == 0) {
                            AdLog.info("adsdk_NAI", "bd no ad size =0");
                            if (listener != null) {
                                listener.onADError(100172);
                            }
                            return;
                        }

                        if (listener != null) {
                            AdLog.info("adsdk_NAI", "bd load finish");
                            listener.onADLoaded(result);
                        } else {
                            AdLog.warn("adsdk_NAI", "bd load finish no listener");
                        }
                    } catch (Exception e) {
                        // Any failure while building results ends as 100168, so the caller still
                        // hears back if a listener is set.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onADError(100168);
                            AdLog.error("adsdk_NAI", "bd load Exception", e);
                        }
                    }
                }

                @Override
                public void onNativeFail(int reason, String message, NativeResponse nativeResponse) {
                    // SDK load failure maps to 100167, the same code as an exception during setup.
                    AdLog.info("adsdk_NAI", "onNativeFail code:" + reason + " code=" + message);//失败
                    if (listener != null) {
                        listener.onADError(100167);
                    }
                }

                @Override
                public void onNoAd(int reason, String message, NativeResponse nativeResponse) {
                    // No-fill maps to 100172.
                    AdLog.info("adsdk_NAI", "onNoAd code:" + reason + " code=" + message);
                    if (listener != null) {
                        listener.onADError(100172);
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onLpClosed() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }
            });

        } catch (Throwable e) {
            // Throwable is caught so errors as well as exceptions from SDK setup end as 100167
            // instead of propagating.
            AdLog.error("adsdk_NAI", "bd init load ad ", e);
            if (listener != null) {
                listener.onADError(100167);
            }
        }

    }

    // 只保留第一个视频广告，其余上报后丢弃
    public final List<NativeAdItem> filterVideoAds(List<NativeAdItem> ads, int bidType) {
        // Null or empty input is returned unchanged, so null stays null.
        if (ads == null || ads.size() <= 0) {
            return ads;
        }
        List<NativeAdItem> result = new ArrayList<>();
        boolean hasVideo = false;
        for (final NativeAdItem ad : ads) {
            // A min price of 1 is the video marker set in buildFeedItem.
            if (ad.getMinPrice() == 1) {
                if (hasVideo) {
                    // Extra videos are reported with reason 2, keyed by the item's placement id.
                    AdReporter.reportFail(context, slotType, appSid, 2, 6, placementId, sourceId
                            , ad.getPlacementId(), 2, bidType, ad.getBidInfo());
                    continue;
                } else {
                    result.add(ad);
                    hasVideo = true;
                }
            } else {
                result.add(ad);
            }
        }
        return result;
    }

    public final NativeAdItem buildFeedItem(AdConfig params, NativeResponse res, ReportParams adInfo, String code) {
        // Each setter receives the response field named in its trailing comment, not the field its
        // name suggests.
        NativeAdItem adItem = new NativeAdItem(context);
        adItem.setBidInfo(adInfo);
        adItem.setPlayConfig(params);
        adItem.setEnabled(params.isEnabled());

        adItem.setPosId(res.getTitle());//广告标题
        adItem.setBidToken(res.getDesc());//广告描述
        adItem.setPlacementCode(res.getIconUrl());//广告icon
        adItem.setAdSource(res.getImageUrl());//图片或视频封面
        // Falls back to a default logo when the response has no icon.
        if (TextUtils.isEmpty(res.getIconUrl())) {
            adItem.setPlacementCode("http://static.adsdk.example/static/logo_256.png");
        }
        // Download ads get request type 1 and the app info fields. The button text defaults by
        // action type and is replaced by the SDK's own text when that is non-empty.
        if (isDownloadAd(res)) {
            adItem.setAdRequestType(1);
            adItem.setAdUnitId(res.getAdActionType() == 2 ? "立即下载" : "立即打开");
            //自己设置
            String actText = res.getActButtonString();
            if (!TextUtils.isEmpty(actText)) {
                adItem.setAdUnitId(actText);
            }
            // If an app info getter throws, the fields set before it stay and the item is still
            // built.
            try {
                adItem.setAdLandingUrl(res.getBrandName());//品牌名
                adItem.setAdLogoUrl(res.getPublisher());//开发者
                adItem.setAdStyle((int) (res.getAppSize()));//app大小
                adItem.setAdButtonText(res.getAppPermissionLink());//权限地址
                adItem.setAdDesc(res.getAppPrivacyLink());//隐私地址
                adItem.setAdTitle(res.getAppVersion());//app版本
                adItem.setAdVideoUrl(res.getAppFunctionLink());//功能介绍
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adItem.setAdRequestType(0);
            adItem.setAdUnitId("查看详情");
        }

        // Video items get type 17 and min price 1; image items get type 18 and min price 0.
        // filterVideoAds relies on that 1.
        if (res.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            adItem.setAdType(17);
            adItem.setVideoWidth(res.getMainPicHeight());
            adItem.setAdDuration(res.getMainPicWidth());
            adItem.setVideoDuration(res.getDuration());
            adItem.setMinPrice(1);
            AdLog.debug("adsdk_NAI", "video width=" + adItem.getAdDuration()
                    + " height=" + adItem.getVideoWidth());
        } else {
            //信息流图片广告
            adItem.setAdType(18);
            adItem.setMinPrice(0);
            adItem.setListPosition(res.getMainPicHeight());
            adItem.setFeedPosition(res.getMainPicWidth());
            AdLog.debug("adsdk_NAI", "img width=" + res.getMainPicWidth()
                    + " height=" + res.getMainPicHeight());
        }
        adItem.setBaiduAd(res);
        return adItem;
    }

    /**
     * True only for action type 2 with version, publisher, privacy link and permission link all
     * non-empty. An exception counts as not a download ad.
     */
    public final boolean isDownloadAd(NativeResponse res) {
        try {
            if (res.getAdActionType() == 2
                    && !TextUtils.isEmpty(res.getAppVersion())
                    && !TextUtils.isEmpty(res.getPublisher())
                    && !TextUtils.isEmpty(res.getAppPrivacyLink())
                    && !TextUtils.isEmpty(res.getAppPermissionLink())) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public final ReportParams buildAdInfo(int priceBid, int priceRank, int priceWin, int priceCsj, int floorPrice) {
        ReportParams adInfo = new ReportParams();
        // Slot values are copied only when a config exists; the five passed prices are always set.
        if (slotConfig != null) {
            adInfo.finalPrice = slotConfig.getFinalPrice();
            adInfo.basePrice = slotConfig.getBasePrice();
            adInfo.rankPrice = slotConfig.getRankPrice();
            adInfo.bidType = slotConfig.getBidType();
            adInfo.discountRate = slotConfig.getDiscountRate();
        }
        adInfo.bidPrice = priceBid;
        adInfo.rank = priceRank;
        adInfo.displayPrice = priceWin;
        adInfo.ecpm = priceCsj;
        adInfo.floorPrice = floorPrice;
        return adInfo;
    }

    /**
     * 竞价模式下是否没有有效价格
     */
    public final boolean isFreePrice(NativeResponse res) {
        // Only bid type 1 can lack a valid price. Other types, and any exception, give false.
        try {
            if (slotConfig.getBidType() == 1) {
                final int curPrice = resolvePrice(res);
                if (curPrice < 1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {

        }
        return false;
    }

    public final void reportBid(NativeResponse res, int bidType) {
        if (res == null) return;
        // Failures are swallowed so bid reporting never interrupts loading.
        try {
            int price = scaledPrice(res);
            BaiduReporter.sendLossNotification(res, bidType, price);
        } catch (Throwable igore) {
        }
    }


    /**
     * Bid type 0 gives -1, type 1 gives the discounted floor price, and type 2 gives the slot rank
     * price. Any other type or an exception gives 0.
     */
    public final int computeRank(NativeResponse res) {
        try {
            if (slotConfig.getBidType() == 0) {
                return -1;
            }
            if (slotConfig.getBidType() == 1) {
                return computeFloorPrice(res);
            }
            if (slotConfig.getBidType() == 2) {
                return slotConfig.getRankPrice();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Same mapping as computeRank, except bid type 0 returns the slot rank price instead of -1.
     */
    public final int computeDisplayPrice(NativeResponse res) {
        try {
            if (slotConfig.getBidType() == 0) {
                return slotConfig.getRankPrice();
            }
            if (slotConfig.getBidType() == 1) {
                return computeFloorPrice(res);
            }
            if (slotConfig.getBidType() == 2) {
                return slotConfig.getRankPrice();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Falls back to the slot base price when the ECPM level is missing or below 1. A null response
     * or an exception gives 0.
     */
    public final int resolvePrice(NativeResponse res) {
        int price = 0;
        if (res != null) {
            try {
                price = parseEcpm(res);
                if (price < 1) {
                    price = slotConfig.getBasePrice();
                }
            } catch (Exception e) {
                price = 0;
            }
        }
        return price;
    }

    public final int parseEcpm(NativeResponse res) {
        int price = 0;
        try {
            // The ECPM level text is parsed as an int. Empty or non-numeric text yields 0.
            if (res != null && !TextUtils.isEmpty(res.getECPMLevel())) {
                price = Integer.parseInt(res.getECPMLevel());
            }
        } catch (Exception e) {
        }
        return price;
    }

    public final int scaledPrice(NativeResponse res) {
        int price = resolvePrice(res);
        // The cast truncates: 150 scaled by 0.5 gives 75, and by 0.333 gives 49.
        return (int) (price * PriceUtil.getScale());
    }

    public final int computeFloorPrice(NativeResponse res) {
        try {
            int price = resolvePrice(res);
            float rate = PriceUtil.getDiscount(slotConfig.getDiscountRate());
            // Discounts the resolved price and clamps at 0. For example, 200 with a rate of 0.25
            // gives 150, and any rate above 1 gives 0.
            return Math.max((int) (price * (1 - rate)), 0);
        } catch (Exception e) {

        }
        return 0;
    }

}
