package com.galtedor.adsdk.base;

import android.text.TextUtils;

/**
 * The ad's side of one APK download: the registry hands it the download's events, and it fires
 * the ad's download trackers for them.
 */
public class DownloadCallback {
    /** The ad's identity (BaseAdData.getIdentityHash), so listeners can tell their ad's events apart. */
    public final int callbackId;
    public DownloadTraceInfo progressInfo;
    private final BaseAdData adData;
    private String fileName;

    public DownloadCallback(BaseAdData adData) {
        this.adData = adData;
        this.callbackId = adData == null ? 0 : adData.getIdentityHash();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public BaseAdData getAdData() {
        return adData;
    }

    /** Only a callback with its ad and a download URL is registered. */
    public boolean isEnabled() {
        return adData != null && !TextUtils.isEmpty(adData.getDownloadUrl());
    }

    public void onEvent(AdEventType type) {
        if (adData != null) {
            adData.trackDownloadEvent(type);
        }
    }
}
