package com.galtedor.adsdk.comm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The slots the app has opened an ad on, with the time each was first opened in this run. */
public final class AdSessionManager {

    private static final AdSessionManager INSTANCE = new AdSessionManager();
    private final Map<String, Long> started = new ConcurrentHashMap<>();

    public static AdSessionManager getInstance() {
        return INSTANCE;
    }

    public void start(String appId, String posId) {
        String key = appId + "|" + posId;
        if (!started.containsKey(key)) {
            started.put(key, System.currentTimeMillis());
            AdReporter.report("session", appId, posId);
        }
    }
}
