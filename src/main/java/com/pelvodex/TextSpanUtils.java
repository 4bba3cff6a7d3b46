/*
 * Builds a SpannableString from up to three concatenated parts, paints it all black, then recolors
 * the middle part with a color given as text; small string helpers support it.
 */
package com.pelvodex;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 复杂字体显示
 */
public final class TextSpanUtils {
	/**
	 * 拼接第一、三、四个参数，第三个参数的文字使用第二个参数指定的颜色。
	 */
	public static SpannableString buildColoredText(String passiveExpired,
			String serialNumber, String merchantName, String apiName) {

		String text = "";
		int startIndex;
		int endIndex;
		if (!isEmpty(passiveExpired)) {
			text = (new StringBuilder(String.valueOf(text))).append(
					passiveExpired).toString();
		}
		if (!isEmpty(merchantName)) {
			text = (new StringBuilder(String.valueOf(text)))
					.append(merchantName).toString();
		}
		if (!isEmpty(apiName)) {
			text = (new StringBuilder(String.valueOf(text)))
					.append(apiName).toString();
		}
		SpannableString spannablestring = new SpannableString(text);
		int prefixLen;
		if (isEmpty(passiveExpired)) {
			prefixLen = 0;
		} else {
			prefixLen = passiveExpired.length();
		}
		if (isEmpty(merchantName)) {
			startIndex = 0;
		} else {
			startIndex = merchantName.length();
		}
		// The colored range is the merchantName segment: with passiveExpired "Pay " and
		// merchantName "Shop", it spans indices 4 to 8.
		endIndex = prefixLen + startIndex;
		// The whole text starts black.
		spannablestring.setSpan(new ForegroundColorSpan(0xff000000), 0, text
				.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		if (isEmpty(serialNumber))
			return spannablestring;
		String colorSpec = serialNumber;
		// Six-character values and anything not in the named list get a leading #, so "ff0000"
		// becomes "#ff0000" while "red" stays as is; Color.parseColor throws
		// IllegalArgumentException for anything it still cannot parse.
		if (serialNumber.length() == 6 || !isNamedColor(serialNumber)) {

			colorSpec = "#" + serialNumber;
		}

		spannablestring.setSpan(new ForegroundColorSpan(Color
				.parseColor(colorSpec)), prefixLen, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannablestring;
	}

	/**
	 * Returns "" for null or strings of two characters or fewer; "[ab]" yields "ab".
	 */
	public static final String stripFirstAndLast(String s) {
		String result = "";
		if (s != null && s.length() > 2) {
			result = s.substring(1, s.length() - 1);
		}
		return result;
	}

	public static final boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Matches case-insensitively, so "RED" counts; null or empty input gives false.
	 */
	public static final boolean isNamedColor(String s) {
		boolean ret = false;
		if (!isEmpty(s)) {
			String namedColors[] = { "black", "darkgray", "gray", "lightgray",
					"white", "red", "green", "blue", "yellow", "cyan", "magenta" };
			for (int i = 0; i < namedColors.length; i++) {
				if (namedColors[i].equalsIgnoreCase(s)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
}
