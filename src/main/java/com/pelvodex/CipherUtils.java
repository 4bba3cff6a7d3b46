/*
 * Encrypts clear text with a key in one static call: each call builds a new DesCipher from the key
 * and returns its encryptToHex result, and its checked cipher exceptions pass straight to the
 * caller.
 */
package com.pelvodex;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 加密工具
 */
public class CipherUtils {
    public static String applyCipher(String clearText, String key)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException {
        return new DesCipher(key).encryptToHex(clearText);
    }
}
