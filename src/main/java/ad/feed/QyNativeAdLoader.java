/*
 * Loads one batch of native feed ads from the QY SDK, prices them and hands the accepted items to
 * an AdLoadListener. load() copies its settings from the AdConfig into fields, starts the SDK
 * client and sends an asynchronous request. The SDK callback reads those same fields, so a later
 * load() or release() on the same instance changes what a pending callback sees. For each returned
 * ad, the callback works out several prices and filters by keyword, by video count and by bid
 * floor. Each outcome is reported through AdReporter, and each failure ends in exactly one
 * numbered onADError call.
 */
package ad.feed;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;

import model.AdConfig;
import model.ReportParams;
import app.permission.AdLog;
import app.permission.KeywordFilter;
import app.permission.PriceUtil;
import app.permission.SdkChecker;
import g5.BidResultReporter;
import sdk.QySdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 爱奇艺信息流广告加载
 */
public class QyNativeAdLoader implements AdLoader {

    /**
     * Set by load() and cleared by release(). The callback checks it for null before each use, so
     * releasing while a request is pending silences the result instead of failing.
     */
    public AdLoadListener listener;
    public Context context;
    public AdConfig config;
    /**
     * sourceType and the next three fields are copied from the config in load(). They are passed
     * unchanged to every AdReporter call, including those in filterVideoAds.
     */
    public int sourceType = 0;
    public String adPlacement;
    public String slotId;
    public String channelId;


    /**
     * Error codes: 100162 when the SDK check fails, 100161 when no client is available after init,
     * 100167 for an SDK onError or any throwable while starting the request, 102006 for an empty
     * result, 100172 when every ad is filtered out, and 100168 for an exception while handling
     * results.
     */
    @Override
    public void load(AdConfig cfg, AdLoadListener l) {
        this.context = cfg.getContext();
        this.listener = l;
        this.config = cfg;
        if (SdkChecker.isQyAvailable()) {
            AdLog.d("adsdk_NAI", "qy aar ok");
            try {
                sourceType = cfg.getSourceType();
                adPlacement = this.config.getAdPlacement();
                slotId = cfg.getSlotId();
                channelId = cfg.getChannelId();
                // Captured once at load time and used as the price-type argument of every report.
                // Later price logic reads config.getPriceType() again at the time it runs.
                int lastPriceType = cfg.getPriceType();
                //注册代码
                QySdkManager.init(context, this.config.getAppId(), this.config.getAppName(), this.config.getAppKey(), this.config);
                // QySdkManager.init runs on every load; the client is then fetched and
                // null-checked before any request is built.
                QyClient qyClient = QySdkManager.getClient();
                if (qyClient == null) {
                    AdLog.d("adsdk_NAI", "qy init finish fail");
                    if (listener != null) {
                        listener.onADError(100161);
                    }
                    return;
                }
                // Asks for up to two ads with auto-download in the landing page turned off; mute
                // and play policy are converted from the config by QySdkManager helpers.
                qyClient.createAdNative(context).loadNativeAd(QyAdSlot.newQyNativeAdSlot()
                        .codeId(this.config.getCodeId())
                        .adType(2)
                        .adCount(2)
                        .volumeType(QySdkManager.toVolumeType(this.config.getMute()))//音量类型
                        .videoPlayOption(QySdkManager.toVideoPlayOption(this.config.getVideoPlayPolicy()))
                        .autoDownloadInLandingPage(false)//不自动下载
                        .build(), new IQYNative.QYNativeAdListener() {
                    @Override
                    public void onError(int errorCode, String s) {
                        AdLog.d("adsdk_NAI", "qy onError code=" + errorCode + s);
                        if (listener != null) {
                            listener.onADError(100167);
                        }
                    }

                    @Override
                    public void onNativeAdLoad(List<IQyNativeAd> adList) {
                        try {
                            AdLog.d("adsdk_NAI", "onNativeAdLoad");
                            if (listener == null) {
                                AdLog.w("adsdk_NAI", "qy no listener abort");
                                return;
                            }

                            // A null or empty list is reported as 102006, which is different from
                            // 100172 for a list whose ads were all filtered.
                            if (adList == null || adList.isEmpty()) {
                                if (listener != null) {
                                    listener.onADError(102006);
                                    AdLog.d("adsdk_NAI", "adList is null");
                                }
                                return;
                            }
                            MhExtSdk.logi("adsdk_NAI", "filP=" + config.getBidFloor());
                            List<IQyNativeAd> selectAdList = new ArrayList<>();
                            // selectAdList therefore never holds more than one ad, even when the
                            // SDK returns two.
                            if (adList.size() > 1) {
                                //只取第一个广告
                                selectAdList.addAll(adList.subList(0, 1));
                            } else {
                                selectAdList.addAll(adList);
                            }

                            List<NativeAdItem> adItemList = new ArrayList<>();
                            MhExtSdk.logi("adsdk_NAI", "filP=" + config.getBidFloor());
                            // Tracks whether a video ad (template type 1 or 3) was already seen in
                            // this batch, so a second one is reported as filtered with reason 2.
                            boolean isHasVideoAd = false;
                            for (IQyNativeAd ad : selectAdList) {
                                // fP is the extra price or the default price. bP and rP depend on
                                // the price type, and tP is fP after the discount ratio. All five
                                // are stored in bidParams before any filtering, so filtered ads
                                // are reported with the same prices as accepted ones.
                                int fP = getFinalPrice(ad);
                                int bP = computePriceForReport(ad);
                                int rP = getFloorPrice(ad);
                                int sp = parseExtraPrice(ad);
                                int tP = getDiscountedPrice(ad);
                                ReportParams bidParams = createAdInfo(fP, bP, rP, sp, tP);
                                MhExtSdk.logi("adsdk_NAI", "qy type=" + config.getPriceType() + " p1=" + fP + " p2=" + bP + " p3=" + rP);
                                String idea = ad.getName();
                                String des = ad.getTitle();
                                String pid = IdGenerator.newId();
                                // The name (the item's title) and the title (its description)
                                // are checked against the filter keywords. A match is reported
                                // as filtered with reason 3 and skipped.
                                if (KeywordFilter.matches(config.getFilterKeywords(), idea, des)) {
                                    AdLog.w("adsdk_NAI", "qy keyWorks filter " + config.getFilterKeywords());
                                    AdReporter.reportFiltered(context, sourceType, adPlacement, 2, 7, slotId, channelId, pid, 3, lastPriceType, bidParams);
                                    continue;
                                }
                                if (ad.getTemplateType() == 1 || ad.getTemplateType() == 3) {
                                    if (isHasVideoAd) {
                                        AdLog.w("adsdk_NAI", "qy has video not need video");
                                        AdReporter.reportFiltered(context, sourceType, adPlacement, 2, 7, slotId, channelId, pid, 2, lastPriceType, bidParams);
                                        continue;
                                    }
                                    isHasVideoAd = true;
                                }

                                //无底价的不赋值价格也不走竞价
                                if (config.getBidFloor() > 0) {
                                    //原始竞价模式上报
                                    if (isPriceInvalid(ad)) {
                                        AdLog.d("adsdk_NAI", "qy invalid fail");
                                        reportBidResult(ad, 0);
                                        AdReporter.reportFiltered(context, sourceType, adPlacement, 2, 7, slotId, channelId, pid, 5, lastPriceType, bidParams);
                                        continue;
                                    }

                                    // The comparison is strict. With a floor of 300, an fP of 300
                                    // loses, sends bid result 0 and is reported with reason 1,
                                    // while 301 is accepted.
                                    if (fP > config.getBidFloor()) {
                                        AdLog.d("adsdk_NAI", "qy  final price bidding success");
                                        adItemList.add(createNativeAd(config, ad, bidParams, pid));
                                        AdReporter.reportLoaded(context, sourceType, adPlacement, 2, 7, slotId, channelId, pid, 2, lastPriceType, bidParams);
                                    } else {
                                        reportBidResult(ad, 0);
                                        AdReporter.reportFiltered(context, sourceType, adPlacement, 2, 7, slotId, channelId, pid, 1, lastPriceType, bidParams);
                                        AdLog.d("adsdk_NAI", "qy  final price load bidding fail");
                                    }
                                } else {
                                    AdLog.d("adsdk_NAI", "qy no final price load success");
                                    adItemList.add(createNativeAd(config, ad, bidParams, pid));
                                    AdReporter.reportLoaded(context, sourceType, adPlacement, 2, 7, slotId, channelId, pid, 1, lastPriceType, bidParams);
                                }
                            }
                            // A second pass over the accepted items, using minPrice 1 as the video
                            // marker set in createNativeAd, keeps at most one video.
                            List<NativeAdItem> finalAdList = filterVideoAds(adItemList, lastPriceType);
                            if (finalAdList.isEmpty()) {
                                AdLog.d("adsdk_NAI", "qy no ad size =0");
                                if (listener != null) {
                                    listener.onADError(100172);
                                }
                                return;
                            }
                            if (listener != null) {
                                AdLog.d("adsdk_NAI", "qy load finish");
                                listener.onADLoaded(finalAdList);
                            } else {
                                AdLog.w("adsdk_NAI", "qy load finish no listener");
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onADError(100168);
                                AdLog.e("adsdk_NAI", "qy load Exception", e);
                            }
                        }
                    }
                });

            } catch (Throwable e) {
                AdLog.e("adsdk_NAI", "qy init load ad ", e);
                if (listener != null) {
                    listener.onADError(100167);
                }
            }

        } else {
            AdLog.d("adsdk_NAI", "qy aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }

    }

    /**
     * 是否为无效广告：原始竞价模式下价格低于1的广告
     */
    public final boolean isPriceInvalid(IQyNativeAd nativeAd) {
        // Applies only to price type 1. Because getFinalPrice already falls back to the default
        // price when the extra price is below 1, an ad counts as invalid only if that default is
        // also below 1 or the ad is null.
        try {
            if (config.getPriceType() == 1) {
                if (getFinalPrice(nativeAd) < 1) {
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
        // Only the listener is dropped; config and the other fields stay set, and an in-flight SDK
        // request is not cancelled here.
        listener = null;
    }

    public final int parseExtraPrice(IQyNativeAd nativeAd) {
        try {
            // Reads the "price" entry of the ad's extra map as a String. A missing entry, a
            // non-String value, a non-numeric text or a null map all end in the catch or the empty
            // check, and the method returns 0.
            String price = (String) nativeAd.getAdExtra().get("price");
            if (!TextUtils.isEmpty(price)) {
                return Integer.parseInt(price);
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 初始化广告的价格信息
     *
     * @param finalPrice 最终价格
     * @param p          竞价比价的价格
     * @param rP         广告底线价格
     * @param sp         广告返回的 extra.price 的值
     * @param tP         折算 之后的价格
     */
    public final ReportParams createAdInfo(int finalPrice, int p, int rP, int sp, int tP) {
        // Fields taken from the config keep their defaults when config is null. The passed prices
        // are always set.
        ReportParams reportParams = new ReportParams();
        if (config != null) {
            reportParams.bidFloor = config.getBidFloor();
            reportParams.defaultPrice = config.getDefaultPrice();
            reportParams.fixedPrice = config.getFixedPrice();
            reportParams.priceType = config.getPriceType();//最优价格设置类型
            reportParams.discountRatio = config.getDiscountRatio();//上游最优价格折扣比例
        }
        // price, rank and priority come from getFinalPrice, computePriceForReport
        // and getFloorPrice, so their meaning depends on the price type.
        reportParams.price = finalPrice;
        reportParams.rank = p;
        reportParams.priority = rP;

        reportParams.width = sp;
        reportParams.discountedPrice = tP;
        return reportParams;
    }

    /**
     * 创建爱奇艺广告适配对象
     *
     * @param qyNativeAd   广告数据
     * @param bidParams    参与竞价的广告参数
     * @param transationId 上报用的流水号
     */
    public final NativeAdItem createNativeAd(AdConfig config, IQyNativeAd qyNativeAd, ReportParams bidParams, String transationId) {
        NativeAdItem adAdapter = new NativeAdItem(context);
        adAdapter.setBidInfo(bidParams);
        adAdapter.setPlayConfig(config);
        adAdapter.setEnabled(config.getMute());
        adAdapter.setPosId(qyNativeAd.getName());
        adAdapter.setBidToken(qyNativeAd.getTitle());
        // Falls back to a fixed logo URL when the ad has no icon. A missing cover image gives an
        // empty string instead.
        adAdapter.setPlacementCode(qyNativeAd.getIcon() != null ? qyNativeAd.getIcon().getHttpUrl() : "http://static.adsdk.example/static/logo_256.png");
        adAdapter.setAdSource(qyNativeAd.getCoverImage() != null ? qyNativeAd.getCoverImage().getHttpUrl() : "");
        adAdapter.setAdUnitId(qyNativeAd.getButtonText());
        // Compliance data is read by position and key. Entry 0 of the fix info list has the
        // version prefix removed, and entry 1 has the developer prefix removed. A list with fewer
        // than two entries throws, and that exception reaches the callback's catch.
        if (QySdkManager.hasComplianceInfo(qyNativeAd)) {
            //包含合规字段
            adAdapter.setAdRequestType(1);
            adAdapter.setAdLandingUrl(qyNativeAd.getAppComplianceInfo().getAppName());
            adAdapter.setAdLogoUrl(stripPrefix(qyNativeAd.getAppComplianceInfo().getFixInfoList().get(1), "开发者："));
            adAdapter.setAdButtonText(qyNativeAd.getAppComplianceInfo().getLinkInfoMap().get("权限列表"));
            adAdapter.setAdDesc(qyNativeAd.getAppComplianceInfo().getLinkInfoMap().get("隐私条款"));
            adAdapter.setAdTitle(stripPrefix(qyNativeAd.getAppComplianceInfo().getFixInfoList().get(0), "版本："));
            adAdapter.setAdVideoUrl(qyNativeAd.getAppComplianceInfo().getLinkInfoMap().get("应用功能"));
        } else {
            adAdapter.setAdRequestType(0);
        }
        // Video items get ad type 19 and minPrice 1; others get ad type 20 and minPrice 0.
        // filterVideoAds relies on that minPrice value to recognise videos.
        if (QySdkManager.isVideoAd(qyNativeAd)) {
            adAdapter.setAdType(19);
            adAdapter.setVideoWidth(qyNativeAd.getHeight());
            adAdapter.setAdDuration(qyNativeAd.getWidth());
            adAdapter.setVideoDuration((int) qyNativeAd.getDuration());
            adAdapter.setMinPrice(1);
        } else {
            adAdapter.setAdType(20);
            adAdapter.setMinPrice(0);
            adAdapter.setListPosition(qyNativeAd.getHeight());
            adAdapter.setFeedPosition(qyNativeAd.getWidth());
        }
        adAdapter.setIqiyiAd(qyNativeAd);
        return adAdapter;
    }

    /**
     * Removes every occurrence of prefix, not just a leading one, then trims. For example, "版本：
     * 1.2" with prefix "版本：" becomes "1.2". Null or empty text gives "".
     */
    public final String stripPrefix(String text, String prefix) {
        if (!TextUtils.isEmpty(text)) {
            text = text.replace(prefix, "");
            return text.trim();
        } else {
            return "";
        }
    }

    /**
     * Keeps the first item whose minPrice is 1 and all non-video items in their original order.
     * Each later video is reported as filtered with reason 2 using its own placement id and bid
     * info. A null or empty list is returned as it was passed in.
     */
    public final List<NativeAdItem> filterVideoAds(List<NativeAdItem> nativeAdItemList, int lastPriceType) {
        //最多保留1个视频广告
        if (nativeAdItemList != null && nativeAdItemList.size() > 0) {
            boolean isHasVideo = false;
            List<NativeAdItem> finalList = new ArrayList<>();
            for (NativeAdItem adItem : nativeAdItemList) {
                if (adItem.getMinPrice() == 1) {
                    if (isHasVideo) {
                        AdReporter.reportFiltered(context, sourceType, adPlacement, 2, 7, slotId, channelId, adItem.getPlacementId(), 2, lastPriceType, adItem.getBidInfo());
                    } else {
                        finalList.add(adItem);
                        isHasVideo = true;
                    }
                } else {
                    finalList.add(adItem);
                }
            }
            return finalList;
        }

        return nativeAdItemList;
    }

    /**
     * 上报竞价结果
     *
     * @param adapter 广告
     * @param code    竞价结果
     */
    public final void reportBidResult(IQyNativeAd adapter, int code) {
        // Any throwable from price scaling or from the reporter is swallowed, so a failed report
        // never interrupts the filtering loop that calls this.
        try {
            if (adapter != null) {
                BidResultReporter.report(adapter, code, getScaledPrice(adapter));
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * @description 获取竞价上报的价格
     */
    public final int computePriceForReport(IQyNativeAd adapter) {
        // Price type 0 gives -1, type 1 gives the discounted price, type 2 gives the configured
        // fixed price, and any other type or an exception gives 0.
        try {
            if (config.getPriceType() == 0) {
                return -1;
            }

            //原始竞价模式，比价为返回的ECPM*(1-优化比例)
            if (config.getPriceType() == 1) {
                return getDiscountedPrice(adapter);
            }

            //底价竞价模式，使用配置的价格
            if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }


    /**
     * An extra price below 1, including the 0 returned for a missing or unparsable value, is
     * replaced by the configured default price. A null ad gives 0.
     */
    public final int getFinalPrice(IQyNativeAd nativeAd) {
        try {
            if (nativeAd != null) {
                int p = parseExtraPrice(nativeAd);
                if (p < 1) {
                    return config.getDefaultPrice();
                }
                return p;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    public final int getScaledPrice(IQyNativeAd nativeAd) {
        // The product is truncated toward zero. If getScale returned 0.5, a final price of 301
        // would report 150.
        return (int) (PriceUtil.getScale() * getFinalPrice(nativeAd));
    }

    //以返回价格按折扣比例折算后的价格
    public final int getDiscountedPrice(IQyNativeAd nativeAd) {
        try {
            // The multiplier is 1 minus the parsed ratio. If parseRatio returned 0.2, a final
            // price of 500 would become 400. A ratio above 1 makes the product negative, and
            // Math.max then clamps it to 0.
            float mul = 1.0f - PriceUtil.parseRatio(config.getDiscountRatio());
            return Math.max((int) (getFinalPrice(nativeAd) * mul), 0);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Same branches as computePriceForReport, except that type 0 returns the fixed price instead
     * of -1.
     */
    public final int getFloorPrice(IQyNativeAd adapter) {
        try {
            if (config.getPriceType() == 0) {
                return config.getFixedPrice();
            }
            //原始竞价模式，比价为返回的ECPM*(1-优化比例)
            if (config.getPriceType() == 1) {
                return getDiscountedPrice(adapter);
            }

            //底价竞价模式，使用配置的价格
            if (config.getPriceType() == 2) {
                return config.getFixedPrice();
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }
}
