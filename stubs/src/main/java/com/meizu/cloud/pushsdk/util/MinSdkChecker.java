// Stand-in for the Meizu push SDK's platform check (com.meizu.cloud.pushsdk.util.MinSdkChecker).
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MinSdkChecker {

    /** Notification.Builder with styles came with API 16. */
    public static boolean isSupportNotificationBuild() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
