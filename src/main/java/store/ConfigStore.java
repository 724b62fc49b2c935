package store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The iQiyi SDK's cloud switches ("rao", "lcsw"...), kept as strings in its preferences file; an
 * unknown key reads as an empty string (switch off).
 */
public final class ConfigStore {

    static final String PREFS = "qy_ssp_config";
    private static volatile ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
