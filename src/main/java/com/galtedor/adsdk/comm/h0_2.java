package com.galtedor.adsdk.comm;

/**
 * The native slot's request frequency limit. The config's "limit_frequency" (d) is the shortest
 * gap between two requests and "extra_limit_frequency" (b) the most requests within one minute; 0
 * turns a limit off. e records a request, f tells whether another may go now.
 */
public final class h0_2 {

    static final long MINUTE_MILLIS = 60 * 1000L;
    private static final h0_2 INSTANCE = new h0_2();

    /** Shortest gap between two requests, in seconds. */
    private int minIntervalSeconds;
    /** Most requests within one minute. */
    private int maxPerMinute;
    private long lastRequestTime;
    private long windowStart;
    private int windowCount;

    public static h0_2 a() {
        return INSTANCE;
    }

    public synchronized void d(int minIntervalSeconds) {
        this.minIntervalSeconds = minIntervalSeconds;
    }

    public synchronized void b(int maxPerMinute) {
        this.maxPerMinute = maxPerMinute;
    }

    public synchronized void e(long time) {
        if (time - windowStart >= MINUTE_MILLIS) {
            windowStart = time;
            windowCount = 0;
        }
        windowCount++;
        lastRequestTime = time;
    }

    public synchronized boolean f() {
        long now = System.currentTimeMillis();
        if (minIntervalSeconds > 0 && lastRequestTime > 0 && now - lastRequestTime < minIntervalSeconds * 1000L) {
            return false;
        }
        return maxPerMinute <= 0 || now - windowStart >= MINUTE_MILLIS || windowCount < maxPerMinute;
    }
}
