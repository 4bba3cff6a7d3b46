package com.pelvodex;

import com.unionpay.mobile.android.pboctransaction.AppIdentification;

import java.util.ArrayList;

/**
 * Utility class for Card-related data processing operations.
 * Provides common helpers for hex conversion, string trimming, and AID parsing.
 */
public final class CardDataUtils {

    /**
     * Trims trailing "F" characters from a string.
     *
     * @param src source string
     * @return trimmed string
     */
    public static String trimTrailingF(String src) {
        return trimSuffix(src, "F");
    }

    /**
     * Trims trailing "00" pairs from a string.
     *
     * @param src source string
     * @return trimmed string
     */
    public static String trimTrailingZeros(String src) {
        return trimSuffix(src, "00");
    }

    /**
     * Generic method to trim a specific suffix from a string (case-insensitive).
     *
     * @param src       source string
     * @param suspected suffix to trim
     * @return trimmed string
     */
    public static String trimSuffix(String src, String suspected) {
        if (src != null && suspected != null) {
            // A string no longer than the suffix comes back unchanged. For example, "F" stays "F".
            if (src.length() <= suspected.length()) {
                return src;
            }

            // Strips repeatedly: "12FFF" with "F" gives "12", "000" with "00" gives "0", and "FF"
            // with "F" gives "".
            while (src.length() >= suspected.length()
                    && src.substring(src.length() - suspected.length(), src.length()).equalsIgnoreCase(suspected)) {
                src = src.substring(0, src.length() - suspected.length());
            }
        }
        return src;
    }

    /**
     * Converts byte array to uppercase hex string.
     *
     * @param data byte array to convert
     * @return hex string in uppercase
     */
    public static final String toHexString(byte[] data) {
        // Null data throws NullPointerException here. An empty array returns null because len 0 is
        // rejected.
        return toHexString(data, data.length);
    }

    /**
     * Converts the first len bytes of a byte array to an uppercase hex string.
     *
     * @param data byte array to convert
     * @param len  number of bytes to convert
     * @return hex string in uppercase, or null if data is null or len is not positive
     */
    public static final String toHexString(byte[] data, int len) {
        StringBuilder buffer = new StringBuilder("");
        // A len greater than data.length throws ArrayIndexOutOfBoundsException in the loop.
        if (data == null || len <= 0)
            return null;

        for (int i = 0; i < len; i++) {
            // The 0xFF mask stops sign extension, so byte -1 gives "FF". Single digits get a
            // leading 0, so 10 gives "0A".
            String hex = Integer.toHexString(0xFF & data[i]);
            if (hex.length() < 2) {
                buffer.append(0);
            }

            buffer.append(hex);
        }

        return buffer.toString().toUpperCase();
    }

    /**
     * Converts hex string to byte array.
     * Handles null and empty strings gracefully.
     *
     * @param data hex string to convert
     * @return byte array or null if input is invalid
     */
    public static final byte[] hexToBytes(String data) {
        byte[] buffer = null;
        if (data != null && !data.equals("")) {
            data = data.toUpperCase();
            String hs = "0123456789ABCDEF";
            // A trailing odd character is ignored, so "ABC" gives one byte, 0xAB. Null or ""
            // returns null.
            int len = data.length() / 2;
            char[] chars = data.toCharArray();
            buffer = new byte[len];

            for (int n = 0; n < len; n++) {
                // The high nibble is shifted left 4 and ORed with the low nibble. For example,
                // "1F" gives 0x1F.
                buffer[n] = (byte) ((byte) hs.indexOf(chars[n * 2]) << 4 | (byte) hs.indexOf(chars[n * 2 + 1]));
            }
        }

        return buffer;
    }

    /**
     * Checks if an Application Identification (AID) is new (not already in the list).
     *
     * @param list list of existing AIDs
     * @param aid  AID to check
     * @return true if the AID is new, false if it already exists
     */
    public static boolean isNewIdentification(ArrayList<AppIdentification> list, String aid) {
        // A null list or aid counts as not new.
        if (list == null || aid == null)
            return false;

        for (AppIdentification appId : list) {
            if (appId.a().equalsIgnoreCase(aid))
                return false;
        }

        return true;
    }

    /**
     * Parses Application Identifications (AID list) from SE chip response.
     * Extracts AIDs from the response data when status word is "9000" (success).
     *
     * @param data SE chip response data containing AID list
     * @return ArrayList of AppIdentification objects, or null if data is null or not longer than 4 characters
     */
    public static final ArrayList<AppIdentification> parseAppIdentifications(String data) {
        ArrayList<AppIdentification> identifications = null;
        // Needs more than the 4-character status word, so "9000" alone returns null. Any other
        // status word yields an empty list, not null.
        if (data != null && data.length() > 4) {
            identifications = new ArrayList<AppIdentification>();
            String statusWord = data.substring(data.length() - 4);
            if (statusWord != null && statusWord.equalsIgnoreCase("9000")) {
                data = data.substring(0, data.length() - 4);
                int index = 0;

                while (data != null && data.length() > 0 && index != -1) {
                    index = data.indexOf("61", index);
                    if (index == -1)
                        break;

                    // Read here as "61", two hex chars of template length, two of AID length, then
                    // the AID. Lengths are in bytes, so hex chars are doubled. A "61" starting in
                    // the last 5 characters makes these substrings throw.
                    String szTemp = data.substring(index + 2, index + 4);
                    String aidLength = data.substring(index + 4, index + 6);
                    String aid = "";
                    // The AID is taken only when it ends at or before the end of data.
                    // Otherwise it stays empty and is skipped below.
                    if (index + 6 + Integer.parseInt(aidLength, 16) * 2 <= data.length()) {
                        aid = data.substring(index + 6, index + 6 + Integer.parseInt(aidLength, 16) * 2);
                    }

                    // continue after this template, or just after the "61" tag if the length runs past the end
                    int start = index + 2;
                    // For example, template length "0A" at index 0 moves index to 2 + 20 = 22.
                    index = start + Integer.parseInt(szTemp, 16) * 2;
                    if (index > data.length())
                        index = start;

                    aid = aid.trim();
                    // An AID is kept only if it is longer than 8 hex chars, is not the excluded
                    // AID, and is not already listed (case-insensitive).
                    if (aid.length() > 8 && !aid.equalsIgnoreCase("A0000003334355502D4D4F42494C45")
                            && CardDataUtils.isNewIdentification(identifications, aid))
                        identifications.add(new AppIdentification(aid, null));
                }
            }
        }

        return identifications;
    }
}
