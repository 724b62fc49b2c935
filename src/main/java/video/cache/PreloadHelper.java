package video.cache;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import adconfig.SdkConfig2;
import app.permission.AdLog;

/**
 * The SDK's preload once its config is loaded: with caching on ("cacheEnabled"), the video cache
 * is opened ahead of the first ad, so the first video does not wait for it.
 */
public final class PreloadHelper {

    static final String TAG = GaltedorSDK.logPrefix + "Preload";

    private PreloadHelper() {
    }

    public static void preload(Context context, SdkConfig2 config, boolean update) {
        if (config == null || !config.isCacheEnabled()) {
            AdLog.d(TAG, "cache off");
            return;
        }
        VideoCache cache = VideoCache.getInstance(context);
        AdLog.d(TAG, "video cache " + (cache.cache != null ? "open" : "failed") + (update ? " after update" : ""));
    }
}
