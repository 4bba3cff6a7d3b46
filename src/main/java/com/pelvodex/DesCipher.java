/*
 * Holds a DES encrypt cipher and a DES decrypt cipher built from one string key; callers encrypt
 * bytes, or a string whose result comes back as hex text through toHex. Only the first eight key
 * bytes count, and shorter keys are filled with zero bytes.
 */
package com.pelvodex;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密工具
 *
 */
public class DesCipher {
	public Cipher encryptCipher = null;
	public Cipher decryptCipher = null;

	public DesCipher(String key) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		Key ke = buildKey(key.getBytes());
		// "DES" with no mode or padding takes the provider's default transformation for both
		// ciphers.
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, ke);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, ke);
	}

	/**
	 * Byte -1 becomes 255 after adding 256 and prints as "ff"; byte 10 is below 16, so it gets a
	 * leading zero and prints as "0a". The output is therefore always twice as long as the input.
	 */
	public String toHex(byte[] input) {
		StringBuffer sb = new StringBuffer(input.length * 2);
		int in;
		for (int i = 0, len = input.length; i < len; i++) {
			in = input[i];
			while (in < 0) {
				in = in + 256;
			}
			if (in < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(in, 16));
		}
		return sb.toString();
	}

	public byte[] encrypt(byte[] input) throws IllegalBlockSizeException,
			BadPaddingException {
		return encryptCipher.doFinal(input);
	}

	public String encryptToHex(String input)
			throws IllegalBlockSizeException, BadPaddingException {
		return toHex(encrypt(input.getBytes()));
	}

	/**
	 * Key "abc" gives the bytes a, b, c followed by five zero bytes, while a ten-byte key loses
	 * its last two bytes.
	 */
	public final Key buildKey(byte[] arrB) {
		byte[] newKey = new byte[8];
		for (int i = 0; (i < arrB.length) && (i < 8); i++) {
			newKey[i] = arrB[i];
		}
		return new SecretKeySpec(newKey, "DES");
	}
}
