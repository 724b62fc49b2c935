package api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ad SDK's server settings. The crash upload URL is a setting: the system property
 * "galtedor.crash.url" overrides the default, which points at the local crash server.
 */
public final class ApiConfig {
    public static String crashUploadUrl = System.getProperty("galtedor.crash.url", "http://localhost:8766/crash/upload");

    private ApiConfig() {
    }

    /** An id made once per install (a random UUID kept in the app's preferences), not read from the device. */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("galtedor_api", Context.MODE_PRIVATE);
        String id = prefs.getString("did", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("did", id).apply();
        }
        return id;
    }
}
