package com.pelvodex.paymentmain.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

public class PaymentScreenUtil {
	public static int dip2Px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Height of the status bar: the top of the activity's visible frame (0 for other contexts). */
	public static int getScreenRect(Context context) {
		if (!(context instanceof Activity)) {
			return 0;
		}
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}
}
