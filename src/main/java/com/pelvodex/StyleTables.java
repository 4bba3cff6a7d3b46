/*
 * Holds static lookup tables read by index elsewhere. cornerRadii, strokeWidths and
 * backgroundColors each have 16 slots, while overlayAlphas, colorSchemes, gradientColors and
 * gradientStops each have 10. Each gradientStops row has as many stops as the colorSchemes row at
 * the same index: three, except row 8, which has four.
 */
package com.pelvodex;

/**
 * 按钮样式常量表
 */
public final class StyleTables {

	public static final float cornerRadii[] = { 3.0F, 3.0F, 3.0F, 3.0F, 5.0F, 3.0F, 3.0F, 18.0F, 18.0F,
			5.0F, 5.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F };
	public static final int strokeWidths[] = { 8, 8, 4, 4, -1, 12, 12, -1, -1, -1, -1, -1, 0, 0, 0, 0 };
	public static final int backgroundColors[] = { -16749391, -16761484, -16749391, -16766120, -1,
			-16749391, -16761484, -194295, -6873052, -15568442, -16033611, -6965796, -657931, -3355444,
			-1, -3355444 };
	public static final int overlayAlphas[] = { -1, -1, -1, -1, 0, 0, 0, 0, 0, 0 };
	public static final int colorSchemes[][] = {
			{ -10303937, -13655552, -9584818 },
			{ -11881683, -14513662, -14513662 },
			{ -12805904, -14186789, -15568442 },
			{ -13991189, -15045681, -16033611 },
			{ -11818241, -13067277, -14053914 },
			{ -14582560, -13726992, -12804866 },
			{ -854539, -1643540, -2367263 },
			{ -2892837, -1972505, -855309 },
			{ -10705958, -10705958, -10705958, -10705958 },
			{ -16746013, -16751172, -16758134 } };
	/**
	 * Each row's last value is copied from ScreenConfig when StyleTables is first initialized, so
	 * later changes to those ScreenConfig fields do not show up here.
	 */
	public static final float gradientColors[][] = {
			{ 0.0F, 0.0F, 0.0F, ScreenConfig.rowHeight }, { 0.0F, 0.0F, 0.0F, ScreenConfig.rowHeight },
			{ 0.0F, 0.0F, 0.0F, ScreenConfig.rowHeight }, { 0.0F, 0.0F, 0.0F, ScreenConfig.rowHeight },
			{ 0.0F, 0.0F, 0.0F, ScreenConfig.fieldHeight }, { 0.0F, 0.0F, 0.0F, ScreenConfig.fieldHeight },
			{ 0.0F, 0.0F, 0.0F, ScreenConfig.fieldHeight }, { 0.0F, 0.0F, 0.0F, ScreenConfig.fieldHeight },
			{ 0.0F, 0.0F, 0.0F, ScreenConfig.screenHeight }, { 0.0F, 0.0F, 0.0F, ScreenConfig.buttonHeight } };
	public static final float gradientStops[][] = { 
			{ 0.0F, 0.95F, 1.0F }, 
			{ 0.0F, 0.95F, 1.0F },
			{ 0.0F, 0.5F, 1.0F }, 
			{ 0.0F, 0.5F, 1.0F }, 
			{ 0.0F, 0.5F, 1.0F },
			{ 0.0F, 0.5F, 1.0F }, 
			{ 0.0F, 0.5F, 1.0F }, 
			{ 0.0F, 0.5F, 1.0F },
			{ 0.0F, 0.25F, 0.5F, 1.0F }, 
			{ 0.0F, 0.5F, 1.0F } };
	/**
	 * Fifteen rows, unlike the ten-row tables above; most rows have four entries but rows 7 and 8
	 * have five, so code reading by column must not assume a fixed width.
	 */
	public static final int buttonIds[][] = { { 1018, 1019, -1, -1 }, { 4000, 4001, -1, -1 },
			{ 4002, 4003, -1, -1 }, { 1036, 1037, -1, -1 }, { 1007, -1, -1, 1008 },
			{ 4005, 4006, -1, -1 }, { 4007, 4008, -1, -1 }, { 1006, 1005, 1004, -1, -1 },
			{ 1006, 1005, 1004, -1, -1 }, { 1024, 1024, -1, -1 }, { 1025, 1025, -1, -1 },
			{ 4012, 4013, -1, -1 }, { 4014, 4015, -1, -1 }, { 1013, 1013, -1, -1 },
			{ 1013, 1014, 1014, -1 } };
 
}
