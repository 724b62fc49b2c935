package ad.request;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad SDK's two servers and their request bodies: the config server, which answers a slot's
 * config (its sources), and the API ad server, which answers the SDK's own ads of one source. Both
 * URLs are settings: {@code -Dgaltedor.sdk.url=...} (default {@code http://localhost:8768/sdk/config})
 * and {@code -Dgaltedor.api.url=...} (default {@code http://localhost:8768/api/ad}).
 */
public class AdApi {
    private static final AdApi INSTANCE = new AdApi();

    public static AdApi getInstance() {
        return INSTANCE;
    }

    public String getSdkUrl() {
        return System.getProperty("galtedor.sdk.url", "http://localhost:8768/sdk/config");
    }

    public String getApiUrl() {
        return System.getProperty("galtedor.api.url", "http://localhost:8768/api/ad");
    }

    /** The config request of a slot: the app, the slot, the ad type (2 interstitial) and the ad count. */
    public String buildAdRequest(Context context, String appId, String posId, int adType, int count) {
        return base(context, appId, posId, adType, count).toString();
    }

    /** The API ad request of one source: the slot's request with the source's app and slot ids. */
    public String buildPlatformRequest(Context context, String appId, String posId, String platformAppId,
                                       String platformPosId, int adType, int count) {
        JSONObject body = base(context, appId, posId, adType, count);
        try {
            body.put("platform_app_id", platformAppId);
            body.put("platform_pos_id", platformPosId);
        } catch (JSONException ignored) {
        }
        return body.toString();
    }

    private static JSONObject base(Context context, String appId, String posId, int adType, int count) {
        JSONObject body = new JSONObject();
        try {
            body.put("app_id", appId);
            body.put("pos_id", posId);
            body.put("ad_type", adType);
            body.put("ad_count", count);
            body.put("sdk_version", GaltedorSDK.getVersion());
            if (context != null) {
                body.put("package_name", context.getPackageName());
            }
        } catch (JSONException ignored) {
        }
        return body;
    }
}
