package com.milavex.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Facts about the device and the host app, read from the SDK's context.
 */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();
    private static final String[] RESOURCE_TYPES = {"layout", "style", "anim", "drawable"};

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return MilaVexSdk.getInstance().getContext();
    }

    public static PackageManager getPackageManager() {
        return context().getPackageManager();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The host app's version name, or "" when it can't be read.
     */
    public String getAppVersion() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return context().getResources().getDisplayMetrics();
    }

    /**
     * The id of the host's resource of that name, looked up among layouts, styles, animations and
     * drawables; 0 when there is none.
     */
    public int getIdentifier(String name) {
        for (String type : RESOURCE_TYPES) {
            int id = context().getResources().getIdentifier(name, type, context().getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
}
