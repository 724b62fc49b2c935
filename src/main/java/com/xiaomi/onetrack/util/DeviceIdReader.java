package com.xiaomi.onetrack.util;

import android.content.Context;

public class DeviceIdReader {

    /** Reads the OAID through the ROM's system API, which a plain Android device lacks (DeviceInfo). */
    public static String getOaid(Context context) {
        return "";
    }
}
