package com.xiaomi.onetrack.util;

public class DeviceInfo {

    /**
     * Whether the ROM offers the advertising id (OAID) through a system API. A plain Android device
     * has none; the OAID then comes from the vendor content provider or services (OaidManager).
     */
    public static boolean isSystemOaidAvailable() {
        return false;
    }
}
