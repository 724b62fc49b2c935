package sdk;

import android.content.Context;
import android.text.TextUtils;

import com.mcto.sspsdk.IQyNativeAd;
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

    /** The slot's volume: 0 muted, 1 with sound. */
    public static int toVolumeType(boolean mute) {
        return mute ? 0 : 1;
    }

    /** The slot's play option from the config's video play policy (0 any network, 1 Wi-Fi only, 2 never). */
    public static int toVideoPlayOption(int playPolicy) {
        return playPolicy >= 0 && playPolicy <= 2 ? playPolicy : 0;
    }

    /** Template types 1 and 3 are video ads. */
    public static boolean isVideoAd(IQyNativeAd ad) {
        return ad != null && (ad.getTemplateType() == 1 || ad.getTemplateType() == 3);
    }

    /** Click-through type 11 downloads an app. */
    public static boolean isDownloadAd(IQyNativeAd ad) {
        return ad != null && ad.getClickThroughType() == 11;
    }

    public static boolean hasComplianceInfo(IQyNativeAd ad) {
        return ad != null && ad.getAppComplianceInfo() != null;
    }
}
