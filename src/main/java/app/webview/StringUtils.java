package app.webview;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import core.SdkContext;

/**
 * The iQiyi SDK's package helpers: whether an app is installed, and its package info.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName, int flags) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            return SdkContext.getContext().getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return getPackageInfo(packageName, 0) != null;
    }
}
