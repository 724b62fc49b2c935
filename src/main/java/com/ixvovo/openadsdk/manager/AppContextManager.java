package com.ixvovo.openadsdk.manager;

import android.content.Context;

import com.ixvovo.openadsdk.api.FanTiAdSdk;

/**
 * The application context the SDK was initialised with.
 */
public class AppContextManager {

    private static final AppContextManager INSTANCE = new AppContextManager();

    public static AppContextManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return FanTiAdSdk.getContext();
    }
}
