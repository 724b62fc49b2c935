package com.ixvovo.openadsdk.entity.insight;

import org.json.JSONObject;

/**
 * The image of an ad.
 */
public class AdImageInfo {

    private final String imageUrl;

    private final int width;

    private final int height;

    public AdImageInfo(JSONObject json) {
        imageUrl = json.optString("url");
        width = json.optInt("width");
        height = json.optInt("height");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
