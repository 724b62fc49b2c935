package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.GaltedorSDK;

import app.permission.AdLog;

/** A failure inside a listener callback that the SDK swallowed: logged as an error. */
public final class ErrorLog {
    static final String TAG = GaltedorSDK.logPrefix + "Error";

    private ErrorLog() {
    }

    public static void logError(String message) {
        AdLog.e(TAG, message);
    }

    public static void report(String message) {
        logError(message);
    }
}
