package com.pelvodex;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored account fields (database, SD card, channel file). Deterministic, so an
 * encrypted value can be looked up; null and "" stay "".
 */
public class FieldCrypto {
	public static final SecretKeySpec KEY = new SecretKeySpec("pelvodex.paycent".getBytes(), "AES");

	public static String encrypt(String plain) {
		if (plain == null || plain.length() == 0) {
			return "";
		}
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt(String encrypted) {
		if (encrypted == null || encrypted.length() == 0) {
			return "";
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, KEY);
		return cipher;
	}
}
