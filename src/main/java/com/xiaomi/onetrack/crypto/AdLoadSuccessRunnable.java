package com.xiaomi.onetrack.crypto;

import android.util.Base64;

/**
 * Base64 (no line breaks) for the keys and ids that go to and come from the server.
 */
public class AdLoadSuccessRunnable {

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
