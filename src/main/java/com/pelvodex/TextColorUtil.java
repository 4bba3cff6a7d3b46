/*
 * Wraps text in a SpannableString with one foreground color over its whole length. The color comes
 * from a semicolon-separated list of hex codes written without the # sign, or is a default when
 * none applies. isNamedColor matches a fixed set of color names, ignoring case.
 */
package com.pelvodex;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;

public final class TextColorUtil
{
    static {
        new HashMap<>();
    }

    public static SpannableString applyColor(String text, String colorStr)
    {
        // This default is kept when colorStr is null or no entry parses.
        int colorInt = -10066330;
        SpannableString styledText = new SpannableString(text);
        // Applied first so that the null case still returns colored text; the later span covers
        // the same range.
        styledText.setSpan(new ForegroundColorSpan(colorInt), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (colorStr == null)
            return styledText;
        // the last parsable hex color before the first named color wins
        for (String color : colorStr.split(";")) {
            if (isNamedColor(color))
                break;
            // Entries that fail to parse are skipped silently; for example, "ff0000;zz;red;00ff00"
            // ends with ff0000, because zz fails and red stops the loop.
            try {
                colorInt = Color.parseColor("#" + color);
            } catch (Exception localException) {
            }
        }
        styledText.setSpan(new ForegroundColorSpan(colorInt), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return styledText;
    }

    public static final boolean isNamedColor(String color) {
        if (!TextSpanUtils.isEmpty(color)) {
            String[] namedColors = { "black", "darkgray", "gray", "lightgray", "white", "red", "green", "blue", "yellow", "cyan", "magenta" };

            for (String nc : namedColors) {
                if (nc.equalsIgnoreCase(color)) {
                    return true;
                }
            }
        }
        return false;
    }
}
