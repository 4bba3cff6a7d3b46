/*
 * Hashes the salt bytes followed by the password bytes, both encoded as UTF-8, with MD5. It
 * returns the 16-byte digest as 32 lowercase hex digits, or null if any step throws, including on
 * a null argument.
 */
package com.pelvodex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String hash(String passwordSalt, String passwordStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(passwordSalt.getBytes("UTF8"));
            String res = "";
            byte[] temp = md5.digest(passwordStr.getBytes("UTF8"));
            for (int i = 0; i < temp.length; i++) {
                // OR with 0xffffff00 forces eight hex digits, so substring(6) keeps the last two:
                // byte 0x0a gives ffffff0a, then 0a.
                res += Integer.toHexString((0x000000ff & temp[i]) | 0xffffff00)
                        .substring(6);
            }
            return res;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
