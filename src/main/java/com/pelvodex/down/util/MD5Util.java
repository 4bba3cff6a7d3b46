/*
 * Computes the MD5 digest of a file, given by path or as an open stream, and renders it through
 * ByteToHex as 32 uppercase hex characters. Both readers hash in 1024-byte chunks and return null
 * instead of throwing when opening, reading or hashing fails.
 */
package com.pelvodex.down.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {
    public final static char HEXDIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /* 取得指定路径的文件 MD5 的值 */
    public static String GetFileMD5(String filePath) {
        MessageDigest digest = null;
        InputStream fis = null;
        byte[] buffer = new byte[1024];
        int len = 0;

        try {
            fis = new FileInputStream(filePath);
            digest = MessageDigest.getInstance("MD5");

            // read returns -1 at end of file, which ends the loop; a zero count cannot occur with
            // this non-empty buffer.
            while ((len = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            fis.close();
            return ByteToHex(digest.digest());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String GetFileMD5(FileInputStream inputStream) {
        MessageDigest digest = null;
        byte[] buffer = new byte[1024];
        int len = 0;

        try {
            digest = MessageDigest.getInstance("MD5");

            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            // The caller's stream is closed here on success, so it cannot be reused afterwards.
            inputStream.close();
            return ByteToHex(digest.digest());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 字节转换为16进制的字符串 */
    public static String ByteToHex(byte[] byteSrc) {
        // An empty array yields an empty string.
        StringBuilder sb = new StringBuilder(byteSrc.length * 2);
        for (int i = 0; i < byteSrc.length; i++) {
            // Masking before the unsigned shift keeps the index in 0..15 even for negative bytes:
            // -1 is 0xFF, so 0xF0 >>> 4 gives 15 and 'F', and the low nibble 0x0F gives 'F' again.
            sb.append(HEXDIGITS[(byteSrc[i] & 0XF0) >>> 4]);
            sb.append(HEXDIGITS[byteSrc[i] & 0X0F]);
        }
        return sb.toString();
    }

}
