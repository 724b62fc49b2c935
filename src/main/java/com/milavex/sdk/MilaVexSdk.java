package com.milavex.sdk;

import android.content.Context;

/**
 * Entry point of the SDK: the host calls init once with its context and settings; the SDK's
 * classes read both from here.
 */
public class MilaVexSdk {

    private static final String VERSION_NAME = "1.0.0";
    private static final MilaVexSdk INSTANCE = new MilaVexSdk();

    private Context context;
    private MilaVexSdkConfig sdkConfig;

    public static MilaVexSdk getInstance() {
        return INSTANCE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public void init(Context context, MilaVexSdkConfig sdkConfig) {
        this.context = context.getApplicationContext();
        this.sdkConfig = sdkConfig;
        SdkConfig2.getInstance().recordStart();
    }

    /**
     * The application context, or null before init.
     */
    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return sdkConfig == null ? null : sdkConfig.appId;
    }

    public MilaVexSdkConfig getSdkConfig() {
        return sdkConfig;
    }
}
