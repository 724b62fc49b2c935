package ad.request;

import android.content.Context;
import android.os.Build;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.DeviceInfoProvider;
import com.galtedor.adsdk.comm.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad server's two addresses and request bodies: the slot config (getSdkUrl, buildAdRequest)
 * and the SDK's own ads of a source (getApiUrl, buildApiAdRequest). The server is not in the tree:
 * both addresses are settings, -Dgaltedor.sdk.url and -Dgaltedor.api.url (on this machine a local
 * server plays it).
 */
public final class AdApi {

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

    /** The config request of a slot: app and slot ids, ad type, ad count, app and device. */
    public String buildAdRequest(Context context, String appId, String posId, int adType, int count) {
        return base(context, appId, posId, adType, count).toString();
    }

    public String buildPlatformRequest(Context context, String appId, String posId, String platformAppId,
                                       String platformPosId, int adType, int count) {
        return buildApiAdRequest(context, appId, posId, platformAppId, platformPosId, adType, count, "");
    }

    /** The ad request of an own-ad source: the config request plus the source's ids and the caller's extra. */
    public String buildApiAdRequest(Context context, String appId, String posId, String platformAppId,
                                    String platformPosId, int adType, int count, String extra) {
        JSONObject body = base(context, appId, posId, adType, count);
        try {
            body.put("platform_app_id", platformAppId);
            body.put("platform_pos_id", platformPosId);
            body.put("extra", extra == null ? "" : extra);
        } catch (JSONException e) {
        }
        return body.toString();
    }

    private static JSONObject base(Context context, String appId, String posId, int adType, int count) {
        JSONObject body = new JSONObject();
        try {
            body.put("app_id", appId);
            body.put("pos_id", posId);
            body.put("ad_type", adType);
            body.put("count", count);
            body.put("sdk_version", GaltedorSDK.getVersion());
            body.put("package", context.getPackageName());
            body.put("os_version", Build.VERSION.RELEASE);
            body.put("model", Build.MODEL);
            body.put("brand", Build.BRAND);
            body.put("device_id", HashUtil.getDeviceId(context));
            body.put("android_id", DeviceInfoProvider.getInstance(context).getAndroidId());
        } catch (JSONException e) {
        }
        return body;
    }
}
