package com.pelvodex;

/**
 * Screen size and layout sizes in pixels of the bank-card pages. offsetX is the title bar and
 * progress background colour, offsetY the colour of the title bar divider.
 */
public final class ScreenConfig {
    public static int screenWidth = 720;
    public static int screenHeight = 1280;
    public static int dialogWidth = 480;
    public static int buttonHeight = 96;
    public static int rowHeight = 88;
    public static int rowHeightSmall = 72;
    public static int fieldHeight = 80;
    public static int inputHeight = 60;
    public static int itemHeight = 80;
    public static int leftMargin = 20;
    public static int lineWidth = 2;
    public static int gapSmall = 40;
    public static int paddingLarge = 30;
    public static int paddingSmall = 24;
    public static int radiusLarge = 20;
    public static int spacingMedium = 20;
    public static int spacingSmall = 10;
    public static int strokeSmall = 4;
    public static int textSizeSmall = 16;
    public static int offsetX = 0xFF2F6FC6;
    public static int offsetY = 0xFFFFFFFF;
}
