/*
 * Performs AES encryption and decryption with one fixed key, through two Cipher objects built once
 * in the static initializer and shared by encrypt and decrypt.
 */
package com.peldevik.sdk.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */
public class CryptoUtil {
	private static String AES_KEY = "AES_KEY_16_BYTES";
	public static String ENCRYPT_TAG = "en";
	public static String DECRYPT_TAG = "de";
	private static Cipher ecipher;
	private static Cipher dcipher;
	static {
		try {
			byte[] raw = AES_KEY.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// The bare algorithm name leaves mode and padding to the provider's defaults.
			ecipher = Cipher.getInstance("AES");
			ecipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			dcipher = Cipher.getInstance("AES");
			dcipher.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (Exception e) {
			// On failure the error is only printed; the ciphers stay null, so later calls fail
			// inside their try and return null.
			e.printStackTrace();
		}
	}

	public static byte[] decrypt(byte[] encrypted) {
		try {
			// Any failure, such as bad padding or a wrong block length, gives null instead of an
			// exception.
			return dcipher.doFinal(encrypted);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] encrypt(byte[] plain) {
		try {
			return ecipher.doFinal(plain);
		} catch (Exception e) {
			return null;
		}
	}
}
