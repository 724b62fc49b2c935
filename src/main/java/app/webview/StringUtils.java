package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import core.SdkContext;

/**
 * The iQiyi SDK's package and link helpers: whether an app is installed, its package info, opening
 * deep links and urls.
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

    /** Whether the url opens an app (any scheme but http and https). */
    public static boolean isDeepLink(String url) {
        String scheme = isEmpty(url) ? null : Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * Opens the deep link in the app that takes it (the ad's app id names no package here: any app
     * may); false when none takes it.
     */
    public static boolean openDeepLink(boolean newTask, Context context, String appId, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return start(context, intent);
    }

    /** Opens the url in the app that takes it; false when none does. */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
