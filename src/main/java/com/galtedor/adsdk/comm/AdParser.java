package com.galtedor.adsdk.comm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.nativ.NativeAdData;

import ads.interstitial.InterstitialAdData;
import ads.reward.RewardAdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one ad of the API ad response ("data".posId."list"[i]) into the ad data: parseItem its
 * texts, targets and trackers, parseVideo its "video", parseExtra the source's side; shouldKeep
 * decides whether the ad enters the round.
 * Ad keys: ad_id, creative_id, title, desc, icon, app_name, package_name, app_version,
 * advertiser, btn_text, target_type, deeplink, web_url, download_url, market_url, quick_app,
 * price, show_urls, click_urls, token. Video keys: url, cover, duration, width, height.
 */
public final class AdParser {

    private AdParser() {
    }

    public static void parseItem(Context context, AdInfo source, BaseAdData data, JSONObject ad, JSONObject response) {
        data.adId = ad.optString("ad_id");
        data.creativeId = ad.optString("creative_id");
        // Each value goes where the screens read its role (see NativeAdData): the reward and
        // interstitial screens read the title from description and the text from buttonText, a
        // native ad (as its network loaders fill it) from title and description.
        if (data instanceof NativeAdData) {
            data.title = ad.optString("title");
            data.description = ad.optString("desc");
        } else {
            data.description = ad.optString("title");
            data.buttonText = ad.optString("desc");
        }
        data.advertiserName = ad.optString("icon");
        data.trackingUrl = ad.optString("app_name");
        data.packageName = ad.optString("package_name");
        // The interstitial dialog reads the version and publisher from its own fields.
        if (data instanceof InterstitialAdData) {
            data.appVersion = ad.optString("app_version");
            ((InterstitialAdData) data).appPublisher = ad.optString("advertiser");
        } else {
            data.appName = ad.optString("app_version");
            data.subtitle = ad.optString("advertiser");
        }
        data.reportKey = ad.optString("btn_text");
        data.targetType = ad.optInt("target_type");
        data.deepLink = ad.optString("deeplink");
        data.webUrl = ad.optString("web_url");
        data.downloadUrl = ad.optString("download_url");
        data.marketUrl = ad.optString("market_url");
        data.quickAppLink = ad.optString("quick_app");
        data.trackingToken = ad.optString("token", response == null ? "" : response.optString("reqid"));
        data.pendingUrls = strings(ad.optJSONArray("show_urls"));
        data.clickTrackUrls = strings(ad.optJSONArray("click_urls"));
        if (data instanceof NativeAdData) {
            ((NativeAdData) data).ecpm = ad.optInt("price");
        }
    }

    public static void parseVideo(Context context, BaseAdData data, JSONObject video, boolean muted) {
        data.mediaUrl = video.optString("url");
        data.thumbnailUrl = video.optString("cover");
        // The reward screen reads its background and a video ad's end-card image from title.
        if (data instanceof RewardAdData) {
            data.title = data.thumbnailUrl;
        }
        data.videoDuration = video.optInt("duration");
        data.videoWidth = video.optInt("width");
        data.videoHeight = video.optInt("height");
        data.setMediaType(TextUtils.isEmpty(data.mediaUrl) ? 0 : 1);
    }

    /**
     * The source's side of an API ad: its report type and place in the config, and under the
     * config's "radst" strategy 0 the source's config price in place of the ad's own.
     */
    public static void parseExtra(Context context, BaseAdData data, AdInfo source, int adType, int radStrategy) {
        data.reportSource = adType;
        if (source == null) {
            return;
        }
        data.reportSequence = source.getSourceId();
        if (radStrategy == 0 && data instanceof NativeAdData) {
            ((NativeAdData) data).ecpm = source.getEcpm();
        }
    }

    /** A network ad's source fields, before its own are filled in. */
    public static void parseSource(Context context, BaseAdData data, AdInfo source) {
        parseExtra(context, data, source, 2, 0);
    }

    /**
     * An ad is dropped when it can't be opened: with the config's "is_deeplinkfailed_error" set, an
     * ad whose deep link no installed app takes and which has no web page, download or market
     * target to fall back on.
     */
    public static boolean shouldKeep(Context context, int deeplinkFailedError, BaseAdData data, AdInfo source) {
        if (data == null) {
            return false;
        }
        if (deeplinkFailedError != 1 || TextUtils.isEmpty(data.deepLink)) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.deepLink));
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            return true;
        }
        return !TextUtils.isEmpty(data.webUrl) || !TextUtils.isEmpty(data.downloadUrl) || !TextUtils.isEmpty(data.marketUrl);
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
