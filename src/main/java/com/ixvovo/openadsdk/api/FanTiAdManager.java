package com.ixvovo.openadsdk.api;

import android.content.Context;

import com.ixvovo.openadsdk.net.TemplateAdLoader;

/**
 * Makes ad loaders and tells the SDK version.
 */
public class FanTiAdManager {

    public static final String SDK_VERSION = "1.0.0";

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public IAdLoader createAdLoader(Context context) {
        return new TemplateAdLoader(context);
    }
}
