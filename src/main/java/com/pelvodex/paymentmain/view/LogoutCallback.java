/*
 * Receives the logout response and posts one of four Runnables to a Handler on the main looper, so
 * the dialog, toast and window work run on the UI thread whichever thread delivers the callback.
 * Only a loginOutCode equal to "success" goes to LogoutSuccessTask. Any other code goes to
 * LogoutFailTask, any exception while reading the response goes to LogoutExceptionTask, and onFail
 * goes to LogoutNetworkFailTask.
 */
package com.pelvodex.paymentmain.view;

import android.os.Handler;

import com.pelvodex.AlertProgressDialog;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

public class LogoutCallback implements ResponseCallBack {
	public final MmyFloatWindow window;
	public final AlertProgressDialog dialog;
	private JSONObject result = null;

	public LogoutCallback(MmyFloatWindow window,
			AlertProgressDialog alertProgressDialog) {
		this.window = window;
		this.dialog = alertProgressDialog;
	}

	/**
	 * Lets LogoutSuccessTask read the JSON that onSuccess stored.
	 */
	public static JSONObject getResult(LogoutCallback callback) {
		return callback.result;
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			result = (JSONObject) obj;
			if (result.getString("loginOutCode").equals("success")) {// 注销成功
				new Handler(window.context.getMainLooper()).post(new LogoutSuccessTask(this));
			} else {
				new Handler(window.context.getMainLooper()).post(new LogoutFailTask(this));
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("PaymentCenter", e);
			new Handler(window.context.getMainLooper()).post(new LogoutExceptionTask(this));
		}
	}

	@Override
	public void onFail(Object t) {
		new Handler(window.context.getMainLooper()).post(new LogoutNetworkFailTask(this));
	}
}
