package com.ixvovo.openadsdk.api;

/**
 * The device identifiers the app hands to the ad SDK; each is empty unless the app gives one.
 */
public abstract class AbsCustomControl {

    public String getDevImei() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getOaid() {
        return "";
    }

    public String getAndroidId() {
        return "";
    }
}
