package com.pelvodex.paymentmain.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.pelvodex.ToastUtil;

/**
 * Toasts from any thread: they are posted to the main looper.
 */
public class PaymentToast {
	public static void ToastLong(Context context, String msg) {
		ToastUtil.showToast(context, msg);
	}

	public static void ToastShort(final Context context, final String msg) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
