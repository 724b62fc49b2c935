package com.milavex.sdk;

import java.security.MessageDigest;

/**
 * Converts strings into MD5 hex digests.
 */
public final class Md5Hasher {

    /**
     * @return lowercase hex MD5 of the UTF-8 bytes, or null if the input is null or hashing fails.
     */
    public static String md5Hex(String string) {
        if (string == null) {
            return null;
        }
        char hexDigits[] = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] bytes = string.getBytes("UTF-8");
            // MessageDigest looks up algorithm names case-insensitively.
            MessageDigest instance = MessageDigest.getInstance("md5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            int i = 0;
            // A 16-byte digest yields 32 hex characters.
            char[] hexChars = new char[(digest.length * 2)];
            for (byte b : digest) {
                int i2 = i + 1;
                // High nibble first. Masking with 15 undoes sign extension, so byte 0xAB gives 'a'
                // then 'b'.
                hexChars[i] = hexDigits[(b >>> 4) & 15];
                i = i2 + 1;
                hexChars[i2] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Throwable th) {
            AdLogger.e("md5 error: ", th);
            return null;
        }
    }
}
