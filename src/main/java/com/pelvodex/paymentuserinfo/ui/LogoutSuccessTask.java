/*
 * Completes a successful logout on the main thread. It closes the loading dialog, shows a success
 * toast, and clears the shared login user. It then passes the server's JSON text to the app's
 * logout callback if one is registered, optionally starts the login flow, and finishes the hosting
 * Activity.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;

/**
 * 注销成功时，需要执行的任务
 */
public class LogoutSuccessTask implements Runnable {

	/** 外部类的成员 */
	public final LogoutCallback callback;

	public LogoutSuccessTask(LogoutCallback callback) {
		super();
		this.callback = callback;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		ProgressDialog dlg = (ProgressDialog) UsercenterLayout
				.loadingDialogOf(this.callback.layout);
		dlg.dismiss();
		Toast
				.makeText(UsercenterLayout.contextOf(this.callback.layout),
						"注销成功", Toast.LENGTH_SHORT).show();
		// Anything that later reads NOW_LOGIN_USER, such as refreshUserInfo or AvatarLoader, will
		// see null after this.
		PaymentConstants.NOW_LOGIN_USER = null;

		if (PaymentCenterInstance.getInstance(this.callback.layout.getContext())
				.getLogoutCallback() != null) {
			// responseOf is non-null here because onSuccess stores the response before it posts
			// this task.
			PaymentCenterInstance.getInstance(this.callback.layout.getContext())
					.getLogoutCallback().onLogoutSuccess(
							LogoutCallback.responseOf(this.callback).toString());
		}
		Log.d("这是用户中心", "注销成功111~~~~~~~~");
		// go2Login is called before the screen closes; the final cast requires the layout's
		// context to be an Activity.
		if (PaymentConstants.isAuto2Login) {
			PaymentCenterInstance.getInstance(
					UsercenterLayout.contextOf(this.callback.layout))
					.go2Login(UsercenterLayout.contextOf(this.callback.layout));
		}
		((Activity) UsercenterLayout.contextOf(this.callback.layout)).finish();
	}
}
