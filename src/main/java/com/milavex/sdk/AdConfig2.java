/*
 * Holds the SDK's reporting settings in one lazily created, process-wide instance. configure
 * overwrites the enabled flag, level, endpoint, retry limit and batch size. The getters supply a
 * fallback endpoint when none was set and a fallback batch size when it is zero.
 */
package com.milavex.sdk;

import android.text.TextUtils;

public class AdConfig2 {
    private static volatile AdConfig2 instance;
    private boolean enabled;
    private int reportLevel;
    private int batchSize = 50;
    private int retryLimit = 3;
    private String tickUrl;
    private int timeout = 5000;

    private AdConfig2() {}

    /**
     * Uses double-checked locking; the volatile field makes the fully constructed instance visible
     * to other threads once it is published.
     */
    public static AdConfig2 getInstance() {
        if (instance == null) {
            synchronized (AdConfig2.class) {
                if (instance == null) {
                    instance = new AdConfig2();
                }
            }
        }
        return instance;
    }

    public int getReportLevel() {
        return reportLevel;
    }

    // The first two flags are not used.
    public void configure(boolean debugMode, boolean autoTrack, boolean enableReport,
                          int reportLevel, String baseUrl, int retryLimit, int batchSize) {
        this.enabled = enableReport;
        this.reportLevel = reportLevel;
        this.batchSize = batchSize;
        this.retryLimit = retryLimit;
        this.tickUrl = baseUrl;
    }

    public String getTickUrl() {
        if (TextUtils.isEmpty(tickUrl)) {
            return "https" + "://" + "203.0.113.10:10078/api/v1/sdk/ticks";
        }
        return tickUrl;
    }

    public int getBatchSize() {
        // A batch size of zero, for example from configure(..., 0), is rewritten to 5 on first
        // read and stays 5 afterwards; any other value, negatives included, is returned unchanged.
        if (batchSize == 0) {
            batchSize = 5;
        }
        return batchSize;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRetryLimit() {
        return retryLimit;
    }
}
