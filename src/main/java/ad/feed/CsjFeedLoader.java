package ad.feed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import csj.CsjSdkManager;
import model.AdConfig;
import model.ReportParams;
import app.permission.AdCountCalculator;
import app.permission.AdLog;
import app.permission.KeywordFilter;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import java.util.ArrayList;
import java.util.List;

public class CsjFeedLoader implements AdLoader {
    public Context context;
    public AdLoadListener listener;
    public AdConfig adConfig;
    public int sourceType = 0;
    public String source;
    public String appId;
    public String slotId;

    @Override
    public void release() {
        // Every callback checks the listener for null, so after release any late SDK results are
        // ignored.
        this.listener = null;
    }

    @Override
    public void load(AdConfig adConfig, AdLoadListener listener) {
        this.context = adConfig.getContext();
        this.listener = listener;
        this.adConfig = adConfig;
        if (SdkChecker.isCsjAvailable()) {
            AdLog.info("adsdk_NAI", "getAd, csj aar ok");
            try {
                sourceType = adConfig.getSourceType();
                source = adConfig.getSource();
                appId = adConfig.getAppId();
                slotId = adConfig.getSlotId();
                // The SDK setup gets the application context, while createAdNative gets the
                // caller's context.
                Context ctx = context.getApplicationContext();
                int adType = adConfig.getAdType();
                int adCount = AdCountCalculator.getAdCount(adConfig);
                // setup and init run on every load, before getAdManager is used.
                CsjSdkManager.init(ctx, adConfig.getSdkAppId(), adConfig.getSdkAppName());
                CsjSdkManager.start(ctx);
                TTAdManager ttAdManager = CsjSdkManager.getAdManager();
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adConfig.getCodeId()) //广告位id
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .setAdCount(adCount)
                        .build();
                ttAdManager.createAdNative(context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String message) {
                        AdLog.info("adsdk_NAI", "csj onError, code: " + i + " msg=" + message);
                        if (CsjFeedLoader.this.listener != null) {
                            CsjFeedLoader.this.listener.onADError(i);
                        }
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        AdLog.info("adsdk_NAI", "csj onFeedAdLoad ");
                        try {
                            // The loader was released before the result arrived, so the batch is
                            // dropped and nothing is reported.
                            if (CsjFeedLoader.this.listener == null) {
                                AdLog.warn("adsdk_NAI", "csj no listener abort");
                                return;
                            }
                            if (list == null || list.size() == 0) {
                                AdLog.info("adsdk_NAI", "csj no ad");
                                if (CsjFeedLoader.this.listener != null) {
                                    CsjFeedLoader.this.listener.onADError(100172);
                                }
                                return;
                            }
                            List<TTFeedAd> adList = new ArrayList<>();
                            // Keeps at most adCount ads, taken from the front. For example,
                            // adCount 3 with 5 returned keeps the first 3.
                            adList.addAll(list.size() > adCount ? list.subList(0, adCount) : list);
                            List<NativeAdItem> adWrapperList = new ArrayList<>();
                            // only the first video ad of a batch is kept
                            boolean has_video = false;
                            for (int i = 0; i < adList.size(); ++i) {
                                TTFeedAd zfjAd = adList.get(i);
                                String title = zfjAd.getTitle();
                                String description = zfjAd.getDescription();


                                String placeId = IdGenerator.newId();
                                int p1 = getBidPrice();
                                int p2 = getFinalPrice();
                                int p3 = getLowestPrice();
                                int p4 = getBidPrice();
                                int p5 = getDiscountedPrice();
                                ReportParams bidInfo = createBidInfo(p1, p2, p3, p4, p5);
                                MhExtSdk.logi("adsdk_NAI", "csj type=" + CsjFeedLoader.this.adConfig.getAdType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                                MhExtSdk.logi("adsdk_NAI", "csj filP=" + CsjFeedLoader.this.adConfig.getFloorPrice());
                                // Ads matching a filter keyword are reported with reason 3 and
                                // never reach the listener.
                                if (KeywordFilter.matches(adConfig.getFilterKeywords(), title, description)) {
                                    AdLog.warn("adsdk_NAI", "csj keyWorks filter " + adConfig.getFilterKeywords());
                                    AdReporter.reportFail(context, sourceType, source, 2, 5, appId, slotId, placeId, 3, adType, bidInfo);
                                    continue;
                                }
                                int imageMode = zfjAd.getImageMode();
                                // Image mode 5 counts as video. The flag is set before the price
                                // checks, so a video dropped by bidding still causes later videos
                                // in the batch to be skipped.
                                if (imageMode == 5) {
                                    if (has_video) {
                                        AdLog.warn("adsdk_NAI", "csj has video not need video");
                                        AdReporter.reportFail(context, sourceType, source, 2, 5, appId, slotId, placeId, 2, adType, bidInfo);
                                        continue;
                                    }
                                    has_video = true;
                                }
                                // A floor of zero or below skips bidding. Every ad that passed the
                                // filters is accepted and reported with reason 1.
                                if (CsjFeedLoader.this.adConfig.getFloorPrice() <= 0) {
                                    adWrapperList.add(buildFeedItem(adConfig, zfjAd, bidInfo, placeId));
                                    AdReporter.reportSuccess(context, sourceType, source, 2, 5, appId, slotId, placeId, 1, adType, bidInfo);

                                    AdLog.info("adsdk_NAI", "csj no final price load success");
                                    continue;
                                } else if (!isNoBid()) {
                                    // The configured bid price (p1), not an SDK-reported price, is
                                    // compared against the floor. An equal value passes.
                                    if (p1 >= CsjFeedLoader.this.adConfig.getFloorPrice()) {
                                        adWrapperList.add(buildFeedItem(adConfig, zfjAd, bidInfo, placeId));
                                        AdLog.info("adsdk_NAI", "csj  final price bidding success");
                                        AdReporter.reportSuccess(context, sourceType, source, 2, 5, appId, slotId, placeId, 2, adType, bidInfo);
                                        continue;
                                    }
                                    AdLog.info("adsdk_NAI", "csj  final price load bidding fail");
                                    AdReporter.reportFail(context, sourceType, source, 2, 5, appId, slotId, placeId, 1, adType, bidInfo);
                                    // This error fires once for each ad that misses the floor, so
                                    // the listener can get several onADError calls and still get
                                    // onADLoaded afterwards for ads that passed.
                                    if (CsjFeedLoader.this.listener != null) {
                                        CsjFeedLoader.this.listener.onADError(100172);
                                    }
                                    continue;
                                } else {
                                    AdLog.info("adsdk_NAI", "csj invalid fail");
                                    AdReporter.reportFail(context, sourceType, source, 2, 5, appId, slotId, placeId, 5, adType, bidInfo);
                                }
                            }
                            // Reached when every ad was filtered, deduplicated or priced out.
                            if (adWrapperList.size() == 0) {
                                AdLog.info("adsdk_NAI", "csj no ad size =0");
                                if (CsjFeedLoader.this.listener != null) {
                                    CsjFeedLoader.this.listener.onADError(100172);
                                }
                                return;
                            }
                            if (CsjFeedLoader.this.listener != null) {
                                AdLog.info("adsdk_NAI", "csj load finish");
                                CsjFeedLoader.this.listener.onADLoaded(adWrapperList);
                            } else {
                                AdLog.warn("adsdk_NAI", "csj load finish no listener");
                            }
                        } catch (Exception e) {
                            AdLog.error("adsdk_NAI", "csj load Exception", e);
                            if (CsjFeedLoader.this.listener != null) {
                                CsjFeedLoader.this.listener.onADError(100168);
                            }
                        }
                    }
                });


            } catch (Throwable t) {
                // Throwable, not just Exception, so errors raised while setting up the SDK or
                // issuing the request reach the listener as 100167. Failures inside the callbacks
                // are handled there.
                AdLog.error("adsdk_NAI", "csj init load ad ", t);
                if (this.listener != null) {
                    this.listener.onADError(100167);
                }
            }
        } else {
            // The SDK classes are not available, so no request is made and the listener gets
            // 100162.
            AdLog.info("adsdk_NAI", "getAd, csj aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }


    /**
     * Config-derived fields stay at their defaults when adConfig is null. The caller passes the
     * bid price as both p1 and p4.
     */
    public final ReportParams createBidInfo(int p1, int p2, int p3, int p4, int p5) {
        ReportParams bidInfo = new ReportParams();
        if (this.adConfig != null) {
            bidInfo.floorPrice = this.adConfig.getFloorPrice();
            bidInfo.configBidPrice = this.adConfig.getBidPrice();
            bidInfo.fixedPrice = this.adConfig.getFixedPrice();
            bidInfo.adType = this.adConfig.getAdType();
            bidInfo.discountRate = this.adConfig.getDiscountRate();
        }
        bidInfo.bidPrice = p1;
        bidInfo.finalPrice = p2;
        bidInfo.lowestPrice = p3;
        bidInfo.reportBidPrice = p4;
        bidInfo.discountedPrice = p5;
        return bidInfo;
    }


    public final NativeAdItem buildFeedItem(AdConfig adConfig, TTFeedAd data, ReportParams bidInfo, String placementId) {
        NativeAdItem nad = new NativeAdItem(this.context);
        nad.setBidInfo(bidInfo);
        nad.setPlacementId(placementId);
        nad.setPlayConfig(adConfig);
        nad.setEnabled(adConfig.getEnabled());
        nad.setPosId(data.getTitle());
        nad.setBidToken(data.getDescription());
        // At least one image is required. An empty image list throws, and the caller's catch turns
        // that into error 100168 for the whole batch.
        TTImage ttImage = data.getImageList().get(0);
        nad.setAdSource(ttImage.getImageUrl());
        // Fallback icon, used when the SDK icon is null or not valid.
        String icon = "http://static.adsdk.example/static/logo_256.png";
        if (data.getIcon() != null && data.getIcon().isValid()) {
            icon = data.getIcon().getImageUrl();
        }
        nad.setPlacementCode(icon);//icon
        int interactionType = data.getInteractionType();
        // Interaction type 4 copies the compliance info fields into the wrapper and uses request
        // type 1. All other types use request type 0.
        if (interactionType == 4) {
            nad.setAdRequestType(1);
            nad.setAdUnitId("立即下载");
            ComplianceInfo complianceInfo = data.getComplianceInfo();
            nad.setAdLogoUrl(complianceInfo.getDeveloperName());
            nad.setAdStyle(data.getAppSize());
            nad.setAdButtonText(complianceInfo.getPermissionUrl());
            nad.setAdDesc(complianceInfo.getPrivacyUrl());
            nad.setAdTitle(complianceInfo.getAppVersion());
            nad.setAdVideoUrl(complianceInfo.getFunctionDescUrl());
            nad.setAdLandingUrl(complianceInfo.getAppName());
        } else {
            nad.setAdRequestType(0);
            nad.setAdUnitId(interactionType == 5 ? "立即拨打" : "查看详情");
        }
        int imageMode = data.getImageMode();
        // For video, the image height and width go to adDuration and videoWidth. For images, they
        // go to listPosition and feedPosition, with ad type 10 instead of 11.
        if (imageMode == 5) {
            AdLog.info("adsdk_NAI", "csj  video");
            nad.setMinPrice(1);
            nad.setAdType(11);
            nad.setAdDuration(ttImage.getHeight());

            nad.setVideoWidth(ttImage.getWidth());

            AdLog.info("adsdk_NAI", "csj  video height=" + ttImage.getHeight() + "  width=" + ttImage.getWidth());
        } else {
            AdLog.info("adsdk_NAI", "csj  image");
            nad.setAdType(10);
            nad.setMinPrice(0);

            nad.setListPosition(ttImage.getHeight());

            nad.setFeedPosition(ttImage.getWidth());

            AdLog.info("adsdk_NAI", "csj  image height=" + ttImage.getHeight() + "  width=" + ttImage.getWidth());
        }
        nad.setCsjAd(data);
        return nad;
    }

    /**
     * Type 0 gives -1, type 1 the discounted bid, type 2 the fixed price. Any other type, or an
     * exception, gives 0.
     */
    public final int getFinalPrice() {
        try {
            if (adConfig.getAdType() == 0) {
                return -1;
            } else if (adConfig.getAdType() == 1) {
                return getDiscountedPrice();
            } else if (adConfig.getAdType() == 2) {
                return adConfig.getFixedPrice();
            }

        } catch (Exception e) {
        }
        return 0;
    }

    public final int getBidPrice() {
        try {

            return adConfig.getBidPrice();
        } catch (Exception e) {
        }
        return 0;
    }

    public final int getDiscountedPrice() {
        try {
            float discount = PriceUtil.toDiscountRatio(adConfig.getDiscountRate());
            // The cast truncates toward zero. For example, bid 1000 with ratio 0.25 gives 750. A
            // ratio above 1 makes the product negative, and it is clamped to 0.
            int price = (int) (getBidPrice() * (1.f - discount));
            return Math.max(price, 0);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Types 0 and 2 both give the fixed price, type 1 the discounted bid, and anything else 0.
     */
    public final int getLowestPrice() {
        try {
            if (adConfig.getAdType() == 0) {
                return adConfig.getFixedPrice();
            } else if (adConfig.getAdType() == 1) {
                return getDiscountedPrice();
            } else if (adConfig.getAdType() == 2) {
                return adConfig.getFixedPrice();
            }

        } catch (Exception e) {
        }
        return 0;
    }

    public final boolean isNoBid() {
        try {
            if (adConfig.getAdType() == 1) {
                if (getBidPrice() < 1) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
