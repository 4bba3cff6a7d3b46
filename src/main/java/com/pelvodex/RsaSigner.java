/*
 * Signs the UTF-8 bytes of content with SHA256WithRSA, using an RSA private key in PKCS#8 form
 * obtained through Base642.decode, and returns the signature passed through Base642.encode.
 */
package com.pelvodex;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base642.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature

					.getInstance("SHA256WithRSA");

			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));

			byte[] signed = signature.sign();

			return Base642.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
