package ad.feed;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import ad.init.AdInitializer;
import model.AdConfig;
import model.ReportParams;
import app.permission.AdCountCalculator;
import app.permission.AdLog;
import app.permission.KeywordFilter;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 天象 自渲染
 */

public class TanxAdLoader implements AdLoader {
    /**
     * Public state is overwritten on every load(), so one instance serves one request at a time.
     */
    public Context context;
    public AdLoadListener listener;
    public ITanxRequestLoader loader;
    public AdConfig config;


    public int position = 0;

    public String appName;
    public String sourceId;
    public String sourceName;

    /**
     * 竞价结果信息
     */
    public static void logBiddingResult(List<ITanxFeedAd> result) {
        try {
            AdLog.debug("adsdk_NAI", (result != null && result.size() > 0) ? "tanx  biddingResult success" : "tanx  biddingResult fail");
        } catch (Exception e) {

        }
    }

    /**
     * After this, pending SDK callbacks find no listener and deliver nothing, and
     * reportBiddingFail becomes a no-op.
     */
    @Override
    public void release() {
        listener = null;
        loader = null;
    }

    @Override
    public void load(final AdConfig config, final AdLoadListener listener) {
        this.context = config.getContext();
        this.listener = listener;
        this.config = config;
        // This is checked before any Tanx class is touched; without the library the load ends at
        // once with 100162.
        if (SdkChecker.isTanxAvailable()) {
            AdLog.debug("adsdk_NAI", "getAd, Tnx aar ok");
        } else {
            AdLog.debug("adsdk_NAI", "getAd, Tnx aar failed");
            if (this.listener != null) {
                this.listener.onADError(100162);
            }
            return;
        }
        try {
            position = config.getPosition();
            appName = this.config.getAppName();
            sourceId = config.getSourceId();
            sourceName = config.getSourceName();
            final int adCount = AdCountCalculator.calculate(config);
            final int priceMode = config.getPriceMode();
            // Initialisation must come before createRequestLoader, which reads the SDK manager.
            AdInitializer.a(context, config);
            //  初始化
            loader = TanxCoreSdk.getSDKManager().createRequestLoader(context);
            TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder().adCount(config.getAdCount()).pid(config.getPid())
                    .setCacheUnderWifi(true)
                    .setPlayUnderWifi(true)
                    .setNotAutoPlay(false)
                    .setVideoParam(new VideoParam(config.isVideoEnabled())).build();
            // Callbacks read TanxAdLoader.this.listener rather than the captured parameter, so a
            // release() during the request suppresses delivery.
            loader.request(tanxAdSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
                @Override
                public void a(TanxError tanxError) {
                    if (tanxError != null) {
                        AdLog.debug("adsdk_NAI", "tanx, onError -----" + tanxError.getMessage() + "  " + tanxError.getCode());
                    }
                    if (TanxAdLoader.this.listener != null) {
                        TanxAdLoader.this.listener.onADError(100167);
                    }

                }

                @Override
                public void b(final List<ITanxFeedAd> tanxFeedAds) {
                    AdLog.debug("adsdk_NAI", "tanx, onSuccess ");
                    try {
                        // Bails out before any reporting if the loader was released while the
                        // request was in flight.
                        if (TanxAdLoader.this.listener == null) {
                            AdLog.warn("adsdk_NAI", "tanx no listener abort");
                            return;
                        }
                        if (tanxFeedAds != null && tanxFeedAds.size() > 0) {
                            List<ITanxFeedAd> ads = new ArrayList<>();
                            // The SDK may return more ads than AdCountCalculator allows, so only
                            // the first adCount are kept. For example, 5 returned with adCount 3
                            // keeps items 0 to 2. The slot itself asks for config.getAdCount(),
                            // which can differ from this limit.
                            ads.addAll(tanxFeedAds.size() > adCount ? tanxFeedAds.subList(0, adCount) : tanxFeedAds);
                            final List<NativeAdItem> adItems = new ArrayList<NativeAdItem>();

                            MhExtSdk.logi("adsdk_NAI", "filP=" + TanxAdLoader.this.config.getFloorPrice());
                            boolean findVideo = false;
                            for (ITanxFeedAd ad : ads) {
                                int effectivePrice = getEffectiveBidPrice(ad);
                                int settlePrice = getSettlePrice(ad);
                                int normalPrice = getNormalPrice(ad);
                                int bidPriceInt = getBidPriceInt(ad);
                                int discountedPrice = getDiscountedPrice(ad);
                                ReportParams bidInfo = createBidInfo(effectivePrice, settlePrice, normalPrice, bidPriceInt, discountedPrice);
                                // A missing bid info or creative item throws here. The catch below
                                // then fails the whole batch with 100168, not just this ad.
                                CreativeItem creativeItem = ad.getBidInfo().getCreativeItem();
                                String title = creativeItem.getTitle();
                                String description = creativeItem.getDescription();
                                String requestId = IdGenerator.generateId();
                                // The keyword filter runs before the video check, so a filtered
                                // video does not take the single video slot. It is reported with
                                // reason 3.
                                if (KeywordFilter.isFiltered(config.getKeywords(), title, description)) {
                                    AdLog.warn("adsdk_NAI", "tanx keyWorks filter " + config.getKeywords());
                                    AdReporter.reportFailure(context, position, appName, 2, 4, sourceId, sourceName, requestId, 3, priceMode, bidInfo);
                                    continue;
                                }
                                // Types 11 and 13 are video. Only the first video to reach this
                                // check is kept; later ones are reported with reason 2. The flag
                                // is set before the floor-price check, so a first video that then
                                // fails on price still blocks every later video.
                                if (ad.getAdType() == 11 || ad.getAdType() == 13) {
                                    if (findVideo) {
                                        //上报失败
                                        AdLog.warn("adsdk_NAI", "tanx has video not need video");
                                        AdReporter.reportFailure(context, position, appName, 2, 4, sourceId, sourceName, requestId, 2, priceMode, bidInfo);
                                        continue;
                                    }
                                    findVideo = true;
                                }

                                // Floor checks apply only when the floor is positive. Success is
                                // then reported with code 2, and with code 1 when no floor is set.
                                if (config.getFloorPrice() > 0) {
                                    // This can be true only in price mode 1, when both the bid and
                                    // the configured default price are below 1.
                                    if (isInvalidBid(ad)) {
                                        AdLog.debug("adsdk_NAI", "tanx invalid fail");
                                        reportBiddingFail(ad, 0);
                                        AdReporter.reportFailure(context, position, appName, 2, 4, sourceId, sourceName, requestId, 5, priceMode, bidInfo);
                                        continue;
                                    }
                                    // The comparison uses the effective price, so a sub-1 bid is
                                    // judged by the default price. For example, a bid of 0.5
                                    // becomes 0, then default 50, which passes a floor of 30.
                                    if (effectivePrice < config.getFloorPrice()) {
                                        AdLog.debug("adsdk_NAI", "tanx  final price load bidding fail");
                                        reportBiddingFail(ad, 0);
                                        AdReporter.reportFailure(context, position, appName, 2, 4, sourceId, sourceName, requestId, 1, priceMode, bidInfo);
                                    } else {
                                        AdLog.debug("adsdk_NAI", "tanx  final price bidding success");
                                        NativeAdItem adItem = buildCreative(config, ad, bidInfo, requestId);
                                        if (adItem != null) {
                                            //上报成功
                                            adItems.add(adItem);
                                            AdReporter.reportSuccess(context, position, appName, 2, 4, sourceId, sourceName, requestId, 2, priceMode, bidInfo);
                                        } else {
                                            AdReporter.reportFailure(context, position, appName, 2, 4, sourceId, sourceName, requestId, 4, priceMode, bidInfo);
                                        }
                                    }
                                } else {
                                    AdLog.debug("adsdk_NAI", "tanx no final price load success");
                                    NativeAdItem adItem = buildCreative(config, ad, bidInfo, requestId);
                                    if (adItem != null) {
                                        adItems.add(adItem);
                                        //上报成功
                                        AdReporter.reportSuccess(context, position, appName, 2, 4, sourceId, sourceName, requestId, 1, priceMode, bidInfo);
                                    } else {
                                        AdReporter.reportFailure(context, position, appName, 2, 4, sourceId, sourceName, requestId, 4, priceMode, bidInfo);
                                    }
                                }
                            }
                            //下面是视频的检查
                            List<NativeAdItem> nativeAdWrappers = filterVideoAds(adItems, priceMode);
                            // If every ad was dropped, the result is treated like an empty
                            // response with 100172.
                            if (nativeAdWrappers.size() == 0) {
                                AdLog.debug("adsdk_NAI", "tanx no ad size =0");
                                if (TanxAdLoader.this.listener != null) {
                                    TanxAdLoader.this.listener.onADError(100172);
                                }
                                return;
                            }
                            if (TanxAdLoader.this.listener != null) {
                                AdLog.debug("adsdk_NAI", "tanx load finish");
                                TanxAdLoader.this.listener.onADLoaded(nativeAdWrappers);
                            } else {
                                AdLog.warn("adsdk_NAI", "tanx load finish no listener");
                            }
                        } else {
                            AdLog.debug("adsdk_NAI", "tanx no ad");
                            if (TanxAdLoader.this.listener != null) {
                                TanxAdLoader.this.listener.onADError(100172);
                            }
                        }
                    } catch (Exception e) {
                        AdLog.error("adsdk_NAI", "tanx load Exception", e);
                        if (TanxAdLoader.this.listener != null) {
                            TanxAdLoader.this.listener.onADError(100168);
                        }
                    }
                }

                @Override
                public void c() {
                    // A timeout has its own code 100173, distinct from the request error.
                    AdLog.debug("adsdk_NAI", "tanx ,onTimeOut ");
                    if (TanxAdLoader.this.listener != null) {
                        TanxAdLoader.this.listener.onADError(100173);
                    }
                }
            });
        } catch (Throwable t) {
            AdLog.error("adsdk_NAI", "tanx init load ad ", t);
            if (this.listener != null) {
                this.listener.onADError(100167);
            }
        }
    }


    /**
     * 创建竞价信息
     *
     * @return bidInfo
     */
    public final ReportParams createBidInfo(int effectivePrice, int settlePrice, int normalPrice, int bidPriceInt, int discountedPrice) {
        ReportParams bidInfo = new ReportParams();
        // With a null config, the config-derived fields keep ReportParams defaults; only the
        // passed prices are set.
        if (config != null) {
            bidInfo.floorPrice = config.getFloorPrice();
            bidInfo.defaultPrice = config.getDefaultPrice();
            bidInfo.fixedPrice = config.getFixedPrice();
            bidInfo.priceMode = config.getPriceMode();
            bidInfo.discountPercent = config.getDiscountPercent();
        }
        bidInfo.effectivePrice = effectivePrice;
        bidInfo.settlePrice = settlePrice;
        bidInfo.normalPrice = normalPrice;
        bidInfo.bidPrice = bidPriceInt;
        bidInfo.discountedPrice = discountedPrice;
        return bidInfo;
    }


    /**
     * 构建广告的内容
     */
    public final NativeAdItem buildCreative(AdConfig config, ITanxFeedAd model, ReportParams bidInfo, String requestId) {
        NativeAdItem adWrapper = new NativeAdItem(context);
        adWrapper.setBidInfo(bidInfo);
        adWrapper.setPlacementId(requestId);
        adWrapper.setEnabled(config.isVideoEnabled());
        adWrapper.setPlayConfig(config);
        CreativeItem item = model.getBidInfo().getCreativeItem();
        // An empty title falls back to the fixed sponsor label. The description becomes the bid
        // token.
        adWrapper.setPosId(TextUtils.isEmpty(item.getTitle()) ? "赞助商" : item.getTitle());
        adWrapper.setBidToken(item.getDescription());
        if (model.getAdType() == 11 || model.getAdType() == 13) {
            adWrapper.setAdType(15);
            // minPrice is 1 only for video wrappers and 0 for images. filterVideoAds uses this
            // value to recognise video.
            adWrapper.setMinPrice(1);
            adWrapper.setAdRequestType(0);
            adWrapper.setAdUnitId("查看详情");
            adWrapper.setTanxAd(model);
            if (TextUtils.isEmpty(item.getImgSm())) {
                adWrapper.setPlacementCode("http://static.adsdk.example/static/logo_256.png");
            } else {
                adWrapper.setPlacementCode(item.getImgSm());
            }
            // Integer.parseInt throws on a null or non-numeric size or duration. That also ends
            // the whole batch with 100168.
            adWrapper.setVideoWidth(Integer.parseInt(item.getVideoHeight()));
            //广告的尺寸
            adWrapper.setAdDuration(Integer.parseInt(item.getVideoWidth()));
            adWrapper.setVideoDuration(Integer.parseInt(item.getVideoDuration()));
            AdLog.debug("adsdk_NAI", "tanx video width=" + item.getVideoWidth() + " height=" + item.getVideoHeight());
        } else if (model.getAdType() == 10 || model.getAdType() == 12) {
            adWrapper.setAdUnitId("查看详情");
            adWrapper.setAdType(16);
            adWrapper.setMinPrice(0);
            adWrapper.setAdSource(item.getImageUrl());
            if (TextUtils.isEmpty(item.getImgSm())) {
                adWrapper.setPlacementCode("http://static.adsdk.example/static/logo_256.png");
            } else {
                adWrapper.setPlacementCode(item.getImgSm());
            }
            adWrapper.setAdRequestType(0);
            adWrapper.setTanxAd(model);
            adWrapper.setListPosition(Integer.parseInt(item.getImageHeight()));
            adWrapper.setFeedPosition(Integer.parseInt(item.getImageWidth()));
            AdLog.debug("adsdk_NAI", "tanx image width=" + item.getImageWidth() + " height=" + item.getImageHeight());
        } else {
            AdLog.warn("adsdk_NAI", "tanx no support ad");
            // Ad types other than 10 to 13 yield null, which the caller reports with reason 4.
            return null;
        }
        return adWrapper;
    }

    /**
     * 过滤视频的广告
     *
     * @param list  广告列表
     * @param price 价格模式
     */
    public final List<NativeAdItem> filterVideoAds(List<NativeAdItem> list, int price) {
        // A null or empty list is returned unchanged, so callers must handle null.
        if (list != null && list.size() > 0) {
            List<NativeAdItem> videoFilters = new ArrayList<>();
            boolean hasVideo = false;
            for (NativeAdItem adWrapper : list) {
                // Keeps the first wrapper with minPrice 1 and reports every further one with
                // reason 2. Non-video wrappers always pass.
                if (adWrapper.getMinPrice() == 1) {
                    if (hasVideo) {
                        AdReporter.reportFailure(context, position, appName, 2, 4, sourceId, sourceName, adWrapper.getPlacementId(), 2, price, adWrapper.getBidInfo());
                        continue;
                    }
                    hasVideo = true;
                }
                videoFilters.add(adWrapper);
            }
            return videoFilters;
        }
        return list;
    }

    /**
     * 上报竞价失败
     *
     * @param ad 当前广告
     * @param i  类型 跟其他平台没关系
     */
    public final void reportBiddingFail(ITanxFeedAd ad, int i) {
        try {
            // Does nothing after release() or without bidding info. Every throwable is swallowed
            // so a failed notice cannot abort the ad loop.
            if (ad == null || loader == null) return;
            TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) return;
            biddingInfo.setBidResult(false);
            biddingInfo.setWinPrice(getWinPrice(ad));
            ad.setBiddingResult(biddingInfo);
            List<ITanxFeedAd> adsList = new ArrayList<>();
            adsList.add(ad);
            loader.biddingResult(adsList, result -> logBiddingResult(result));
        } catch (Throwable e) {

        }
    }


    public final int getNormalPrice(ITanxFeedAd ad) {
        try {
            // Modes 0 and 2 use the fixed price and mode 1 uses the discounted bid. Any other
            // mode, or a null config, gives 0.
            if (config.getPriceMode() == 0) {
                return config.getFixedPrice();
            } else if (config.getPriceMode() == 1) {
                return getDiscountedPrice(ad);
            } else if (config.getPriceMode() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    public final int getSettlePrice(ITanxFeedAd ad) {
        try {
            // Mode 0 gives -1, mode 1 the discounted bid, mode 2 the fixed price. Anything else
            // gives 0.
            if (config.getPriceMode() == 0) {
                return -1;
            } else if (config.getPriceMode() == 1) {
                return getDiscountedPrice(ad);
            } else if (config.getPriceMode() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 出价小于 1 时使用配置的默认价格
     */
    public final int getEffectiveBidPrice(ITanxFeedAd ad) {
        if (ad != null) {
            try {
                // The cast truncates, so a bid of 0.9 becomes 0 and falls back to the default
                // price.
                int bidPrice = (int) ad.getBidInfo().getBidPrice();
                if (bidPrice < 1) {
                    return config.getDefaultPrice();
                }
                return bidPrice;
            } catch (Exception e) {

            }
        }
        return 0;
    }

    public final boolean isInvalidBid(ITanxFeedAd ad) {
        try {
            if (config.getPriceMode() == 1) {
                int discountPrice = getEffectiveBidPrice(ad);
                return discountPrice < 1;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public final int getWinPrice(ITanxFeedAd ad) {
        float winRatio = PriceUtil.getWinRatio();
        // Loss notice price = effective price × PriceUtil's win ratio, truncated. For example, 100
        // × 0.9 gives 90.
        return (int) (getEffectiveBidPrice(ad) * winRatio);
    }


    public final int getBidPriceInt(ITanxFeedAd ad) {
        if (ad != null) {
            try {
                return (int) ad.getBidInfo().getBidPrice();
            } catch (Exception e) {

            }
        }
        return 0;
    }

    public final int getDiscountedPrice(ITanxFeedAd ad) {
        try {
            int p = getEffectiveBidPrice(ad);
            // Discounted price = effective price × (1 − rate), truncated and never below 0. For
            // example, 100 with a rate of 0.2 gives 80.
            return Math.max((int) (p * (1f - PriceUtil.getDiscountRate(config.getDiscountPercent()))), 0);
        } catch (Exception e) {

        }
        return 0;
    }
}
