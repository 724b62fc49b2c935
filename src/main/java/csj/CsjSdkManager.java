package csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.permission.AdLog;

/**
 * Sets the CSJ SDK up once, from the first ad request that carries its app id, and starts it.
 */
public class CsjSdkManager {
    private static final String TAG = "galtedor_CsjSdk";
    private static boolean initialised;

    public static synchronized void init(Context context, String appId, String appName) {
        if (initialised || context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(appId).appName(appName).build());
        initialised = true;
    }

    public static void start(Context context) {
        if (!initialised || TTAdSdk.isSdkReady()) {
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdLog.d(TAG, "csj start success");
            }

            @Override
            public void fail(int code, String message) {
                AdLog.d(TAG, "csj start fail code=" + code + " msg=" + message);
            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isSdkReady() {
        return TTAdSdk.isSdkReady();
    }
}
