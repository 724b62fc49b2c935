package sdk;

import android.content.Context;

import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;

import model.AdConfig;

/** Starts the iQiyi SDK once, with the app id and name of the first request, and hands out its client. */
public final class QySdkManager {
    private static boolean started;

    private QySdkManager() {
    }

    public static synchronized void init(Context context, String appId, String appName, String appKey, AdConfig config) {
        if (started) {
            return;
        }
        QySdk.init(context, QySdkConfig.newAdConfig().appId(appId).appName(appName).build());
        started = true;
    }

    /** The client once the SDK is started, else null. */
    public static QyClient getClient() {
        return started ? QySdk.getAdClient() : null;
    }
}
