package com.xiaomi.onetrack.context;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.onetrack.util.DeviceInfo2;
import com.xiaomi.onetrack.util.Logger;

/**
 * The application the SDK runs in: its context (set at init), package, version, and the SDK version.
 */
public class AppInfo {
    private static final String TAG = "AppInfo";
    private static final String SDK_VERSION = "1.0";
    private static volatile Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.error(TAG, "app version", e);
            return "";
        }
    }

    public static String getRegion() {
        return DeviceInfo2.getRegion();
    }

    /** Who sends a request: package, app version and SDK version. */
    public static String getHeaderInfo() {
        return getPackageName() + "/" + getAppVersion() + "/" + SDK_VERSION;
    }
}
