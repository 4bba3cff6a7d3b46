package com.pelvodex;

/**
 * Text sizes (sp), sizes in pixels and the button text colours of the bank-card pages.
 */
public final class Dimens {
    public static float textSize = 16.0f;
    public static float fieldTextSize = 16.0f;
    public static float textSizeNormal = 18.0f;
    public static float dialogTextSize = 16.0f;
    public static float buttonTextSize = 18.0f;

    public static int iconSize = 40;
    public static int defaultMargin = 10;
    public static int verticalOffset = 60;
    public static int commonPadding = 10;
    public static int itemHeight = 80;
    public static int blockTopMargin = 20;
    public static int spacing = 20;
    public static int margin = 20;

    public static int buttonTextColor = 0xFFFFFFFF;
    public static int buttonTextColorPressed = 0xFFD0E4FF;
    public static int buttonTextColorDisabled = 0xFF9A9A9A;
}
