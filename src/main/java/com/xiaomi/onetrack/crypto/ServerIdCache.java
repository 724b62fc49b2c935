/*
 * Provides a pair of server-issued identifiers and keeps them across launches in encrypted
 * storage. getIds checks the in-memory JSON first, then the KeyStoreCipher-encrypted copy held by
 * AppInfo, and makes a network request through fetchRemoteJson only when both are absent. The
 * request sends a fresh key from AesKeyUtil.generateKey, wrapped by RsaEncryptor. The first id
 * comes back encrypted under that key and is decrypted locally before being stored as Base64 next
 * to the second id. The single instance lives in InstanceHolder.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.DeviceInfo2;
import com.xiaomi.onetrack.util.RemoteConfig;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.runtime.strings.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerIdCache {
    private static final String TAG =
            StringDecryptor.decrypt(new byte[]{}, "");

    private static final String REQUEST_PARAM_KEY =
            StringDecryptor.decrypt(new byte[]{}, "");
    private static final String SECOND_ID_KEY =
            StringDecryptor.decrypt(new byte[]{}, "");
    private static final String FIRST_ID_KEY =
            StringDecryptor.decrypt(new byte[]{}, "");
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private JSONObject cachedJson = null;
    /**
     * getIds fills and returns this same array, so each call overwrites the contents that earlier
     * callers still hold.
     */
    private String[] ids = new String[2];
    private Context context = com.xiaomi.onetrack.context.AppInfo.getContext();

    private void logIds() {
        if (Logger.debugEnabled) {
            if (!TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
                Logger.debug(TAG, StringDecryptor.decrypt(new byte[]{}, ""));
            } else {
                Logger.debug(TAG, StringDecryptor.decrypt(new byte[]{}, ""));
            }
        }
    }

    /**
     * A value read from storage is memoised in cachedJson; when the read yields null, control
     * passes to fetchRemoteJson, which can return null or EMPTY_JSON.
     */
    private JSONObject getCachedJson() {
        JSONObject target = cachedJson;
        if (target == null) {
            target = readCachedJson();
            if (target != null) {
                cachedJson = target;
            }
        }
        return target == null ? fetchRemoteJson() : target;
    }

    /**
     * Returns null both for an empty stored value and for any decryption or JSON parse failure,
     * which makes getCachedJson fall through to a network fetch.
     */
    private JSONObject readCachedJson() {
        JSONObject result;
        try {
            String encodedCache = AppInfo.getEncryptedCache();
            if (TextUtils.isEmpty(encodedCache)) {
                result = null;
            } else {
                String decryptedCache = KeyStoreCipher.decrypt(context, encodedCache);
                result = new JSONObject(decryptedCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public synchronized String[] getIds() {
        JSONObject json = getCachedJson();
        // optString yields "" for a missing key, so EMPTY_JSON or a null json both leave the two
        // ids empty.
        ids[0] = json != null ? json.optString(FIRST_ID_KEY) : "";
        ids[1] = json != null ? json.optString(SECOND_ID_KEY) : "";
        logIds();
        return ids;
    }

    public JSONObject fetchRemoteJson() {
        try {
            // EMPTY_JSON is returned without being cached, so a later getIds call tries storage
            // and the network again.
            if (DeviceInfo2.shouldSkip(TAG)) {
                return EMPTY_JSON;
            }
            // The raw key stays in this method to decrypt the reply; only its encrypted form is
            // sent.
            byte[] originalKey = AesKeyUtil.generateKey();
            byte[] encryptedKey = RsaEncryptor.encryptWithPublicKey(originalKey);
            String encryptedKeyStr = AdLoadSuccessRunnable.encodeBase64(encryptedKey);
            Map<String, String> params = new HashMap<>();
            params.put(REQUEST_PARAM_KEY, encryptedKeyStr);
            String responseStr =
                    HttpUtils.postForm(
                            RemoteConfig.getInstance().getServerUrl(),
                            params, true);
            if (!TextUtils.isEmpty(responseStr)) {
                JSONObject response = new JSONObject(responseStr);
                int respCode = response.optInt(StringDecryptor.decrypt(new byte[]{}, ""));
                JSONObject respData = response.optJSONObject(StringDecryptor.decrypt(new byte[]{}, ""));
                // The reply is used only when the code is 0, a data object is present and both ids
                // are non-empty; otherwise cachedJson keeps its earlier value.
                if (respCode == 0 && respData != null) {
                    String encryptedId = respData.optString(FIRST_ID_KEY);
                    String lastId = respData.optString(SECOND_ID_KEY);
                    if (!TextUtils.isEmpty(encryptedId) && !TextUtils.isEmpty(lastId)) {
                        byte[] currentId = AdLoadSuccessRunnable.decodeBase64(encryptedId);
                        byte[] decryptedId = AesKeyUtil.decrypt(currentId, originalKey);
                        JSONObject cachedJson = new JSONObject();
                        String decryptedIdStr = AdLoadSuccessRunnable.encodeBase64(decryptedId);
                        cachedJson.put(FIRST_ID_KEY, decryptedIdStr);
                        cachedJson.put(SECOND_ID_KEY, lastId);
                        // Memory is updated before persisting, so if KeyStoreCipher.encrypt
                        // throws, this process still serves the new ids while storage and the last
                        // fetch time remain unchanged.
                        this.cachedJson = cachedJson;

                        AppInfo.saveEncryptedCache(KeyStoreCipher.encrypt(context, cachedJson.toString()));
                        AppInfo.setLastFetchTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            String msgException = StringDecryptor.decrypt(new byte[]{}, "") + e.toString();
            Logger.error(TAG, msgException);
        }
        // Returns the field rather than the local result, which may be an earlier value or null
        // when nothing has been obtained yet.
        return cachedJson;
    }

    private ServerIdCache() {
    }

    public static ServerIdCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder is initialised on first access to getInstance, so INSTANCE is created lazily
     * once, under the JVM's class-initialisation locking.
     */
    public static final class InstanceHolder {
        private static final ServerIdCache INSTANCE = new ServerIdCache();

        private InstanceHolder() {
        }

        public static ServerIdCache getInstance() {
            return INSTANCE;
        }
    }
}
