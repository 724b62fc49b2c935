package com.ixvovo.openadsdk.entity.insight;

import org.json.JSONObject;

/**
 * The video of an ad.
 */
public class AdVideoInfo {

    private final String url;

    public AdVideoInfo(JSONObject json) {
        url = json.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
