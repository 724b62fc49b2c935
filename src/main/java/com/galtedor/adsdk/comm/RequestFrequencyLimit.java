package com.galtedor.adsdk.comm;

/**
 * The native slot's request frequency limit. The config's "limit_frequency" is the shortest
 * gap between two requests and "extra_limit_frequency" the most requests within one minute; 0
 * turns a limit off. recordRequest records a request, mayRequest tells whether another may go
 * now.
 */
public final class RequestFrequencyLimit {

    static final long MINUTE_MILLIS = 60 * 1000L;
    private static final RequestFrequencyLimit INSTANCE = new RequestFrequencyLimit();

    /** Shortest gap between two requests, in seconds. */
    private int minIntervalSeconds;
    /** Most requests within one minute. */
    private int maxPerMinute;
    private long lastRequestTime;
    private long windowStart;
    private int windowCount;

    public static RequestFrequencyLimit getInstance() {
        return INSTANCE;
    }

    public synchronized void setMinIntervalSeconds(int minIntervalSeconds) {
        this.minIntervalSeconds = minIntervalSeconds;
    }

    public synchronized void setMaxPerMinute(int maxPerMinute) {
        this.maxPerMinute = maxPerMinute;
    }

    public synchronized void recordRequest(long time) {
        if (time - windowStart >= MINUTE_MILLIS) {
            windowStart = time;
            windowCount = 0;
        }
        windowCount++;
        lastRequestTime = time;
    }

    public synchronized boolean mayRequest() {
        long now = System.currentTimeMillis();
        if (minIntervalSeconds > 0 && lastRequestTime > 0 && now - lastRequestTime < minIntervalSeconds * 1000L) {
            return false;
        }
        return maxPerMinute <= 0 || now - windowStart >= MINUTE_MILLIS || windowCount < maxPerMinute;
    }
}
