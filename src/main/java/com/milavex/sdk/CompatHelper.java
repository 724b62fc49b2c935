package com.milavex.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Works around Android 8.0 (API 26), which throws when a translucent or floating activity has a
 * fixed orientation.
 */
public class CompatHelper {

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray array = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return array.getBoolean(0, false) || array.getBoolean(1, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * On API 26 a translucent or floating activity drops its fixed orientation before onCreate.
     */
    public static void applyOrientationFix(Activity activity) {
        if (Build.VERSION.SDK_INT != 26 || !isTranslucentOrFloating(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            AdLogger.c("applyOrientationFix failed", e);
        }
    }
}
