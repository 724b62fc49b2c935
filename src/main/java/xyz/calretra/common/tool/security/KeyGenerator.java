package xyz.calretra.common.tool.security;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Makes AES keys for AesUtil.
 */
public class KeyGenerator {

    /**
     * A new random 128-bit AES key, Base64 without line breaks.
     */
    public static String generateAesKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
