package com.ixvovo.openadsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * Installed-app checks and launch.
 */
public class AppUtils {

    /**
     * The installed package, or null when it is not installed.
     */
    public static PackageInfo getInstalledPackage(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        return getInstalledPackage(context, packageName);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
