package com.xiaomi.onetrack.cache;

import org.json.JSONObject;

/**
 * The cloud config of one event (or package): its JSON, value, sampling rate and the time it expires.
 */
public class ConfigEntry {
    public String packageName;
    public long timestamp;
    public JSONObject config;
    public String value;
    public long samplingRate;

    @Override
    public String toString() {
        return "ConfigEntry{" + packageName + ", " + timestamp + ", " + samplingRate + ", " + value + ", " + config + "}";
    }
}
