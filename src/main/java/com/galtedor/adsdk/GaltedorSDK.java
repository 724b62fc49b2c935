package com.galtedor.adsdk;

import android.app.Application;
import android.content.Context;

import com.galtedor.adsdk.download.DownloadManager;
import com.galtedor.adsdk.download.ForegroundTracker;

import adconfig.SdkConfig2;

/**
 * The ad SDK's host: started once with the app's context and the SDK switches (null until the
 * config is loaded), it starts the download manager and the foreground tracker; the ad code reads
 * its context, app id and state from here, and tags its log lines with {@link #logPrefix}.
 */
public final class GaltedorSDK {

    public static final String logPrefix = "galtedor_";
    /** The same prefix under the name the video views use. */
    public static final String TAG_PREFIX = logPrefix;

    private static final String VERSION = app.AppBuildInfo.versionName;
    private static final GaltedorSDK INSTANCE = new GaltedorSDK();

    private Context context;
    private SdkConfig2 config;
    private volatile boolean started;
    private int personalizedState = 1;
    private boolean showDownloadToast = true;

    private GaltedorSDK() {
    }

    public static GaltedorSDK getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        return VERSION;
    }

    public synchronized void init(Context context, SdkConfig2 config) {
        if (started || context == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        DownloadManager.getInstance().init(this.context);
        if (this.context instanceof Application) {
            ForegroundTracker.getInstance().registerLifecycle((Application) this.context);
        }
        ForegroundTracker.getInstance().init(config);
        started = true;
    }

    public Context getContext() {
        return context;
    }

    public SdkConfig2 getConfig() {
        return config;
    }

    public String getAppId() {
        return config == null ? null : config.getAppId();
    }

    public boolean isStarted() {
        return started;
    }

    /** 1 while personalised ads are allowed, 0 once the user turned them off. */
    public int getPersonalizedState() {
        return personalizedState;
    }

    public void setPersonalizedState(int personalizedState) {
        this.personalizedState = personalizedState;
    }

    public boolean isShowDownloadToast() {
        return showDownloadToast;
    }
}
