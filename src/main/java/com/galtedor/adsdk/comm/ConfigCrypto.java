package com.galtedor.adsdk.comm;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The config server's "config" field: the config's JSON text, UTF-8, in Base64 (the cache file uses
 * the same encoding, see FileUtils). A field that is not Base64 decodes to null.
 */
public final class ConfigCrypto {

    private ConfigCrypto() {
    }

    public static String decrypt(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encrypt(String config) {
        return Base64.encodeToString(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
