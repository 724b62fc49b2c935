package com.milavex.sdk;

/**
 * The host's settings for the SDK: its app id, the base URL of the SDK's server, its own user id
 * and what the SDK may read from the device.
 */
public class MilaVexSdkConfig {

    public final String appId;
    public final String serverUrl;
    public String userId;
    public CustomController customController = new CustomController();

    public MilaVexSdkConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }
}
