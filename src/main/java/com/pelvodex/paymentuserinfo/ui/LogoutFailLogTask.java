/*
 * Runs on the main thread when LogoutCallback.onFail reports that the logout request itself
 * failed. It closes the loading dialog, reports "failed" to any registered app logout callback,
 * and shows the retry toast. The user stays logged in and the screen stays open.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;

/**
 * 注销请求失败时执行的任务
 */
public class LogoutFailLogTask implements Runnable {

	/** 外部类的成员 */
	public final LogoutCallback callback;

	public LogoutFailLogTask(LogoutCallback callback) {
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
		Log.d("这是用户中心", "注销失败444~~~~~~~~");
		if (PaymentCenterInstance.getInstance(this.callback.layout.getContext())
				.getLogoutCallback() != null) {
			PaymentCenterInstance.getInstance(this.callback.layout.getContext())
					.getLogoutCallback().onLogoutFail("failed");
		}
		Toast.makeText(UsercenterLayout.contextOf(this.callback.layout),
				"注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
	}

}
