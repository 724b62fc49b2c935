package com.galtedor.adsdk.comm;

import java.util.concurrent.ConcurrentHashMap;

/** The slots the app has opened an ad on, with the time each was first opened in this run. */
public final class AdSessionManager {

    private static final AdSessionManager INSTANCE = new AdSessionManager();
    private final ConcurrentHashMap<String, Long> started = new ConcurrentHashMap<>();

    public static AdSessionManager getInstance() {
        return INSTANCE;
    }

    public void start(String appId, String posId) {
        String key = appId + "|" + posId;
        if (started.putIfAbsent(key, System.currentTimeMillis()) == null) {
            AdReporter.report("session", appId, posId);
        }
    }
}
