package com.galtedor.adsdk.comm;

/** Delays of the click path. */
public final class TimingConfig {

    /** A replayed click is reported this long after the size change that asked for it, in ms. */
    static final long REPORT_DELAY_MILLIS = 500L;

    private TimingConfig() {
    }

    public static long getReportDelay() {
        return REPORT_DELAY_MILLIS;
    }

    /** Whether a close of an API reward ad counts as a click, where the ad does not say. */
    public static int getMagicCloseReplaceClick() {
        return 0;
    }
}
