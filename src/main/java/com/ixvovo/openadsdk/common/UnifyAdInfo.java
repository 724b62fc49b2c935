package com.ixvovo.openadsdk.common;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.entity.insight.AdApkInfo;
import com.ixvovo.openadsdk.entity.insight.AdDspDisplayInfo;
import com.ixvovo.openadsdk.entity.insight.AdImageInfo;
import com.ixvovo.openadsdk.entity.insight.AdVideoInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One ad as the ad server sends it: material, the promoted app, the serving network, the click
 * target, the price and the reward settings.
 */
public class UnifyAdInfo implements INativeAd {

    private final String title;

    private final String subtitle;

    private final AdImageInfo imageInfo;

    private final AdVideoInfo videoInfo;

    private final AdApkInfo adApkInfo;

    private final AdDspDisplayInfo adDspDisplayInfo;

    private final Map<String, Object> extraInfo = new HashMap<>();

    private final String adLogoUrl;

    private final String clickUrl;

    private final String rewardValidType;

    private final double price;

    private final int duration;

    private final boolean muted;

    public UnifyAdInfo(JSONObject json) {
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        imageInfo = json.optJSONObject("image") != null ? new AdImageInfo(json.optJSONObject("image")) : null;
        videoInfo = json.optJSONObject("video") != null ? new AdVideoInfo(json.optJSONObject("video")) : null;
        adApkInfo = json.optJSONObject("apk") != null ? new AdApkInfo(json.optJSONObject("apk")) : null;
        adDspDisplayInfo = json.optJSONObject("dsp") != null ? new AdDspDisplayInfo(json.optJSONObject("dsp")) : null;
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extraInfo.put(key, extra.opt(key));
            }
        }
        adLogoUrl = json.optString("logo_url");
        clickUrl = json.optString("click_url");
        rewardValidType = json.optString("reward_valid_type");
        price = json.optDouble("price", 0d);
        duration = json.optInt("duration");
        muted = json.optBoolean("muted", true);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public AdImageInfo getImageInfo() {
        return imageInfo;
    }

    @Override
    public AdVideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public AdApkInfo getAdApkInfo() {
        return adApkInfo;
    }

    public AdDspDisplayInfo getAdDspDisplayInfo() {
        return adDspDisplayInfo;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * "server" when the reward is granted by the ad server's check of a token.
     */
    public String getRewardValidType() {
        return rewardValidType;
    }

    public double getPrice() {
        return price;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isMuted() {
        return muted;
    }
}
