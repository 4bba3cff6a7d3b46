/*
 * Encrypts a string with DES and returns the ciphertext as Base64: encryptString turns the text
 * into bytes, encrypt runs them through a cipher keyed from the constructor's string, and
 * encodeBytes encodes the result. Key and text both use the platform default charset, and the key
 * factory and cipher are rebuilt on every call.
 */
package com.pelvodex;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher2 {
    public byte[] key;
  
    public DesCipher2(String key) {  
        this.key = key.getBytes();  
    }  
  
    public byte[] encrypt(byte[] data) throws InvalidKeyException,  
            NoSuchAlgorithmException, InvalidKeySpecException,  
            BadPaddingException, IllegalBlockSizeException,  
            NoSuchPaddingException {  
        SecureRandom sr = new SecureRandom();  
        // DESKeySpec reads only the first 8 key bytes and throws InvalidKeyException when there
        // are fewer than 8.
        DESKeySpec deskey = new DESKeySpec(key);  
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");  
        SecretKey secretkey = keyFactory.generateSecret(deskey);  
        // A bare "DES" name leaves mode and padding to the provider's defaults.
        Cipher cipher = Cipher.getInstance("DES");  
        cipher.init(Cipher.ENCRYPT_MODE, secretkey, sr);  
        return cipher.doFinal(data);  
    }  
  
    public static String encodeBytes(byte[] bytes) {  
        // Null input yields null instead of an exception.
        if (bytes == null) {  
            return null;  
        }  
        Base64Encoder encoder = new Base64Encoder();  
        return encoder.encode(bytes);  
    }  
  
    public String encryptString(String strMing) throws InvalidKeyException,  
            NoSuchAlgorithmException, InvalidKeySpecException,  
            BadPaddingException, IllegalBlockSizeException,  
            NoSuchPaddingException {  
        byte[] byteMing = strMing.getBytes();  
        byte[] byteMi = this.encrypt(byteMing);  
        return encodeBytes(byteMi);  
    } 
}
