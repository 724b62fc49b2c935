package com.xiaomi.onetrack.util;

import android.os.Looper;

public class RuntimeEnvironment {

    /** Blocking calls (binder, disk, network) are not allowed on the main thread. */
    public static boolean isCallRestricted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
