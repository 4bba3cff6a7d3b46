/*
 * Receives the server's answer to a logout request and chooses which UI task to post to the main
 * thread. onSuccess stores the JSON response, then posts LogoutSuccessTask when loginOutCode is
 * "success", LogoutFailTask for any other code, and LogoutExceptionTask if reading the response
 * throws. onFail posts LogoutFailLogTask. The success task reads the stored response back through
 * responseOf.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.os.Handler;

import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

/**
 * 注销请求的回调
 */
public class LogoutCallback implements ResponseCallBack {
	/** 服务器返回的数据 */
	public JSONObject response;

	/** 外部类的成员 */
	public final UsercenterLayout layout;

	public LogoutCallback(UsercenterLayout layout) {
		this.layout = layout;
		this.response = null;
	}

	/**
	 * Static accessor used by LogoutSuccessTask; it returns null until onSuccess has stored a
	 * response.
	 */
	public static JSONObject responseOf(LogoutCallback callback) {
		return callback.response;
	}

	/**
	 * @see com.pelvodex.paymentmain.business.ResponseCallBack#onSuccess(java.lang.Object)
	 */
	@Override
	public void onSuccess(Object data) {
		try {
			// A payload that is not a JSONObject throws ClassCastException, and a missing
			// loginOutCode key throws from getString; both go to LogoutExceptionTask.
			this.response = (JSONObject) data;
			String logoutCode = this.response.getString("loginOutCode");
			// The match is exact and case-sensitive, so "SUCCESS" counts as a failure.
			if (logoutCode.equals("success")) {
				// 注销成功
				Handler handler = new Handler(UsercenterLayout
						.contextOf(this.layout).getMainLooper());
				handler.post(new LogoutSuccessTask(this));
			} else {
				// 注销失败
				Handler handler = new Handler(UsercenterLayout
						.contextOf(this.layout).getMainLooper());
				handler.post(new LogoutFailTask(this));
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("PaymentCenter", e);
			// 注销失败
			Handler handler = new Handler(UsercenterLayout
					.contextOf(this.layout).getMainLooper());
			handler.post(new LogoutExceptionTask(this));
		}
	}

	/**
	 * @see com.pelvodex.paymentmain.business.ResponseCallBack#onFail(java.lang.Object)
	 */
	@Override
	public void onFail(Object data) {
		Handler handler = new Handler(
				UsercenterLayout.contextOf(this.layout).getMainLooper());
		handler.post(new LogoutFailLogTask(this));
	}
}
