package ad.track;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.text.TextUtils;

import model.AdConfig;

/**
 * Counts the ad requests of each network slot, as the adapters start them.
 */
public class AdTracker {
    private static final Map<String, Integer> REQUESTS = new HashMap<>();

    public static synchronized void track(Context context, AdConfig config) {
        if (config == null || TextUtils.isEmpty(config.getPosId())) {
            return;
        }
        Integer count = REQUESTS.get(config.getPosId());
        REQUESTS.put(config.getPosId(), count == null ? 1 : count + 1);
    }
}
