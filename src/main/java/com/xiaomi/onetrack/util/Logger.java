package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * The SDK's log: debug lines only while debugging is on, the others always.
 */
public class Logger {
    private static final String TAG_PREFIX = "OneTrack-";
    public static volatile boolean debugEnabled = false;

    public static String buildTag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (debugEnabled) {
            Log.d(tag, msg, throwable);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
