package com.ixvovo.openadsdk.api;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the ad SDK: it keeps the application, the app's settings and the ad server's address.
 */
public class FanTiAdSdk {

    private static Application application;

    private static FanTiAppConfig appConfig;

    private static String serverUrl;

    private static final FanTiAdManager AD_MANAGER = new FanTiAdManager();

    public static void initialize(Application app, FanTiAppConfig config) {
        application = app;
        appConfig = config;
    }

    public static Context getContext() {
        return application;
    }

    public static FanTiAppConfig getAppConfig() {
        return appConfig;
    }

    public static FanTiAdManager getAdManager() {
        return AD_MANAGER;
    }

    /**
     * The ad server's base address (a setting; without it loads fail and reports are skipped).
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
