package com.xiaomi.onetrack;

/**
 * The public entry of the event-tracking SDK: the switches an app sets and the types its callers share.
 */
public class OneTrack {

    private static volatile boolean restrictGetNetworkInfo = false;

    /** True when the app forbids the SDK to read the network state; the SDK then takes it from RetryPolicy. */
    public static boolean isRestrictGetNetworkInfo() {
        return restrictGetNetworkInfo;
    }

    public static void setRestrictGetNetworkInfo(boolean restrict) {
        restrictGetNetworkInfo = restrict;
    }

    public enum NetType {
        UNKNOWN, NOT_CONNECTED, CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** Lets the app say which events carry the recommended device id. */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }
}
