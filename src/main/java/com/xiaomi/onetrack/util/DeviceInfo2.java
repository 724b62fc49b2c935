package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppInfo;
import com.xiaomi.onetrack.http.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What the SDK reports about the device: model, system, locale, network, and the ids it keeps.
 */
public class DeviceInfo2 {
    private static final String TAG = "DeviceInfo";
    private static final String HOME_REGION = "CN";
    private static final String SESSION_ID = UUID.randomUUID().toString();

    /** The install's own random id, kept in the SDK's preferences. */
    public static String getUuid() {
        String uuid = com.xiaomi.onetrack.util.AppInfo.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            com.xiaomi.onetrack.util.AppInfo.setUuid(uuid);
        }
        return uuid;
    }

    /** The id of this process run. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /** Android 10 and later give apps no hardware ids (IMEI, serial). */
    public static String getDeviceId() {
        return "";
    }

    public static String getSerial() {
        return "";
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetType(AppInfo.getContext()).toString();
    }

    /** The version of the vendor's analytics service app; a plain Android device has none. */
    public static String getServiceVersion() {
        return "";
    }

    public static boolean isInternational() {
        return !TextUtils.isEmpty(getRegion()) && !HOME_REGION.equals(getRegion());
    }

    /** Whether the ROM says where the device is sold; a plain Android device does not. */
    public static boolean hasInternationalSetting() {
        return false;
    }

    /** Set on debug builds of the system. */
    public static boolean isDeviceFlagSet() {
        return !"user".equals(Build.TYPE);
    }

    /** A network job must not run on the main thread: the caller (tag) skips it there. */
    public static boolean shouldSkip(String tag) {
        if (RuntimeEnvironment.isCallRestricted()) {
            Logger.warn(TAG, "network call on the main thread skipped: " + tag);
            return true;
        }
        return false;
    }
}
