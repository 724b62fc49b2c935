package com.galtedor.adsdk.comm;

import android.content.Context;

/**
 * The crash report switches, settings read from the system properties "galtedor.crash.monitor"
 * (install the crash handler) and "galtedor.crash.upload" (save and send reports); both are on
 * unless set to "false". {@link #refresh} reads them again.
 */
public final class CrashConfig {
    private static boolean monitorEnabled = read("galtedor.crash.monitor");
    private static boolean uploadEnabled = read("galtedor.crash.upload");

    private CrashConfig() {
    }

    private static boolean read(String key) {
        return !"false".equals(System.getProperty(key));
    }

    public static boolean isMonitorEnabled(Context context) {
        return monitorEnabled;
    }

    public static boolean isUploadEnabled(Context context) {
        return uploadEnabled;
    }

    public static void refresh(Context context) {
        monitorEnabled = read("galtedor.crash.monitor");
        uploadEnabled = read("galtedor.crash.upload");
    }
}
