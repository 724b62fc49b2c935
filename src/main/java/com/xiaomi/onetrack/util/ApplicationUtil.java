package com.xiaomi.onetrack.util;

import android.app.Application;

public class ApplicationUtil {

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** The signed-in user of the app; the app signs no user in to the SDK. */
    public static String getUserId() {
        return "";
    }

    public static String getUserToken() {
        return "";
    }
}
