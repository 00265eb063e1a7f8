package com.obreno.center.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 密码加密: AES-GCM under a key that the device's key store makes on first use and never hands out, stored as
 * Base64 of the IV and the sealed text, so decrypt(encrypt(s)) gives s back on this install.
 */
public class EncryptUtil {

	private static final String KEY_STORE = "AndroidKeyStore";
	private static final String KEY_ALIAS = "EncryptUtil";
	private static final int IV_LENGTH = 12;

	/**
	 * Returns null when s is null.
	 */
	public static String encrypt(String s) {
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key());
			byte[] sealed = cipher.doFinal(s.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(cipher.getIV(), IV_LENGTH + sealed.length);
			System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null, an empty string or text that was not made by encrypt under this install's key gives null.
	 */
	public static String decrypt(String s) {
		try {
			byte[] in = Base64.decode(s, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * MD5 as 32 lower-case hex digits.
	 */
	public static String md5(String s) {
		return HttpRequestUtil.MD5(s).toLowerCase();
	}

	/**
	 * The key store's AES key for the passwords, made the first time it is asked for.
	 */
	private static synchronized SecretKey key() throws Exception {
		KeyStore store = KeyStore.getInstance(KEY_STORE);
		store.load(null);
		if (store.containsAlias(KEY_ALIAS)) {
			return (SecretKey) store.getKey(KEY_ALIAS, null);
		}
		KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
		generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.build());
		return generator.generateKey();
	}
}
