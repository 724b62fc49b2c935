package init;

import android.content.Context;

import com.alimm.tanx.ui.TanxSdk;

import model.AdConfig;

/** Starts the Tanx SDK once, with the app id and key of the first request. */
public final class AdInitializer {
    private static boolean started;

    private AdInitializer() {
    }

    public static synchronized void init(Context context, AdConfig config) {
        if (started) {
            return;
        }
        TanxSdk.init(context.getApplicationContext(), config.getAppId(), config.getAppKey());
        started = true;
    }
}
