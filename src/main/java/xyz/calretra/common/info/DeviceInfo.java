package xyz.calretra.common.info;

import android.content.Context;

/**
 * Device identifiers the channels may ask for. The app carries no OAID provider, so the OAID is
 * empty and callers fall back to their own sources.
 */
public class DeviceInfo {

    private static volatile DeviceInfo instance;

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public String getOaid() {
        return "";
    }
}
