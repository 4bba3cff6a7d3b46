/*
 * Runs three find passes over src on a single Matcher and returns true only if all three checks
 * pass.
 */
package com.pelvodex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordChecker {

	/**
	 * 检查是否同时含有小写字母和数字，且不含汉字
	 */
	public static boolean isValidPassword(String src) {
        boolean isValid = false;
        Pattern letter = Pattern.compile("[a-z]+");
        Pattern digit = Pattern.compile("[0-9]+");
        Pattern znpattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = letter.matcher(src);
        if (m.find()) {
            // reset is needed before each usePattern so that the next find scans from the start of
            // src. For example, "1a" finds 'a' at index 1, and without the reset it would miss the
            // earlier '1'.
            m.reset();
            m = m.usePattern(digit);
            if (m.find()) {
                m.reset();
                m = m.usePattern(znpattern);
                if (!m.find()) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }
}
