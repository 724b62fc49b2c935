package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device details that go with an event: brand, host, and the device block of the event header.
 */
public class DeviceUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getHostId() {
        return Build.HOST;
    }

    /** The id an app may attach to recommended events: the install's own id, no hardware id. */
    public static String getRecommendedDeviceId(Context context) {
        return DeviceInfo2.getUuid();
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject device = new JSONObject();
        try {
            device.put("brand", Build.BRAND);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("density", context.getResources().getDisplayMetrics().densityDpi);
        } catch (JSONException e) {
            Logger.error("DeviceUtil", "device info", e);
        }
        return device;
    }
}
