/*
 * Encrypts and decrypts short strings with an asymmetric key pair stored under a fixed alias in a
 * platform KeyStore, carrying ciphertext as Base64 text. Both encrypt and decrypt load the store
 * and call ensureKeyExists, so the pair is generated on first use. encrypt then uses the
 * certificate's public key, and decrypt uses the stored private key. Key generation picks one of
 * two routes by API level: a KeyPairGeneratorSpec builder below Android M, or a builder reached
 * entirely through reflection from M onward. Both public methods are static synchronized, so calls
 * to them run one at a time.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.runtime.strings.StringDecryptor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {

	/**
	 * Provider, algorithm, transformation and alias names all come from StringDecryptor at class
	 * load; the shared alias ties encrypt, decrypt and key creation to the same store entry.
	 */
	private static final String KEYSTORE_PROVIDER = StringDecryptor.decrypt(new byte[] {}, "");
	private static final String KEY_ALGORITHM = StringDecryptor.decrypt(new byte[] {}, "");
	private static final String CIPHER_TRANSFORMATION = StringDecryptor.decrypt(new byte[] {}, "");
	private static final String KEY_ALIAS = StringDecryptor.decrypt(new byte[] {}, "");

	/**
	 * Set by decodeEmptyString during class initialisation, after KEYSTORE_PROVIDER because static
	 * fields initialise in textual order; decoding zero bytes gives an empty string, and the
	 * fallback on failure is also empty.
	 */
	public static final String EMPTY = decodeEmptyString();

	public static synchronized String encrypt(Context context, String original) throws Exception {
		String result;

		Cipher input = Cipher.getInstance(CIPHER_TRANSFORMATION);
		KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
		// load(null) initialises a provider-backed store with no stream or password; the store
		// must be loaded before containsAlias, getCertificate or getKey can be used.
		keyStore.load(null);
		//如果没有key,则创建一个
		ensureKeyExists(context, keyStore);
		Certificate cert = keyStore.getCertificate(KEY_ALIAS);
		// Stays null when no certificate exists under the alias, for example when generation
		// failed inside ensureKeyExists, which logs instead of throwing.
		result = null;
		if (null != cert) {
			input.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
			// The plaintext is encoded with a charset named by StringDecryptor, and decrypt must
			// use the same charset to restore the text; Base64.DEFAULT output may contain line
			// breaks, which Base64.decode accepts.
			result = Base64.encodeToString(input.doFinal(original.getBytes(
					StringDecryptor.decrypt(new byte[] {}, ""))), Base64.DEFAULT);
		}
		return result;
	}

	public static synchronized String decrypt(Context context, String secret) throws Exception {
		Cipher output = Cipher.getInstance(CIPHER_TRANSFORMATION);
		KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
		keyStore.load(null);
		//如果没有key,则创建一个
		ensureKeyExists(context, keyStore);
		// Unlike encrypt, a missing key is not checked here: any failure in getKey, init, decoding
		// or doFinal propagates to the caller as an exception.
		PrivateKey key = (PrivateKey) keyStore.getKey(KEY_ALIAS, null);
		output.init(Cipher.DECRYPT_MODE, key);
		byte[] bytes = Base64.decode(secret, Base64.DEFAULT);
		byte[] decryptBytes = output.doFinal(bytes);
		return new String(decryptBytes,
				StringDecryptor.decrypt(new byte[] {}, ""));
	}

	private static String decodeEmptyString() {
		String result = "";
		byte[] bytesEmpty = new byte[] {};
		try {
			result = new String(bytesEmpty, StringDecryptor.decrypt(new byte[] {}, ""));
		} catch (Exception e) {
			String msgException = e.getMessage();
			Logger.error(KEYSTORE_PROVIDER, msgException);
		}
		return result;
	}

	//如果没有key,则创建一个
	private static void ensureKeyExists(Context context, KeyStore keyStore) {
		// Any Throwable from generation, including a LinkageError or reflection failure, is logged
		// and swallowed, so callers continue and fail later if the key is still absent.
		try {
			// A pair is generated only when the alias is absent, so repeated calls reuse the same
			// keys and earlier ciphertext stays decryptable.
			if (!keyStore.containsAlias(KEY_ALIAS)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					createKeyPairLegacy(context);
				} else {
					createKeyPairViaReflection();
				}
			}
		} catch (Throwable e) {
			Logger.error(KEYSTORE_PROVIDER, StringDecryptor.decrypt(new byte[] {}, ""), e);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static void createKeyPairLegacy(Context context) throws KeyStoreException,
			NoSuchProviderException, NoSuchAlgorithmException,
			InvalidAlgorithmParameterException {
		// Create new key if needed
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();
		// The certificate is valid from the moment of creation until one year later; the serial
		// number 1337 is set on the same spec.
		end.add(Calendar.YEAR, 1);
		KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
				.setAlias(KEY_ALIAS)
				.setSubject(new X500Principal(StringDecryptor.decrypt(new byte[] {}, "")))
				.setSerialNumber(BigInteger.valueOf(1337))
				.setStartDate(start.getTime())
				.setEndDate(end.getTime())
				.build();
		KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecryptor.decrypt(new byte[] {}, ""), KEYSTORE_PROVIDER);
		generator.initialize(spec);
		// generateKeyPair with the KeyStore provider stores the new pair under the spec's alias as
		// a side effect; the returned pair itself is not kept.
		generator.generateKeyPair();
	}

	/**
	 * Builds the key spec from Android M onward without compile-time references. A builder class
	 * is constructed with the alias and an int made from two constants, two setters are each given
	 * a String array of constants, and build is called. The resulting spec goes to a generator's
	 * initialize method looked up by name. Every class, field and method name is resolved at run
	 * time, so any one that is absent throws here and ensureKeyExists logs it.
	 */
	private static void createKeyPairViaReflection() throws ClassNotFoundException,
			NoSuchFieldException,
			IllegalAccessException, InvocationTargetException, InstantiationException,
			NoSuchMethodException, InvalidAlgorithmParameterException,
			NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
		// Create new key if needed
		Class<?> builderClass = Class.forName(StringDecryptor.decrypt(new byte[] {}, ""));
		Constructor<?> builderConstructor = builderClass.getConstructor(String.class, Integer.TYPE);

		Class<?> constantsClass =
				Class.forName(StringDecryptor.decrypt(new byte[] {}, ""));
		int baseFlags = constantsClass.getDeclaredField(StringDecryptor.decrypt(new byte[] {}, "")).getInt(null);
		int extraFlags = constantsClass.getDeclaredField(StringDecryptor.decrypt(new byte[] {}, "")).getInt(null);

		// The two int constants are combined with bitwise OR into the single int argument of the
		// (String, int) constructor.
		Object builder = builderConstructor.newInstance(KEY_ALIAS, extraFlags | baseFlags);

		Class[] firstSetterParams = new Class[1];
		firstSetterParams[0] = String[].class;
		builderClass.getMethod(StringDecryptor.decrypt(new byte[] {}, ""),
				firstSetterParams).invoke(builder,
				new Object[] {new String[] {
						(String) constantsClass.getDeclaredField(
								StringDecryptor.decrypt(new byte[] {}, "")).get(null),
						(String) constantsClass.getDeclaredField(StringDecryptor.decrypt(new byte[] {}, "")).get(null)}});

		Class[] secondSetterParams = new Class[1];
		secondSetterParams[0] =	String[].class;
		builderClass.getMethod(StringDecryptor.decrypt(new byte[] {}, ""),
				secondSetterParams)
				.invoke(builder, new Object[] {new String[] {
						(String) constantsClass.getDeclaredField(StringDecryptor.decrypt(new byte[] {}, "")).get(null)}});

		Class[] buildParams = new Class[0];
		Object spec = builderClass.getMethod(StringDecryptor.decrypt(new byte[] {}, ""), buildParams)
				.invoke(builder);

		Class<?> generatorClass = Class
				.forName(StringDecryptor.decrypt(new byte[] {}, ""));
		Class[] factoryParams = new Class[2];
		factoryParams[0] = String.class;
		factoryParams[1] = String.class;
		// The static factory is invoked with a null receiver and takes an algorithm name and the
		// provider name.
		KeyPairGenerator generator = (KeyPairGenerator) generatorClass.getMethod(StringDecryptor.decrypt(new byte[] {}, ""),
				factoryParams).invoke(null,
				StringDecryptor.decrypt(new byte[] {}, ""),
				KEYSTORE_PROVIDER);

		Class[] initParams = new Class[1];
		initParams[0] = AlgorithmParameterSpec.class;
		generatorClass.getMethod(StringDecryptor.decrypt(new byte[] {}, ""),
				initParams)
				.invoke(generator, spec);

		generator.generateKeyPair();
	}
}
