package com.ixvovo.openadsdk.support.util.crypto;

import android.util.Base64;

/**
 * Base64 with the android.util.Base64 flags (2 = no line breaks).
 */
public class ByteCodec {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
