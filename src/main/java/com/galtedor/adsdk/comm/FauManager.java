package com.galtedor.adsdk.comm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The daily click and exposure limits of the ad sources ("fau"). Each source (app id, network,
 * network slot) counts its clicks and its exposures of the day; once either reaches the source's
 * limit, the source is blocked for the rest of the day (isFauFailed), and so is the app id's whole
 * load (isFauActive). A limit of 0 or less counts nothing.
 */
public final class FauManager {

    private static final Map<String, int[]> COUNTS = new HashMap<>();
    private static String day = "";

    private FauManager() {
    }

    public static void recordClickFau(String appId, String network, String posId, int limit) {
        record(appId, network, posId, limit, 0);
    }

    public static void recordExposeFau(String appId, String network, String posId, int limit) {
        record(appId, network, posId, limit, 1);
    }

    public static synchronized boolean isFauFailed(String appId, String network, String posId, int limit) {
        if (limit <= 0) {
            return false;
        }
        int[] counts = counts().get(key(appId, network, posId));
        return counts != null && (counts[0] >= limit || counts[1] >= limit);
    }

    public static synchronized boolean isFauActive(String appId) {
        for (Map.Entry<String, int[]> entry : counts().entrySet()) {
            int[] counts = entry.getValue();
            if (entry.getKey().startsWith(appId + "|") && counts[2] > 0 && (counts[0] >= counts[2] || counts[1] >= counts[2])) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void record(String appId, String network, String posId, int limit, int index) {
        if (limit <= 0) {
            return;
        }
        String key = key(appId, network, posId);
        int[] counts = counts().get(key);
        if (counts == null) {
            counts = new int[3];
            COUNTS.put(key, counts);
        }
        counts[index]++;
        counts[2] = limit;
    }

    /** The counts of today; a new day starts from none. */
    private static Map<String, int[]> counts() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            COUNTS.clear();
            day = today;
        }
        return COUNTS;
    }

    private static String key(String appId, String network, String posId) {
        return appId + "|" + network + "|" + posId;
    }
}
