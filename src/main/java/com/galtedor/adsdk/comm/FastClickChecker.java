package com.galtedor.adsdk.comm;

/** Tells a repeat within a second of the last accepted one (double clicks, a shake still going on). */
public class FastClickChecker {
    static final long MIN_INTERVAL_MILLIS = 1000L;

    private long lastTime;

    /** True when called again within the interval; the first call and later ones are accepted. */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (lastTime != 0 && now - lastTime < MIN_INTERVAL_MILLIS) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
