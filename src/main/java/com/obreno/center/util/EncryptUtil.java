package com.obreno.center.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密: DES with a fixed key, stored as Base64, so decrypt(encrypt(s)) gives s back.
 */
public class EncryptUtil {

	private static final SecretKeySpec KEY = new SecretKeySpec("wawapkey".getBytes(StandardCharsets.UTF_8), "DES");

	/**
	 * Returns null when s is null.
	 */
	public static String encrypt(String s) {
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			return Base64.encodeToString(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * An empty string gives an empty string; null or text that was not made by encrypt gives null.
	 */
	public static String decrypt(String s) {
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			return new String(cipher.doFinal(Base64.decode(s, Base64.NO_WRAP)), StandardCharsets.UTF_8);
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
}
