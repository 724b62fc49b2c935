package sdk;

import android.content.Context;
import android.text.TextUtils;

import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;

import model.AdConfig;

/**
 * Starts the iQiyi SDK once, from the first ad request that carries its app id, and hands out its
 * client. The client stays null until a start with an app id.
 */
public class QySdkManager {
    private static QyClient client;

    public static synchronized void init(Context context, String appId, String appName, String extra, AdConfig config) {
        if (client != null || context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        QySdk.init(context.getApplicationContext(), QySdkConfig.newAdConfig().appId(appId).appName(appName).build());
        client = QySdk.getAdClient();
    }

    public static synchronized QyClient getClient() {
        return client;
    }
}
