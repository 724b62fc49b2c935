package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.base.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.request.ClippingTracker;

/**
 * Reads a slot's decoded config: its clipboard texts, and one ad source per entry of "data"
 * (sdk_code, app_id, pos_id, seq, name, render_type, ecpm, bid_type, template_key).
 */
public final class AdConfigParser {

    private AdConfigParser() {
    }

    public static ClippingTracker parseTracker(JSONObject config) {
        return new ClippingTracker(config.optString("clip_expose"), config.optString("clip_click"));
    }

    public static void fillItem(AdInfo item, JSONObject config, JSONObject source, ClippingTracker tracker) {
        if (source == null) {
            return;
        }
        item.setSdkCode(source.optString("sdk_code"));
        item.setPlatformAppId(source.optString("app_id"));
        item.setPlatformPosId(source.optString("pos_id"));
        item.setSourceId(source.optInt("seq"));
        item.setSourceName(source.optString("name"));
        item.setRenderType(source.optInt("render_type"));
        item.setEcpm(source.optInt("ecpm"));
        item.setBidType(source.optInt("bid_type", config.optInt("ecpm_type")));
        item.setTemplateKey(source.optString("template_key"));
        item.setClippingTracker(tracker);
    }

    /** Reports the config a slot applied: its result code and how many sources it named. */
    public static void reportConfig(Context context, String appId, JSONObject config, ClippingTracker tracker) {
        JSONArray sources = config.optJSONArray("data");
        AdReporter.report("config", appId, config.optInt("ret"), sources == null ? 0 : sources.length());
    }
}
