package com.galtedor.adsdk.splash;

import android.content.Context;

import com.galtedor.adsdk.comm.CacheUtils;
import com.galtedor.adsdk.comm.ConfigCrypto;
import com.galtedor.adsdk.comm.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/** A slot's config as its config server sends it, and in the SDK's cache. */
public final class SplashConfigs {

    private SplashConfigs() {
    }

    public static JSONObject source(String sdkCode, String appId, String posId, int ecpm) throws Exception {
        return new JSONObject().put("sdk_code", sdkCode).put("app_id", appId).put("pos_id", posId).put("ecpm", ecpm);
    }

    public static String response(JSONObject... sources) throws Exception {
        JSONObject config = new JSONObject().put("ret", 1).put("data", new JSONArray(java.util.Arrays.asList(sources)));
        return new JSONObject().put("config", ConfigCrypto.encrypt(config.toString())).toString();
    }

    public static void cache(Context context, String slot, JSONObject... sources) throws Exception {
        String response = response(sources);
        File file = CacheUtils.getConfigFile(context, slot);
        file.getParentFile().mkdirs();
        FileUtils.writeFile(file.getAbsolutePath(), FileUtils.encode(response));
    }
}
