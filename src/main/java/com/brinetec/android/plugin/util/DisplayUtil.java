package com.brinetec.android.plugin.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

	public static int dpToPx(Context context, int dp) {
		return dipToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int spToPx(Context context, int sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** Width and height of the screen in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
