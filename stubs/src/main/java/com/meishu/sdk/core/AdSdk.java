// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): the SDK entry.
package com.meishu.sdk.core;

import android.content.Context;
import android.text.TextUtils;

public class AdSdk {
    private static boolean initialised;

    public static void init(Context context, MSAdConfig config) {
        initialised = context != null && config != null && !TextUtils.isEmpty(config.appId);
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
