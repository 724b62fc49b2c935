package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The server addresses: the global-config and id server, and the per-event config server. They are
 * settings (the server's remote config, applyConfig); the vendor's own addresses are not in the tree.
 */
public class RemoteConfig {
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_CONFIG_URL = "config_url";
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    private volatile String serverUrl = "";
    private volatile String configUrl = "";

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void applyConfig(JSONObject config) {
        serverUrl = config.optString(KEY_SERVER_URL, serverUrl);
        configUrl = config.optString(KEY_CONFIG_URL, configUrl);
    }
}
