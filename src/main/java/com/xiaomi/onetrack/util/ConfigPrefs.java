package com.xiaomi.onetrack.util;

/**
 * The global config as the server last sent it, with its version and the time it expires.
 */
public class ConfigPrefs {
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_CONFIG_EXPIRE_TIME = "config_expire_time";
    private static final String KEY_CONFIG_VERSION = "config_version";

    public static String getConfigJson() {
        return AppInfo.prefs().getString(KEY_CONFIG_JSON, "");
    }

    public static void setConfigJson(String json) {
        AppInfo.prefs().edit().putString(KEY_CONFIG_JSON, json).apply();
    }

    public static long getConfigExpireTime() {
        return AppInfo.prefs().getLong(KEY_CONFIG_EXPIRE_TIME, 0L);
    }

    public static void setConfigExpireTime(long time) {
        AppInfo.prefs().edit().putLong(KEY_CONFIG_EXPIRE_TIME, time).apply();
    }

    public static void setConfigVersion(String version) {
        AppInfo.prefs().edit().putString(KEY_CONFIG_VERSION, version).apply();
    }
}
