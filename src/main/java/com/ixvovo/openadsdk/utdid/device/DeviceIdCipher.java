/*
 * Holds one fixed key, built in the constructor with ByteCodec flag 2, and hands strings to
 * BannerAdLoader for encryption and decryption.
 */
package com.ixvovo.openadsdk.utdid.device;

import com.ixvovo.openadsdk.support.util.crypto.BannerAdLoader;
import com.ixvovo.openadsdk.support.util.crypto.ByteCodec;

import java.util.Random;

public class DeviceIdCipher {
    private String key;

    private static Random random = new Random();

    public DeviceIdCipher() {
        key = "";

        key = ByteCodec.encodeToString("".getBytes(), 2);
    }

    public String encrypt(String cleartext) {
        return BannerAdLoader.encrypt(key, cleartext);
    }

    /**
     * Raw bytes are first turned into a string with ByteCodec flag 2, the same flag used for the
     * key, then decrypted like decrypt's input.
     */
    public String decryptBytes(byte[] dat) {
        String str = ByteCodec.encodeToString(dat, 2);
        return BannerAdLoader.decrypt(key, str);
    }

    public String decrypt(String str) {
        return BannerAdLoader.decrypt(key, str);
    }
}
