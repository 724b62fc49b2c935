// Stand-in for the JD ad SDK (com.jd.ad.sdk): the SDK entry; init answers on the main looper.
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;
import android.text.TextUtils;

import com.telrolia.stubs.Placeholder;

public class JADYunSdk {
    private static boolean initSuccess;

    public static void asyncInit(Context context, JADYunSdkConfig config, JADInitCallback callback) {
        Placeholder.post(() -> {
            if (context == null || config == null || TextUtils.isEmpty(config.appId)) {
                callback.onInitFailure(-1, "empty app id");
                return;
            }
            initSuccess = true;
            callback.onInitSuccess();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static String getSDKVersion() {
        return "0";
    }
}
