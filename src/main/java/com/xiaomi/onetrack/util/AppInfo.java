package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored ids: the install id and the server-issued ids, kept encrypted.
 */
public class AppInfo {
    static final String PREFS_NAME = "onetrack_prefs";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_ENCRYPTED_CACHE = "server_ids";
    private static final String KEY_LAST_FETCH_TIME = "server_ids_time";

    static SharedPreferences prefs() {
        return com.xiaomi.onetrack.context.AppInfo.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getUuid() {
        return prefs().getString(KEY_UUID, "");
    }

    public static void setUuid(String uuid) {
        prefs().edit().putString(KEY_UUID, uuid).apply();
    }

    public static String getEncryptedCache() {
        return prefs().getString(KEY_ENCRYPTED_CACHE, "");
    }

    public static void saveEncryptedCache(String value) {
        prefs().edit().putString(KEY_ENCRYPTED_CACHE, value).apply();
    }

    public static void setLastFetchTime(long time) {
        prefs().edit().putLong(KEY_LAST_FETCH_TIME, time).apply();
    }
}
