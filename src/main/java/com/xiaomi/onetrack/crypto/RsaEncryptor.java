/*
 * Encrypts byte arrays with a public key through a javax.crypto Cipher. encryptWithPublicKey uses
 * the built-in Base64 string PUBLIC_KEY, decoded with AdLoadSuccessRunnable.decodeBase64 and
 * parsed as an X.509 key spec. encryptWithKey instead takes caller-supplied encoded key bytes.
 * Both log and return null when any step fails.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.runtime.strings.StringDecryptor;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, "");
    public static final String PUBLIC_KEY = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String CIPHER_TRANSFORMATION = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String PROVIDER = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String KEY_ALGORITHM = StringDecryptor.decrypt(new byte[]{}, "");

    /**
     * Although declared to throw Exception, every Exception is caught, so a bad key, an
     * unavailable provider or input the cipher rejects all come back as null.
     */
    public static byte[] encryptWithPublicKey(byte[] input) throws Exception {
        byte[] result;
        try {
            RSAPublicKey publicKey = loadPublicKey(PUBLIC_KEY);
            // The provider is named explicitly here, whereas encryptWithKey lets the platform
            // choose one.
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION, PROVIDER);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(input);
        } catch (Exception e) {
            result = null;
            Logger.error(
                    Logger.buildTag(TAG),
                    StringDecryptor.decrypt(new byte[]{}, ""), e);
        }
        return result;
    }

    /**
     * The cast throws ClassCastException if the encoded key is not an RSAPublicKey; encryptWithKey
     * catches that like any other failure.
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) factory.generatePublic(spec);
    }

    public static byte[] encryptWithKey(byte[] keyBytes, byte[] input) {
        byte[] result;
        try {
            RSAPublicKey publicKey = parsePublicKey(keyBytes);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(input);
        } catch (Exception e) {
            result = null;
            Logger.error(TAG, StringDecryptor.decrypt(new byte[]{}, ""), e);
        }
        return result;
    }

    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        KeyFactory factory;
        X509EncodedKeySpec encodedKeySpec =
                new X509EncodedKeySpec(AdLoadSuccessRunnable.decodeBase64(publicKeyStr));
        // From Android P onward the factory comes from the default provider; earlier versions
        // request PROVIDER by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            factory = KeyFactory.getInstance(KEY_ALGORITHM);
        } else {
            factory = KeyFactory.getInstance(KEY_ALGORITHM, PROVIDER);
        }
        return (RSAPublicKey) factory.generatePublic(encodedKeySpec);
    }
}
