package com.pelvodex;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the SDK's private key (1024 bit, PKCS#1 padding, 117-byte blocks, Base64 out);
 * the pay centre decrypts with the public half.
 */
public class RsaUtil {
	public static final String PRIVATE_KEY = "MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgEAAoGBAMantHNmV2mwEClcDRi9d5CZtGndwEitYzuRZyZxBjl1OBn59rRcLPW9XOVZUDHSsgf6VN1cysSUlLEja7pLiiadf58W9rW6/9ek7wdD4y5+fez9dTrFcL1QSM0MA+p4lzgguCA7ZqR44jdj01zyJniEts1CoEMDFbrgjSmZQytnAgMBAAECgYEAi0PWhXAhp73+FoCpzcZFo+GdUPpcapbjEkeFALYLnwxGIC/Ue+yCuGPgVAig58zFckJUbDs5C0b+VpB2XUvHtL2jvU1UaGt04+Oeg4byBv6Ti45A3lF0qTdKl8g69nequN3QrSIdOM5JC0RbGqkfIPSzCFeLGSCTiFYVYG9bEMECQQDw61sXUlyjR4oKzIT855o7Shu8UIsYVajjRcZG0XbjLXzyxCIN4UXrBm03OfrYSYCamrtJjSMrg0q5P+ZVO3K7AkEA0xcUbheAGPA/6hc8ZXEXzY1b1MyItC1AfU4vzx9Kg7WvisvbqRKR4trM6GgtQUIk9aHyzMqj2xFL3BH8JAFNRQJBANl4OfOlXwXsj8kLsIfyMCCQ1tR4B/bha+Arnb1TWvPanc0uCmdpEAoE9RVC+xG91563SZQtGLAwhYUPD0Wksf0CQQCV0/rvTYThrp1fFZEL26LuhlhZCbg6UyhECJwMooQsSmhH1vyZ3BFqeK0ahN8iQ8WiB4oj6+0zz+oNUUKrd7UVAkEA79SNd6eATDT8CE3EiDUnfyRC4DXSvMDfLwpTj4jcOCPgQlQlqH6SQNBbhCvW75T8mrLOt3hnzmNKNV2bSf0CRQ==";

	public static String encryptWithPrivateKey(String plain) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] data = plain.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += 117) {
				out.write(cipher.doFinal(data, i, Math.min(117, data.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
