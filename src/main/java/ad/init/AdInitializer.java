package ad.init;

import android.content.Context;

import com.alimm.tanx.ui.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;

import model.AdConfig;

/**
 * Starts the Tanx SDK once, from the first ad request that carries its app id.
 */
public class AdInitializer {
    private static boolean initialised;

    public static synchronized void a(Context context, AdConfig config) {
        if (initialised || context == null || config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            return;
        }
        TanxSdk.init(context.getApplicationContext(), new TanxConfig.Builder().appId(config.getAppId()).appName(config.getAppName()).build());
        initialised = true;
    }
}
