/*
 * SHA256withRSA signing and verification over the UTF-8 bytes of a string, with keys and
 * signatures passed as text through Base642. sign and verify use the same algorithm and charset,
 * so a signature from sign verifies only when the content and the key pair match.
 */
package com.pelvodex;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSignUtil {
    public static String sign(String content, String privateKey) {
        String charset = "utf-8";
        String signType = "RSA";
        String signAlgorithms = "SHA256WithRSA";
        try {
            // The private key must be PKCS#8 encoded; any failure here or later prints the stack
            // trace and makes sign return null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base642.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(signType);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance(signAlgorithms);

            signature.initSign(priKey);

            signature.update(content.getBytes(charset));


            byte[] signed = signature.sign();

            return Base642.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean verify(String content, String sign,
                                 String publicKey) {
        String charset = "utf-8";
        String signType = "RSA";
        String signAlgorithms = "SHA256WithRSA";
        try {
            // The public key must be X.509 encoded; bad keys, malformed signatures and lookup
            // errors are all caught and reported as false, the same as a mismatch.
            KeyFactory keyFactory = KeyFactory.getInstance(signType);
            byte[] encodedKey = Base642.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(
                    encodedKey));

            java.security.Signature signature = java.security.Signature
                    .getInstance(signAlgorithms);

            signature.initVerify(pubKey);
            signature.update(content.getBytes(charset));

            return signature.verify(Base642.decode(sign));

        } catch (Exception e) {
            Log.e("支付宝出现问题", e.toString());
            e.printStackTrace();

        }

        return false;
    }

}
