package com.ixvovo.openadsdk.logging;

import android.util.Log;

/**
 * The ad SDK's log.
 */
public class SdkLog {

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
