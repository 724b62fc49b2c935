package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.GaltedorSDK;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.permission.AdLog;

/**
 * Load bookkeeping per slot: how long a load call took (startLoad/endLoad), and when the slot last
 * asked the ad server (markLoading).
 */
public class LoadTracker {
    static final String TAG = GaltedorSDK.logPrefix + "Load";
    private static final LoadTracker INSTANCE = new LoadTracker();
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    private final Map<String, Long> requests = new ConcurrentHashMap<>();

    public static LoadTracker getInstance() {
        return INSTANCE;
    }

    public static void startLoad(String posId) {
        if (posId != null) {
            STARTS.put(posId, System.currentTimeMillis());
        }
    }

    /** Logs the time since startLoad and returns it in ms; -1 without a start. */
    public static long endLoad(String posId) {
        Long start = posId == null ? null : STARTS.remove(posId);
        long took = start == null ? -1 : System.currentTimeMillis() - start;
        AdLog.d(TAG, "load " + posId + " took " + took + " ms");
        return took;
    }

    public void markLoading(String posId) {
        if (posId != null) {
            requests.put(posId, System.currentTimeMillis());
        }
    }

    /** When the slot last asked the ad server, 0 if never. */
    public long getLastRequestTime(String posId) {
        Long time = requests.get(posId);
        return time == null ? 0 : time;
    }
}
