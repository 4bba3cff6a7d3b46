/*
 * Static helpers that produce an MD5 hex digest of text and a Base64 string of its UTF-8 bytes.
 */
package com.pelvodex;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CryptoUtils {
    /**
     * Returns an empty string if MD5 is unavailable, and a null text throws.
     */
    public static String md5Hex(String text) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        // Each char is cast to a byte, so only its low 8 bits reach the digest; text outside
        // Latin-1 therefore hashes differently from its UTF-8 bytes.
        char[] chars = text.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        bytes = messageDigest.digest(bytes);
        StringBuffer buffer = new StringBuffer();
        int j = 0;
        while (j < bytes.length) {
            // Masking gives 0..255, and values below 16 get a leading zero, so each byte yields
            // two hex digits and the result is 32 chars; 0x0A becomes "0a".
            int x = bytes[j] & 0xFF;
            if (x < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(x));
            j++;
        }

        return buffer.toString();
    }

    public static String encodeBase64(String text) {
        byte[] bytes = null;
        try {
            bytes = text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // bytes stays null only if UTF-8 is unsupported, and then null is returned.
        if (bytes != null) {
            return new Base64Encoder().encodeToString(bytes);
        }
        return null;
    }
}
