package com.galtedor.adsdk.comm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.MessageDigest;

/** Package and process look-ups of the ad code, and the MD5 key its files and channels are named by. */
public final class HashUtil {

    private HashUtil() {
    }

    /** The MD5 of the text as 32 lower-case hex digits; "" for null. */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True once this process no longer shows a foreground screen (e.g. after a deep link opened another app). */
    public static boolean isAppInBackground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** The request's device key: the MD5 of the app-scoped Android id. */
    public static String getDeviceId(Context context) {
        return hash(DeviceInfoProvider.getInstance(context).getAndroidId());
    }

    /** Whether the network SDKs' extension (com.galtedor.adsdk.ext) is in the app. */
    public static boolean isExtAarAvailable() {
        try {
            Class.forName("com.galtedor.adsdk.ext.MhExtSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
