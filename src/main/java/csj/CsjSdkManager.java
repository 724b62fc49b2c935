package csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.permission.AdLog;

/** Sets up and starts the CSJ SDK once, with the app id of the first request, and hands out its manager. */
public final class CsjSdkManager {
    static final String TAG = "CsjSdkManager";
    private static boolean initialised;
    private static boolean started;

    private CsjSdkManager() {
    }

    public static synchronized void init(Context context, String appId, String appName) {
        if (initialised) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build());
        initialised = true;
    }

    public static synchronized void start(Context context) {
        if (started || !initialised) {
            return;
        }
        started = true;
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdLog.d(TAG, "csj started");
            }

            @Override
            public void fail(int code, String message) {
                started = false;
                AdLog.w(TAG, "csj start failed " + code + " " + message);
            }
        });
    }

    public static TTAdManager getManager() {
        return TTAdSdk.getAdManager();
    }

    public static TTAdManager getAdManager() {
        return getManager();
    }
}
