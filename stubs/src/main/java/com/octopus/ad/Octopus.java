// Stand-in for the Octopus ad SDK (com.octopus.ad): the SDK entry.
package com.octopus.ad;

import android.content.Context;
import android.text.TextUtils;

public class Octopus {
    private static boolean initialised;

    public static void init(Context context, String appId) {
        initialised = context != null && !TextUtils.isEmpty(appId);
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
