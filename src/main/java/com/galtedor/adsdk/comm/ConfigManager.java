package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import adconfig.SdkConfig2;
import app.permission.AdLog;

/**
 * The SDK config the ad code works under: the one the SDK was started with (GaltedorSDK.init).
 * load takes it once the SDK has started; a later load that finds another config replaces it and
 * counts as a local update (UpdateChecker).
 */
public final class ConfigManager {

    static final String TAG = GaltedorSDK.logPrefix + "Config";
    private static volatile ConfigManager instance;
    private SdkConfig2 config;
    private boolean replaced;

    private ConfigManager() {
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized void load() {
        SdkConfig2 current = GaltedorSDK.getInstance().getConfig();
        if (current == null) {
            AdLog.d(TAG, "sdk config not set");
            return;
        }
        if (config != null && config != current) {
            replaced = true;
        }
        config = current;
    }

    public synchronized boolean isConfigLoaded() {
        return config != null;
    }

    public synchronized SdkConfig2 getConfig() {
        return config;
    }

    synchronized boolean isReplaced() {
        return replaced;
    }
}
