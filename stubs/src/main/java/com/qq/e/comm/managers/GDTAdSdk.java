// Stand-in for the GDT ad SDK (com.qq.e): the SDK entry.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTAdSdk {
    private static boolean initialised;

    public static void init(Context context, String appId) {
        initialised = context != null && !TextUtils.isEmpty(appId);
    }

    /** Not a call of the tree: what the stand-in's ads check before they load. */
    public static boolean isInitialised() {
        return initialised;
    }
}
