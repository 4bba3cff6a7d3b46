package com.pelvodex;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the bank-card pay activity for a result: the order's "tn" and the server "mode".
 */
public final class UnionPayLauncher {
	public static final int REQUEST_CODE = 10;

	public static void startPay(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
