// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the SDK entry; start answers on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.telrolia.stubs.Placeholder;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private static TTAdConfig config;
    private static boolean ready;
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        adManager = new TTAdManager();
    }

    public static void start(Callback callback) {
        Placeholder.post(() -> {
            if (config == null || TextUtils.isEmpty(config.getAppId())) {
                callback.fail(-1, "no init or empty app id");
                return;
            }
            ready = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
