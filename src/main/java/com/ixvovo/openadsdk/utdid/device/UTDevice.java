package com.ixvovo.openadsdk.utdid.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A random id for this install, made once and kept encrypted in the app's preferences.
 */
public class UTDevice {

    private static final String PREFS = "fanti_utdid";

    private static final String KEY = "utdid";

    private static String utdid;

    public static synchronized String getUtdid(Context context) {
        if (!TextUtils.isEmpty(utdid) || context == null) {
            return utdid;
        }
        DeviceIdCipher cipher = new DeviceIdCipher();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (stored != null) {
            utdid = cipher.decrypt(stored);
        }
        if (TextUtils.isEmpty(utdid)) {
            utdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, cipher.encrypt(utdid)).apply();
        }
        return utdid;
    }
}
