// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the SDK entry.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    private static boolean initialised;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        initialised = context != null && config != null && !TextUtils.isEmpty(config.appId);
        return initialised;
    }

    public static void start() {
    }

    static boolean isInitialised() {
        return initialised;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
