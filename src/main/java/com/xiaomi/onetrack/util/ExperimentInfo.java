package com.xiaomi.onetrack.util;

/**
 * The A/B experiment an event belongs to.
 */
public class ExperimentInfo {
    private final String experimentId;

    public ExperimentInfo(String experimentId) {
        this.experimentId = experimentId;
    }

    public String getExperimentId() {
        return experimentId;
    }
}
