package com.milavex.sdk;

/**
 * Ids that the host hands to the SDK.
 */
public class DeviceInfo2 {

    /**
     * The host's user id from its settings, or null when it set none.
     */
    public static String getUserId() {
        MilaVexSdkConfig config = MilaVexSdk.getInstance().getSdkConfig();
        return config == null ? null : config.userId;
    }
}
