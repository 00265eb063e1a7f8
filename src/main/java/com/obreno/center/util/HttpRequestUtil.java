/*
 * Computes MD5 digests of strings as upper-case hex text. EncryptUtil.md5 lower-cases the result.
 */
package com.obreno.center.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpRequestUtil {

	/**
	 * MD5 of the UTF-8 bytes as 32 upper-case hex digits.
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02X keeps leading zeros and treats bytes as unsigned: 0x0A gives "0A" and -1
				// gives "FF". So 16 bytes always give 32 digits.
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
}
