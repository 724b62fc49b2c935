// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the data of one landing page (its urls, the app to download, display switches), read from the ad's fields as JSON.
package com.mcto.sspsdk.component.webview;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class QyWebViewDataBean implements Serializable {
    private final String json;

    public QyWebViewDataBean(JSONObject fields) {
        this.json = fields.toString();
    }

    private JSONObject fields() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPageUrl() {
        return fields().optString("pageUrl");
    }

    public String getLandingUrl() {
        return fields().optString("landingUrl");
    }

    public String getDownloadUrl() {
        return fields().optString("downloadUrl");
    }

    public String getLpSdkUrl() {
        return fields().optString("lpSdkUrl");
    }

    public String getExtInfo() {
        return fields().optString("extInfo");
    }

    public String getAppId() {
        return fields().optString("appId");
    }

    public String getAppName() {
        return fields().optString("appName");
    }

    public String getAppIcon() {
        return fields().optString("appIcon");
    }

    public String getDownloadJson() {
        return fields().optString("downloadJson");
    }

    public int getDownloadType() {
        return fields().optInt("downloadType");
    }

    public boolean isShowDownloadButton() {
        return fields().optBoolean("showDownloadButton");
    }

    public boolean isAutoDownload() {
        return fields().optBoolean("autoDownload");
    }

    public boolean isAdLandingPage() {
        return fields().optBoolean("adLandingPage");
    }

    public boolean requiresTouchToOpen() {
        return fields().optBoolean("requiresTouchToOpen");
    }
}
