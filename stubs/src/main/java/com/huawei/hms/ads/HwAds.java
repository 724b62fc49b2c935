// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the SDK entry.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static boolean initialised;
    private static RequestOptions requestOptions;

    public static void init(Context context) {
        initialised = context != null;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }

    public static String getSDKVersion() {
        return "0";
    }
}
