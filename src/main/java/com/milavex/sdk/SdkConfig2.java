package com.milavex.sdk;

/**
 * The SDK's server settings and whether this is the SDK's first start on the device.
 */
public class SdkConfig2 {

    private static final String KEY_FIRST_START = "first_start";
    private static final SdkConfig2 INSTANCE = new SdkConfig2();

    private int isNew;

    public static SdkConfig2 getInstance() {
        return INSTANCE;
    }

    /**
     * The base URL of the SDK's server, as the host set it, or "" before init.
     */
    public static String getConfigUrl() {
        MilaVexSdkConfig config = MilaVexSdk.getInstance().getSdkConfig();
        return config == null || config.serverUrl == null ? "" : config.serverUrl;
    }

    void recordStart() {
        if (SeedStore.getLong2(KEY_FIRST_START) == 0) {
            SeedStore.putLong(KEY_FIRST_START, System.currentTimeMillis());
            isNew = 1;
        } else {
            isNew = 0;
        }
    }

    /**
     * 1 when the SDK started for the first time on this device in this process, else 0.
     */
    public int getIsNew() {
        return isNew;
    }

    public String getFeedbackUrl() {
        return getConfigUrl() + "/api/v1/sdk/feedback";
    }
}
