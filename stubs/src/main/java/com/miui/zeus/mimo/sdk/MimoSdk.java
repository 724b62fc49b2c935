// Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): the SDK entry; init answers on the main looper.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.telrolia.stubs.Placeholder;

public class MimoSdk {
    private static boolean initialised;

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, InitCallback callback) {
        Placeholder.post(() -> {
            if (context == null) {
                callback.fail(-1, "no context");
                return;
            }
            initialised = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() {
        return initialised;
    }
}
