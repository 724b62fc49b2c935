/*
 * Keeps a remote configuration fresh and serves per-id intervals from it. refreshConfig posts
 * device and app fields as a form to the server URL from RemoteConfig only when isConfigExpired
 * allows it. applyConfigResponse then stores the returned config JSON, version and a new
 * randomised expiry in ConfigPrefs. getIntervals reads that stored JSON once into the static
 * intervalCache and falls back to built-in defaults when nothing usable is stored. forceUpload
 * skips the network and expiry checks and posts straight away.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.context.AppInfo;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceInfo2;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.RemoteConfig;
import com.xiaomi.onetrack.util.StringUtil2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager2 {
    private static final String TAG = ijiami_1011.s.s.s_2.d(new byte[]{}, "");

    public static final String KEY_ID = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    private static final String KEY_INTERVAL = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    private static final String KEY_LIST = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    private static final String KEY_APP_ID = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    /**
     * Static map shared by all callers; getIntervals fills it once from stored config and returns
     * this same instance.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();
    private static final long EXPIRE_INTERVAL_MS = 172800000L; // 48 hours

    public static void scheduleConfigLoad() {
        TaskExecutor.execute(new ConfigLoadTask());
    }

    /**
     * With no connection, or with a stamp still in range, no request is made and only the log line
     * runs.
     */
    public static void refreshConfig() {
        if (isConfigExpired()) {
            uploadDeviceInfo();
            return;
        }
        Logger.info(TAG, ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
    }

    public static Map<Integer, Integer> getIntervals() {
        try {
            // Once any entry is cached, stored config is not read again, so a config stored later
            // in the same process does not change the result.
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String configJson = ConfigPrefs.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                // optJSONArray gives null when the list key is absent; the loop then throws, the
                // catch logs it, and the defaults are returned.
                JSONArray optJSONArray = new JSONObject(configJson).optJSONArray(KEY_LIST);
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject = optJSONArray.getJSONObject(i);
                    int optInt = jSONObject.optInt(KEY_ID);
                    int optInt2 = jSONObject.optInt(KEY_INTERVAL);
                    // optInt yields 0 for a missing or non-numeric field, so such entries are
                    // skipped along with zero or negative values; for example, id 2 with interval
                    // 0 is dropped.
                    if (optInt > 0 && optInt2 > 0) {
                        intervalCache.put(optInt, optInt2);
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, ijiami_1011.s.s.s_2.d(new byte[]{}, "") + e.toString());
        }
        // A fresh defaults map is built on each call while the cache is empty, so a caller
        // changing it does not affect later calls.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    private static boolean isConfigExpired() {
        // Without a connection the stored config is treated as current, so refreshConfig makes no
        // request.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(TAG, ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
            return false;
        }
        if (TextUtils.isEmpty(ConfigPrefs.getConfigJson())) {
            return true;
        }
        long expireTime = ConfigPrefs.getConfigExpireTime();
        // applyConfigResponse writes now plus one to two days, so a stamp more than 48 hours ahead
        // is also treated as expired; for example, a stamp left 60 hours ahead after the clock is
        // set back forces a refresh.
        return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > 172800000;
    }

    private static void uploadDeviceInfo() {
        String TAG2 = com.xiaomi.onetrack.cache.ConfigManager2.TAG;
        // When DeviceInfo2.shouldSkip returns true, nothing is sent and no new expiry is written.
        if (DeviceInfo2.shouldSkip(TAG2)) {
            return;
        }
        Map<String,String> params = new HashMap<>();
        try {
            Context context = AppInfo.getContext();
            String oaid = OaidManager.getInstance().getOaid(context);
            // Only a non-empty OAID is hashed; an empty or null one goes into the form unchanged.
            String oaidCachedHash = StringUtil2.isNotEmpty(oaid) ? DigestUtils.hashStringHex(oaid) : oaid;
            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), oaidCachedHash);

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), DeviceInfo2.getDeviceId());

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), DeviceInfo2.getSerial());

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), DeviceInfo2.isDeviceFlagSet() ? ijiami_1011.s.s.s_2.d(new byte[]{}, "") : ijiami_1011.s.s.s_2.d(new byte[]{}, ""));

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), ijiami_1011.s.s.s_2.d(new byte[]{}, ""));

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), AppInfo.getAppVersion());

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), DeviceInfo2.getModel());

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), DeviceUtil.getDeviceBrand());

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), DeviceInfo2.getRegion());

            params.put(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), KEY_APP_ID);

            String serverUrl = RemoteConfig.getInstance().getServerUrl();
            // An IOException from the post jumps to the catch, so the stored config and expiry
            // stay as they were and the next refreshConfig still sees them as expired.
            String postForm = HttpUtils.postForm(serverUrl, params, true);
            Logger.info(TAG2, ijiami_1011.s.s.s_2.d(new byte[]{}, "") + serverUrl + ijiami_1011.s.s.s_2.d(new byte[]{}, "") + postForm);
            applyConfigResponse(postForm);
        } catch (IOException e) {
            Logger.info(ConfigManager2.TAG, ijiami_1011.s.s.s_2.d(new byte[]{}, "") + e.toString());
        }
    }

    /**
     * Fallback used when stored config yields no entry with both a positive id and a positive
     * interval.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void applyConfigResponse(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A status of 0 is required, and a missing status also reads as 0. The expiry then
            // becomes now plus 86,400,000 plus nextInt(86,400,000) ms; for example, a draw of
            // 43,200,000 gives 36 hours. The int sum peaks at 172,799,999, so it does not
            // overflow.
            if (jSONObject.optInt(ijiami_1011.s.s.s_2.d(new byte[]{}, "")) == 0) {
                String optString = jSONObject.optString(ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
                JSONObject optJSONObject = jSONObject.optJSONObject(ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
                // Without the data object, the config JSON and version stay as they were, but the
                // expiry is still renewed.
                if (optJSONObject != null) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject(ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
                    if (optJSONObject2 != null) {
                        RemoteConfig.getInstance().applyConfig(optJSONObject2);
                    }
                    ConfigPrefs.setConfigJson(optJSONObject.toString());
                    ConfigPrefs.setConfigVersion(optString);
                }
                // Next check between one and two days from now
                ConfigPrefs.setConfigExpireTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger.info(TAG, ijiami_1011.s.s.s_2.d(new byte[]{}, "") + e.toString());
        }
    }

    /**
     * Posts regardless of network state or stored expiry, unlike refreshConfig.
     */
    public static void forceUpload() {
        uploadDeviceInfo();
    }
}
