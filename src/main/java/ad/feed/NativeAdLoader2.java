/*
 * Loads native unified ads through the NativeUnifiedAD SDK for one ad config, screens and prices
 * each returned ad, and hands the kept ones to an AdLoadListener as NativeAdItem objects. load
 * stores the config, listener and report ids in fields, sets the shake flag, then starts the
 * request. The anonymous listener's onADLoaded trims the list to the computed count and runs
 * keyword, one-video and floor-price checks on each ad, reporting every ad exactly once as a
 * success or a failure. The private price helpers all read the stored config, so they depend on
 * load having set it. release only clears the listener, after which the callbacks reach no caller.
 */
package ad.feed;

import android.content.Context;

import app.permission.AdCountCalculator;
import app.permission.AdLog;
import app.permission.KeywordFilter;
import app.permission.PriceUtil;
import app.permission.SdkChecker;
import model.AdConfig;
import model.ReportParams;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import report.EcpmReporter;
import ad.track.AdTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader2 implements AdLoader {

    private NativeUnifiedAD nativeAd;
    private Context context;
    private AdLoadListener listener;

    /**
     * requestTag, appId, placementId and sequence are copied from the config on each load and
     * passed into every AdReporter call; this placementId is the config's id, not the per-ad id
     * generated in the loop.
     */
    private String requestTag;
    private AdConfig config;
    private String appId;
    private String placementId;
    private int sequence = 0;

    @Override
    public void release() {
        // Only the listener is dropped, so a request already in flight still completes. Its
        // onADLoaded then returns before reporting or building anything, and the error paths skip
        // the listener.
        this.listener = null;
    }

    @Override
    public void load(final AdConfig p, AdLoadListener loadListener) {
        // These are stored before the SDK check so that both the error branch and the later
        // callbacks can reach them.
        this.context = p.getContext();
        this.listener = loadListener;
        this.config = p;

        // When the check fails, no request is made and the listener gets 100162.
        if (SdkChecker.isGdtAvailable()) {
            try {
                sequence = p.getSequence();
                requestTag = this.config.getRequestTag();
                placementId = p.getPlacementId();
                appId = p.getAppId();
                final int adType = p.getEcpmType();
                // count caps how many returned ads are examined. It comes from AdCountCalculator,
                // while loadData below asks the SDK for p.getRequestCount(), so the two can
                // differ.
                final int count = AdCountCalculator.getAdCount(p);
                // The shake flag is set only when not disabled and explicitly enabled.
                // setExtraUserData is a static setting, so "0" switches off an earlier load's "1".
                Map<String, String> map = new HashMap<>();
                map.put("shakable", "0");
                if (!p.isShakeDisabled()) {
                    if (p.isShakeEnabled()) {
                        map.put("shakable", "1");
                        AdLog.info("galtedor_NAI","gdt shakable open");
                    }
                }
                GlobalSetting.setExtraUserData(map);
                AdTracker.track(context, this.config);
                // The callbacks read listener, config and context from the fields when they run,
                // so a release or a new load before the response arrives changes what they see.
                // count, adType and p are captured from this call.
                NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        try {
                            // Checked first, so a released loader neither reports nor builds
                            // items.
                            if (listener == null) {
                                AdLog.warn("galtedor_NAI","bd no listener abort");
                                return;
                            }
                            if (list == null || list.isEmpty()) {
                                AdLog.info("galtedor_NAI", "gdt no ad");
                                if (listener != null) {
                                    listener.onADError(100172);
                                }
                                return;
                            }
                            List<NativeUnifiedADData> realList = new ArrayList<>();

                            // Keeps at most count ads from the front: with 5 ads and count 3, only
                            // the first 3 go on. A count of 0 keeps none, which leads to 100172
                            // below; a negative count makes subList throw, and the catch turns
                            // that into 102006.
                            realList.addAll(list.size() > count ? list.subList(0, count) : list);
                            if (listener != null) {
                                // Set by the first ad of pattern type 2 that passes the keyword
                                // check. It is set before the floor check, so that ad blocks later
                                // ones even if it then fails the floor.
                                boolean hasVideo = false;
                                List<NativeAdItem> adWrapList = new ArrayList<>();
                                for (int i = 0; i < realList.size(); i++) {
                                    NativeUnifiedADData ad = realList.get(i);
                                    final String title = ad.getTitle();
                                    final String description = ad.getDesc();
                                    // A fresh id per ad, shadowing the field. Reports pass both
                                    // ids, the field as the config's placement id and this one as
                                    // the ad's own, and the built item keeps this one.
                                    String placementId = IdGenerator.generateId();
                                    int status = 1;
                                    // ecpm is the SDK eCPM with the reserve price substituted
                                    // below 1. p1 and p3 depend on the ecpm type, p2 is the raw
                                    // SDK eCPM, and rp is ecpm after the discount; all five go
                                    // into the bid info sent with the report.
                                    int ecpm = getEcpmOrDefault(ad);
                                    int p1 = getPriceByType(ad);
                                    int p3 = getPriceByMode(ad);
                                    int p2 = safeEcpm(ad);
                                    int rp = getDiscountedPrice(ad);

                                    AdLog.info("galtedor_NAI", "gdt type=" + config.getEcpmType());
                                    AdLog.info("galtedor_NAI", "gdt p0=" + config.getFloorPrice());
                                    AdLog.info("galtedor_NAI", "gdt p1=" + p1);
                                    AdLog.info("galtedor_NAI", "gdt p2=" + p2);
                                    MhExtSdk.logi("galtedor_NAI", "gdt type=" + config.getEcpmType() + " p1=" + ecpm + " p2=" + p1 + " p3=" + p3 + " rp=" + config.getReservePrice());
                                    ReportParams bidInfo = createBidParams(ecpm, p1, p3, p2, rp);
                                    // Keyword filtering runs before the video check, so a filtered
                                    // ad never claims the video slot. It ends with status 3 and a
                                    // failure report at the bottom of the loop.
                                    boolean isFilter = KeywordFilter.matches(p.getKeywords(), title, description);
                                    if (isFilter) {
                                        status = 3; // 过滤
                                        AdLog.warn("galtedor_NAI", "gdt keyWorks filter " + p.getKeywords());
                                    } else {
                                        if (ad.getAdPatternType() == 2) {
                                            if (hasVideo) { //每次请求到的广告 只要有1个视频广告就可以填充
                                                AdLog.warn("galtedor_NAI", "gdt has video not need video");
                                                status = 2;
                                                // continue skips the failure report at the end of
                                                // the loop, so this ad is reported only once.
                                                AdReporter.reportFailure(context, sequence, requestTag, 2, 1, NativeAdLoader2.this.placementId, appId, placementId, status, adType, bidInfo);
                                                continue;
                                            } else {
                                                hasVideo = true;
                                            }
                                        }
                                        MhExtSdk.logi("galtedor_NAI", "filP=" + config.getFloorPrice());
                                        // A floor of 0 or less turns off price checks, so every ad
                                        // that got this far is kept with status 1.
                                        if (config.getFloorPrice() <= 0) {
                                            status = 1;
                                            AdLog.info("galtedor_NAI", "gdt no final price load success");
                                            adWrapList.add(buildAdItem(ad, bidInfo, placementId));
                                            AdReporter.reportSuccess(context, sequence, requestTag, 2, 1, NativeAdLoader2.this.placementId, appId, placementId, status, adType, bidInfo);
                                            continue;
                                        } else {
                                            // The validity check runs before the floor comparison.
                                            // An invalid ad gets status 5 and a loss notice with
                                            // value 0.
                                            if (checkInvalid(ad)) {
                                                status = 5;
                                                AdLog.info("galtedor_NAI", "gdt invalid fail");
                                                reportEcpm(ad, 0);
                                            } else if (ecpm >= config.getFloorPrice()) {
                                                status = 2; // 竞胜保底
                                                AdLog.info("galtedor_NAI", "gdt  final price bidding success");
                                                adWrapList.add(buildAdItem(ad, bidInfo, placementId));
                                                AdReporter.reportSuccess(context, sequence, requestTag, 2, 1, NativeAdLoader2.this.placementId, appId, placementId, status, adType, bidInfo);
                                                continue;
                                            } else {
                                                status = 1;  //竞价失败
                                                AdLog.info("galtedor_NAI", "gdt bid fail");
                                                reportEcpm(ad, 0);
                                            }
                                        }
                                    }
                                    // Only dropped ads reach this line: filtered (3), invalid (5)
                                    // or below the floor (1).
                                    AdReporter.reportFailure(context, sequence, requestTag, 2, 1, NativeAdLoader2.this.placementId, appId, placementId, status, adType, bidInfo);
                                }
                                // An empty result, for example when every ad was filtered, is
                                // reported as 100172, just like an empty SDK list.
                                if (adWrapList.size() == 0) {
                                    AdLog.info("galtedor_NAI", "gdt no ad size =0");
                                    if (listener != null) {
                                        listener.onADError(100172);
                                    }
                                    return;
                                }
                                if (listener != null) {
                                    AdLog.info("galtedor_NAI", "gdt load finish");
                                    listener.onADLoaded(adWrapList);
                                } else {
                                    AdLog.warn("galtedor_NAI", "gdt load finish no listener");
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the loop ends the callback with 102006. Reports
                            // already sent for earlier ads stay sent, and no items are delivered.
                            AdLog.error("galtedor_NAI", "gdt load Exception", e);
                            if (listener != null) {
                                listener.onADError(102006);
                            }
                        }
                    }

                    // Copies the SDK ad into a NativeAdItem and keeps the ad itself through
                    // setGdtAd along with the config's bind setting. The setter names differ from
                    // what they receive: the title goes to the pos id, the description to the bid
                    // token, the image URL to the ad source and the icon URL to the placement
                    // code. Code that reads the item must use those same slots.
                    private NativeAdItem buildAdItem(NativeUnifiedADData ad, ReportParams bidInfo, String placementId) {
                        NativeAdItem nativeAdData = new NativeAdItem(context);
                        nativeAdData.setBidInfo(bidInfo);
                        nativeAdData.setPlacementId(placementId);
                        nativeAdData.setPlayConfig(config);
                        nativeAdData.setPosId(ad.getTitle());
                        final String description = ad.getDesc();
                        nativeAdData.setBidToken(description);
                        String picUrl = ad.getImgUrl();
                        nativeAdData.setAdSource(picUrl);
                        String iconUrl = ad.getIconUrl();
                        nativeAdData.setPlacementCode(iconUrl);
                        {
                            // App ads get request type 1 and the download label, plus app info
                            // fields when the SDK supplies them. Other ads get type 0 and the
                            // details label.
                            if (ad.isAppAd()) {
                                nativeAdData.setAdRequestType(1);
                                nativeAdData.setAdUnitId("立即下载");
                                // A failure while reading app info is only printed, so the item is
                                // still returned with whatever fields were set before it.
                                try {
                                    NativeUnifiedADAppMiitInfo nativeUnifiedADAppMiitInfo = ad.getAppMiitInfo();
                                    if (nativeUnifiedADAppMiitInfo != null) {
                                        nativeAdData.setAdLandingUrl(nativeUnifiedADAppMiitInfo.getAppName());
                                        nativeAdData.setAdLogoUrl(nativeUnifiedADAppMiitInfo.getAuthorName());
                                        // The long package size is narrowed to int, so a size
                                        // above Integer.MAX_VALUE bytes wraps.
                                        nativeAdData.setAdStyle((int) nativeUnifiedADAppMiitInfo.getPackageSizeBytes());
                                        nativeAdData.setAdButtonText(nativeUnifiedADAppMiitInfo.getPermissionsUrl());
                                        nativeAdData.setAdDesc(nativeUnifiedADAppMiitInfo.getPrivacyAgreement());
                                        nativeAdData.setAdTitle(nativeUnifiedADAppMiitInfo.getVersionName());
                                        nativeAdData.setAdVideoUrl(nativeUnifiedADAppMiitInfo.getDescriptionUrl());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                nativeAdData.setAdRequestType(0);
                                nativeAdData.setAdUnitId("查看详情");
                            }
                            nativeAdData.setAdType(4);
                            {
                                // Pattern type 2 gets min price 1, with the picture height in
                                // setVideoWidth and the width in setAdDuration. Other ads get min
                                // price 0, with the height as list position and the width as feed
                                // position.
                                if (ad.getAdPatternType() == 2) {
                                    nativeAdData.setMinPrice(1);
                                    AdLog.debug("galtedor_NAI", "video width=" + ad.getPictureWidth() + " height=" + ad.getPictureHeight());
                                    nativeAdData.setVideoWidth(ad.getPictureHeight());
                                    nativeAdData.setAdDuration(ad.getPictureWidth());
                                    nativeAdData.setVideoDuration(ad.getVideoDuration());
                                } else {
                                    nativeAdData.setMinPrice(0);
                                    nativeAdData.setListPosition(ad.getPictureHeight());
                                    nativeAdData.setFeedPosition(ad.getPictureWidth());
                                    AdLog.debug("galtedor_NAI", "img width=" + ad.getPictureWidth() + " height=" + ad.getPictureHeight());
                                }
                            }
                            nativeAdData.setGdtAd(ad, p.getBindConfig());
                        }
                        return nativeAdData;
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // Any SDK no-ad error reaches the listener as 100167; its own error code
                        // is only logged.
                        AdLog.info("galtedor_NAI", "getGDTNativeUnifiedAD，onNoAD， err: " + adError.getErrorCode());
                        if (listener != null) {
                            listener.onADError(100167);
                        }
                    }
                };
                // The request uses the config's pos id, not the placement id stored above.
                nativeAd = new NativeUnifiedAD(context, p.getPosId(), nativeADUnifiedListener);
                nativeAd.setMinVideoDuration(0);
                nativeAd.setMaxVideoDuration(0);
                nativeAd.loadData(p.getRequestCount());
            } catch (Throwable e) {
                AdLog.error("galtedor_NAI", "gdt init load ad ", e);
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            AdLog.info("galtedor_NAI", "getAd, gdt aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }


    /**
     * Returns the raw SDK eCPM with no reserve substitution; null data or an exception gives 0.
     * The value fills the width slot of the bid info.
     */
    private int safeEcpm(NativeUnifiedADData data) {
        int ecpm = 0;
        if (data != null) {
            try {
                ecpm = data.getECPM();
            } catch (Exception e) {

            }
        }
        return ecpm;
    }

    /**
     * Config values are copied only when a config is present. The per-ad values follow the call
     * order: price from getEcpmOrDefault, rank from getPriceByType, priority from getPriceByMode,
     * width from safeEcpm and discountedPrice from getDiscountedPrice.
     */
    private ReportParams createBidParams(int ecpm, int p1, int p3, int p2, int rp) {
        ReportParams bidInfo = new ReportParams();
        if (config != null) {
            bidInfo.floorPrice = config.getFloorPrice();
            bidInfo.reservePrice = config.getReservePrice();
            bidInfo.bidPrice = config.getBidPrice();
            bidInfo.ecpmType = config.getEcpmType();
            bidInfo.discountLevel = config.getDiscountLevel();
        }
        bidInfo.price = ecpm;
        bidInfo.rank = p1;
        bidInfo.priority = p3;
        bidInfo.width = p2;
        bidInfo.discountedPrice = rp;
        return bidInfo;
    }

    /**
     * Sends a loss notification with value and the ratio-adjusted eCPM. Any Throwable is
     * swallowed, so a failed notice never stops the loop; both callers pass 0 as value.
     */
    private void reportEcpm(NativeUnifiedADData data, int value) {
        if (data != null) {
            try {
                int price = getAdjustedEcpm(data);
                EcpmReporter.sendLossNotification(data, value, price);
            } catch (Throwable e) {
            }
        }
    }


    /**
     * Type 0 gives -1, type 1 the discounted price and type 2 the config bid price. Any other
     * type, or an exception, gives 0.
     */
    private int getPriceByType(final NativeUnifiedADData data) {
        try {
            if (config.getEcpmType() == 0) {
                return -1;
            } else if (config.getEcpmType() == 1) {
                return getDiscountedPrice(data);
            } else if (config.getEcpmType() == 2) {
                return config.getBidPrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Substitutes the reserve price when the SDK eCPM is below 1, so an eCPM of 0 with a reserve
     * of 50 gives 50. Null data, or an exception from either call, gives 0.
     */
    private int getEcpmOrDefault(NativeUnifiedADData data) {
        if (data != null) {
            try {
                int ecpm = data.getECPM();
                if (ecpm < 1) {
                    ecpm = config.getReservePrice();
                }
                return ecpm;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }


    private int getAdjustedEcpm(NativeUnifiedADData data) {
        // Scales the reserve-adjusted eCPM by PriceUtil's report ratio and truncates toward zero;
        // a ratio of 0.9 on 1000, for example, gives 900.
        return (int) (PriceUtil.getReportRatio() * getEcpmOrDefault(data));
    }

    /**
     * Takes the discount ratio for the config's level off the eCPM, so a ratio of 0.2 on 1000
     * gives 800. Math.max keeps the result at 0 or more when the ratio is above 1, and an
     * exception gives 0.
     */
    private int getDiscountedPrice(NativeUnifiedADData data) {
        try {
            float p4 = PriceUtil.getDiscountRatio(config.getDiscountLevel());
            float percent = 1.0f - p4;
            int price = (int) (getEcpmOrDefault(data) * percent);
            return Math.max(price, 0);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Same as getPriceByType, except that type 0 gives the config bid price instead of -1.
     */
    private int getPriceByMode(NativeUnifiedADData adData) {
        try {
            if (config.getEcpmType() == 0) {
                return config.getBidPrice();
            } else if (config.getEcpmType() == 1) {
                return getDiscountedPrice(adData);
            } else if (config.getEcpmType() == 2) {
                return config.getBidPrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }


    /**
     * Only ecpm type 1 can mark an ad invalid, and only when getEcpmOrDefault is below 1. Any
     * other type, or an exception, counts as valid.
     */
    private boolean checkInvalid(NativeUnifiedADData ad) {
        try {
            if (this.config.getEcpmType() == 1) {
                if (getEcpmOrDefault(ad) < 1) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

}
