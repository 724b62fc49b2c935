// Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): the material of a self-rendered ad: titled with the up id, without images or video.
package com.miui.zeus.mimo.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdData {
    private final String title;

    public NativeAdData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public List<String> getImageList() {
        return Collections.emptyList();
    }

    public String getVideoUrl() {
        return null;
    }

    public int getMaterialType() {
        return 0;
    }

    public int getAdStyle() {
        return 0;
    }

    public int getAdType() {
        return 0;
    }

    public int getAssetOrientation() {
        return 0;
    }

    public int getAssetWidth() {
        return 0;
    }

    public int getAssetHeight() {
        return 0;
    }

    public String getAppName() {
        return null;
    }

    public String getAppDeveloper() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getAppPermission() {
        return null;
    }

    public String getAppPrivacy() {
        return null;
    }

    public String getAppIntroduction() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", 0L);
        return info;
    }
}
