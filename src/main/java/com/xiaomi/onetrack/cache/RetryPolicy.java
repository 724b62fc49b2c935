package com.xiaomi.onetrack.cache;

/**
 * When the SDK sends: the upload delay of a priority and the wait before an event is retried.
 */
public class RetryPolicy {
    /** Wait before the first, second and third retry of a failed event. */
    private static final int[] RETRY_INTERVALS = {60 * 1000, 10 * 60 * 1000, 60 * 60 * 1000};

    /**
     * The network state when the app forbids reading it (OneTrack.isRestrictGetNetworkInfo): taken as
     * available, and a failed upload waits for its retry.
     */
    public static boolean isNetworkAvailable() {
        return true;
    }

    /** The upload delay of a priority, from the global config; 0 (now) for one it does not name. */
    public static long getDelay(int priority) {
        Integer interval = ConfigManager2.getIntervals().get(priority);
        return interval == null ? 0L : interval;
    }

    public static int getRetryInterval(int retry) {
        return RETRY_INTERVALS[Math.max(0, Math.min(retry, RETRY_INTERVALS.length - 1))];
    }
}
