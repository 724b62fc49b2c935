/*
 * Turns a round of native ad loads into the list handed to the app and reports each ad's outcome.
 * selectAds gathers ads from loaded AdInfo entries and, when asked, orders them by eCPM with
 * sortByEcpm. It then drops extra video ads, keeps at most the requested count, and reports kept
 * ads through reportShow and the rest through reportFail. For kept ads with a nonzero play
 * duration, applyPriceInfo copies tracking data from the first AdInfo, and toAdInfo builds the
 * ReportParams for win reports.
 */
package app.nativead2;

import android.content.Context;

import ad.request.AdTrackingInfo;
import model.ReportParams;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdInfo;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.AdReporter;
import app.permission.AdLog;
import com.galtedor.adsdk.nativ.NativeAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NativeAdUtil {

    public static final String TAG = GaltedorSDK.logPrefix + "NAI_ext_ad";

    /**
     * Always returns a non-null ReportParams, left empty for a null platform; price fields are
     * filled only when adData is present. price and priceOrigin both take the ad's price, while
     * priceResult is the platform's conversion of the bid price.
     */
    public static ReportParams toAdInfo(AdInfo platform, NativeAdData adData) {
        ReportParams callback = new ReportParams();
        if (platform == null) {
            return callback;
        }
        callback.adId = platform.getAdId();
        callback.reportKey = platform.getReportKey();
        callback.templateId = platform.getTemplateId();
        callback.sequence = platform.getSequence();
        if (adData != null) {
            callback.price = adData.getPrice();
            callback.priceResult = platform.convertPrice(adData.getBidPrice());
            callback.priceOrigin = adData.getPrice();
        }
        return callback;
    }

    /**
     * Returns null for a null list, when no ad survives filtering, or when any exception is
     * thrown.
     */
    public static List<NativeAdData> selectAds(Context context, String positionId, String placementId, String bucket,
            List<AdInfo> list, int count, int ecpmType) {
        if (list == null) {
            return null;
        }
        try {
            List<NativeAdData> adList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AdInfo platform = list.get(i);
                // Only entries whose load status and load result are both 1 contribute ads.
                if (platform.getLoadStatus() == 1 && platform.getLoadResult() == 1) {
                    List<NativeAdData> platformAds = platform.getNativeAdList();
                    if (platformAds != null && !platformAds.isEmpty()) {
                        adList.addAll(platformAds);
                    }
                }
                // finishLoad runs on every entry, including those whose ads were not used.
                platform.finishLoad();
            }
            AdLog.d(TAG, "ecpmType=" + ecpmType + " size=" + adList.size());
            if (ecpmType != 0) {
                AdLog.d(TAG, "sortNativeAdData");
                adList = sortByEcpm(adList);
            } else {
                AdLog.d(TAG, "no sort get head");
            }
            // Only the first video ad is kept
            List<NativeAdData> dest = new ArrayList<>();
            boolean has_video = false;
            for (NativeAdData adData : adList) {
                if (adData.isVideoAd()) {
                    if (!has_video) {
                        dest.add(adData);
                        has_video = true;
                    } else {
                        AdLog.w(TAG, "has video abort type=" + adData.getPlayDuration());
                    }
                } else {
                    dest.add(adData);
                }
            }
            // A count of 0 or less still requests one ad.
            int request_size = Math.max(count, 1);
            if (dest.isEmpty()) {
                return null;
            }
            int dest_size = dest.size();
            AdLog.d(TAG, "dest size=" + dest.size());
            List<NativeAdData> select_list = new ArrayList<>();
            // Tracking data and win reports for every kept ad use the first entry of the input
            // list, whichever entry the ad came from.
            AdInfo firstPlatform = list.get(0);
            // For example, 5 ads with count 2 keep indices 0 and 1 and report them as shown, then
            // mark indices 2 to 4 as bid failures.
            if (dest_size > request_size) {
                AdLog.d(TAG, "requestSize=" + dest_size + " count=" + request_size);
                for (int i = 0; i < request_size; i++) {
                    NativeAdData itemDate = dest.get(i);
                    select_list.add(itemDate);
                    // The play duration is also passed as the report code; a nonzero value gets
                    // tracking data copied by the ad's index.
                    if (itemDate.getPlayDuration() != 0) {
                        applyPriceInfo(firstPlatform, itemDate, i);
                        AdLog.d(TAG, "sdk replace");
                    } else {
                        AdLog.w(TAG, "fl no need replace");
                    }
                    reportShow(context, firstPlatform, positionId, placementId, bucket, itemDate.getPlayDuration(), itemDate);
                }
                for (int i2 = request_size; i2 < dest_size; i2++) {
                    AdLog.w(TAG, "bidFail i=" + i2);
                    NativeAdData itemDate2 = dest.get(i2);
                    itemDate2.markBidFail();
                    reportFail(context, positionId, placementId, bucket, itemDate2.getPlayDuration(), itemDate2);
                }
            } else {
                AdLog.d(TAG, "add all");
                for (int i3 = 0; i3 < dest.size(); i3++) {
                    NativeAdData itemDate3 = dest.get(i3);
                    if (itemDate3.getPlayDuration() != 0) {
                        applyPriceInfo(firstPlatform, itemDate3, i3);
                        AdLog.d(TAG, "sdk replace");
                    } else {
                        AdLog.w(TAG, "fl no need replace");
                    }
                    reportShow(context, firstPlatform, positionId, placementId, bucket, itemDate3.getPlayDuration(), itemDate3);
                }
                // Kept ads are returned in their sorted or gathered order.
                select_list.addAll(dest);
            }
            return select_list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Sorts the given list in place, highest eCPM first, and returns the same list; null entries
     * compare equal to anything. For example, eCPMs 30, 50, 10 become 50, 30, 10. Exceptions are
     * swallowed and the list is returned anyway.
     */
    public static List<NativeAdData> sortByEcpm(List<NativeAdData> nativeAdDataList) {
        try {
            if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
                Collections.sort(nativeAdDataList, new Comparator<NativeAdData>() {
                    @Override
                    public int compare(NativeAdData nativeAdData, NativeAdData nativeAdData2) {
                        if (nativeAdData == null || nativeAdData2 == null) {
                            return 0;
                        } else {
                            return nativeAdData2.getEcpm() - nativeAdData.getEcpm();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
        return nativeAdDataList;
    }

    /**
     * A code of 0 reports a bid win with the ad's own placement and bucket and with params from
     * toAdInfo. A nonzero code reports an SDK bid win with the caller's placement and bucket and
     * the ad source's own report params. Exceptions are swallowed.
     */
    public static void reportShow(Context context, AdInfo platform, String positionId, String placementId, String bucket, int code,
            NativeAdData adData) {
        try {
            if (code == 0) {
                AdReporter.reportBidWin(context, adData.backupBucket, positionId, 2, code, adData.placementId, adData.bucket,
                        adData.requestId, toAdInfo(platform, adData));
            } else if (adData != null) {
                ReportParams reportParams = adData.adSource.getReportParams();
                AdReporter.reportSdkBidWin(context, adData.backupBucket, positionId, 2, code, placementId, bucket, adData.requestId, reportParams);
            } else {
                AdReporter.reportSdkBidWinWithoutData(context, adData.backupBucket, positionId, 2, code, placementId, bucket, adData.requestId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses between report calls by code the same way reportShow does, but sends failure reports
     * that carry no report params.
     */
    public static void reportFail(Context context, String positionId, String placementId, String bucket, int code,
            NativeAdData adData) {
        try {
            if (code == 0) {
                AdReporter.reportBidFail(context, adData.backupBucket, positionId, 2, code, adData.placementId,
                        adData.bucket, adData.requestId);
            } else if (adData != null) {
                AdReporter.reportSdkBidFail(context, adData.backupBucket, positionId, 2, code, placementId, bucket,
                        adData.requestId);
            } else {
                AdReporter.reportSdkBidFailWithoutData(context, adData.backupBucket, positionId, 2, code, placementId, bucket,
                        adData.requestId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies the platform's tracking entry at index onto the ad: impression URLs, click URLs,
     * title and name. It does nothing when either argument or the entry is null, and it ignores
     * exceptions.
     */
    public static void applyPriceInfo(AdInfo platform, NativeAdData adData, int index) {
        if (platform == null || adData == null) {
            return;
        }
        try {
            AdTrackingInfo trackingInfo = platform.getTrackingInfo(index);
            if (trackingInfo != null) {
                adData.pendingUrls = trackingInfo.impressionUrls;
                adData.clickTrackUrls = trackingInfo.clickUrls;
                adData.pageTitle = trackingInfo.title;
                adData.pageUrl = trackingInfo.name;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Attaches the params to the ad in a new CallbackHolder, replacing any earlier one; a null ad
     * is ignored.
     */
    public static void bindAdInfo(NativeAdData adData, ReportParams reportParams) {
        if (adData != null) {
            adData.callbackHolder = new CallbackHolder(reportParams);
        }
    }

    /** The ad takes part in the round, and is sorted, at that price. */
    public static void applyBidValue(NativeAdData adData, int bidValue) {
        adData.bidPrice = bidValue;
        adData.ecpm = bidValue;
    }
}
