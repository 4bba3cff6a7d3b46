/*
 * Shows a long toast from any thread by posting it to the context's main looper, so the toast
 * appears later rather than before showToast returns.
 */
package com.pelvodex;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 显示Toast
 *
 */
public class ToastUtil {

	public static void showToast(final Context context, final String msg){
		Handler handler = new Handler(context.getMainLooper());
		// 运行在UI线程中来触发Toast
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
}
