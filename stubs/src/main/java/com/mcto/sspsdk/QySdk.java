// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the SDK entry.
package com.mcto.sspsdk;

import android.content.Context;
import android.text.TextUtils;

public class QySdk {
    private static boolean initialised;
    private static final QyClient CLIENT = new QyClient();

    public static void init(Context context, QySdkConfig config) {
        initialised = context != null && config != null && !TextUtils.isEmpty(config.appId);
        if (initialised) {
            com.mcto.sspsdk.download.DownloadManager.init(context);
        }
    }

    static boolean isInitialised() {
        return initialised;
    }

    public static QyClient getAdClient() {
        return CLIENT;
    }
}
