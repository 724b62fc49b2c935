package com.ixvovo.openadsdk.entity.insight;

import org.json.JSONObject;

/**
 * The name and logo of the network (DSP) that served an ad.
 */
public class AdDspDisplayInfo {

    private final String displayName;

    private final String logo;

    public AdDspDisplayInfo(JSONObject json) {
        displayName = json.optString("name");
        logo = json.optString("logo");
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLogo() {
        return logo;
    }
}
