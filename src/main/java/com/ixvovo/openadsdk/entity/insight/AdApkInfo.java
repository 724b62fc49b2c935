package com.ixvovo.openadsdk.entity.insight;

import org.json.JSONObject;

/**
 * The app an ad promotes.
 */
public class AdApkInfo {

    private final String packageName;

    public AdApkInfo(JSONObject json) {
        packageName = json.optString("package_name");
    }

    public String getPackageName() {
        return packageName;
    }
}
