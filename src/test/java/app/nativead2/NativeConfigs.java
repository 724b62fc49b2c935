package app.nativead2;

import android.content.Context;

import com.galtedor.adsdk.comm.CacheUtils;
import com.galtedor.adsdk.comm.ConfigCrypto;
import com.galtedor.adsdk.comm.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;

/** A native slot's config in the SDK's cache, in the form its config server sends. */
public final class NativeConfigs {

    private NativeConfigs() {
    }

    /** A network source (render type 1) or, with sdk code "0", a source of the SDK's own API ads (render type 0). */
    public static JSONObject source(String sdkCode, String appId, String posId) throws Exception {
        return new JSONObject().put("sdk_code", sdkCode).put("app_id", appId).put("pos_id", posId)
                .put("render_type", "0".equals(sdkCode) ? 0 : 1);
    }

    /** The slot's config as its config server sends it: ret 1, the sources and any other settings given. */
    public static String response(JSONObject settings, JSONObject... sources) throws Exception {
        JSONObject config = new JSONObject(settings.toString()).put("ret", 1).put("data", new JSONArray(Arrays.asList(sources)));
        return new JSONObject().put("config", ConfigCrypto.encrypt(config.toString())).toString();
    }

    /** The slot's config: ret 1, the round's timeout, the sources and any other settings given. */
    public static void cache(Context context, String slot, JSONObject settings, JSONObject... sources) throws Exception {
        String response = response(settings, sources);
        File file = CacheUtils.getConfigFile(context, slot);
        file.getParentFile().mkdirs();
        FileUtils.writeFile(file.getAbsolutePath(), FileUtils.encode(response));
    }
}
