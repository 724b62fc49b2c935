/*
 * Computes message digests of strings and byte arrays and renders them as hexadecimal text.
 * Strings are first turned into bytes with a charset chosen by name in getBytesWithCharset. The
 * bytes then go to a MessageDigest obtained through getDigest, which is created fresh on each call
 * so no digest state is shared between callers. toHex converts the raw digest bytes by looking up
 * each nibble in a lowercase or uppercase table. toHexDigest takes its own path, formatting the
 * digest as a BigInteger instead of using the tables.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.runtime.strings.StringDecryptor;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final String TAG =
            StringDecryptor.decrypt(new byte[]{}, "");
    /**
     * Lookup table indexed by a nibble value 0–15, used when toHex is asked for lowercase; every
     * hex helper in this class passes true, so HEX_UPPER is reached only when an outside caller
     * passes false.
     */
    private static final char[] HEX_LOWER =
            "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER =
            "0123456789ABCDEF".toCharArray();

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that keeps only
     * its message, so the digest helpers need no throws clause and an unknown algorithm name
     * surfaces when the helper is called.
     */
    public static MessageDigest getDigest(String id) {
        try {
            return MessageDigest.getInstance(id);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestToBytes(String base) {
        return digestWithPrimary(
                getBytesWithCharset(base,
                        StringDecryptor.decrypt(new byte[]{}, "")));
    }

    public static String hashStringHex(String base) {
        return toHex(digestToBytes(base), true);
    }

    public static String defaultHexOfString(String base) {
        return toHex(digestWithDefault(base), true);
    }

    public static String hashHexOfString(String base) {
        return toHex(digestStringBytes(base), true);
    }

    public static byte[] digestStringBytes(String base) {
        return digestWithSecondary(
                getBytesWithCharset(base,
                        StringDecryptor.decrypt(new byte[]{}, "")));
    }

    /**
     * Returns "" for null or empty input without hashing; otherwise hashes the bytes in the
     * platform default charset through toHexDigest.
     */
    public static String safeHash(String val) {
        if (TextUtils.isEmpty(val)) return "";
        return toHexDigest(val.getBytes());
    }

    public static String hashBytesHex(byte[] bytes) {
        return toHex(digestWithPrimary(bytes), true);
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(StringDecryptor.decrypt(new byte[]{}, ""));
    }

    public static String hashBytesHexAlt(byte[] bytes) {
        return toHex(digestWithSecondary(bytes), true);
    }

    /**
     * Hashes content and formats the digest as a BigInteger using a format string from
     * StringDecryptor, then lowercases it; null input, or any exception (logged under TAG), yields
     * the empty string.
     */
    public static String toHexDigest(byte[] content) {
        String digest = "";
        if (content != null) {
            try {
                final MessageDigest digester = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, ""));
                digester.update(content);
                // Signum 1 makes the digest read as an unsigned magnitude, so a first byte of 0x80
                // or above does not produce a negative number.
                final BigInteger digestInteger = new BigInteger(1, digester.digest());
                digest = String.format(
                        StringDecryptor.decrypt(new byte[]{}, ""), digestInteger);
            } catch (Exception e) {
                Logger.error(TAG, StringDecryptor.decrypt(new byte[]{}, "") + e);
            }
        }
        return digest.toLowerCase();
    }

    private static MessageDigest newPrimaryDigest() {
        return getDigest(StringDecryptor.decrypt(new byte[]{}, ""));
    }

    private static MessageDigest newSecondaryDigest() {
        return getDigest(StringDecryptor.decrypt(new byte[]{}, ""));
    }

    public static byte[] digestWithSecondary(byte[] bytes) {
        return newSecondaryDigest().digest(bytes);
    }

    public static byte[] digestWithPrimary(byte[] bytes) {
        return newPrimaryDigest().digest(bytes);
    }

    public static String toHex(byte[] content, boolean lowercase) {
        return new String(encodeHex(content, lowercase ? HEX_LOWER : HEX_UPPER));
    }

    /**
     * Each input byte yields two chars, high nibble first: byte 0x3C gives table[3] then
     * table[12], which is "3c" with the lowercase table. The output is twice the input length, so
     * an empty array gives an empty string.
     */
    private static char[] encodeHex(byte[] content, char[] polar) {
        final int length = content.length;
        final char[] result = new char[length << 1];
        int c = 0;
        for (int i = 0; i < length; i++) {
            // Masking with 0xF0 before the unsigned shift keeps the index within 0–15 for negative
            // bytes: (byte)0xA5 widens to 0xFFFFFFA5, masks to 0xA0 and shifts to 10.
            result[c++] = polar[(0xF0 & content[i]) >>> 4];
            result[c++] = polar[0x0F & content[i]];
        }
        return result;
    }

    /**
     * Returns null, rather than throwing, both for a null string and for an unsupported charset
     * name, so callers pass null bytes on to the digest in those cases.
     */
    private static byte[] getBytesWithCharset(String base, String typeName) {
        if (base == null) {
            return null;
        }
        try {
            return base.getBytes(typeName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] digestWithDefault(String content) {
        return getDefaultDigest()
                .digest(
                        getBytesWithCharset(content,
                                StringDecryptor.decrypt(new byte[]{}, "")));
    }
}
