// Stand-in for the fusion mediation ad SDK's entry class (com.dalrilor.fusion.BeiZis): init only.
package com.dalrilor.fusion;

import android.content.Context;
import android.text.TextUtils;

public final class BeiZis {

    private static volatile boolean initialized;

    private BeiZis() {
    }

    public static void init(Context context, String appId) {
        initialized = context != null && !TextUtils.isEmpty(appId);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
