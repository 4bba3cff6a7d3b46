/*
 * Returns the current epoch time in milliseconds as a decimal string.
 */
package com.pelvodex;

public class TimeUtils {

    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
