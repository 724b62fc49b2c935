/*
 * Static accessors for the private "milavex_seed" SharedPreferences file, opened on first use from
 * the SDK instance's application context and then cached in a static field. Missing keys read as
 * 0, an empty string or the caller's default, and each write commits synchronously and returns
 * whether the commit succeeded.
 */
package com.milavex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Android SharedPreferences wrapper.
 */
public class SeedStore {
    private static SharedPreferences prefs = null;

    public static long getLong2(String name) {
        return getPrefs().getLong(name, 0);
    }

    public static long getLongOrDefault(String name, long defaultVal) {
        return getPrefs().getLong(name, defaultVal);
    }

    public static SharedPreferences getPrefs() {
        // MilaVexSdk must already hold a context before the first call.
        return prefs != null ? prefs : (prefs = MilaVexSdk.getInstance()
                .getContext()
                .getApplicationContext()
                .getSharedPreferences("milavex_seed", Context.MODE_PRIVATE));
    }

    public static String getString2(String name, String defaultVal) {
        return getPrefs().getString(name, defaultVal);
    }

    public static Boolean putLong(String name, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(name, value);
        // commit blocks the calling thread until the write finishes; its boolean result is
        // autoboxed.
        return editor.commit();
    }

    public static Boolean putString(String name, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(name, value);
        return editor.commit();
    }

    public static String getStringOrEmpty(String name) {
        return getPrefs().getString(name, "");
    }
}
