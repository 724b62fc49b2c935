// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the SDK entry; init with an app id makes it ready.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    private static boolean initialised;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        initialised = config != null && !TextUtils.isEmpty(config.appId);
        return initialised;
    }

    public static void start() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static boolean isInitialised() {
        return initialised;
    }
}
