/*
 * Runs on the main thread when the server answers with a loginOutCode other than "success". It
 * dismisses the loading dialog, passes "failed" to the app's logout callback when one is
 * registered, and tells the user to retry. The login user and the screen are left unchanged.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;

/**
 * 服务器返回注销失败时执行的任务
 */
public class LogoutFailTask implements Runnable {

	/** 外部类的成员 */
	public final LogoutCallback callback;

	public LogoutFailTask(LogoutCallback callback) {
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
		if (PaymentCenterInstance.getInstance(this.callback.layout.getContext())
				.getLogoutCallback() != null) {
			PaymentCenterInstance.getInstance(this.callback.layout.getContext())
					.getLogoutCallback().onLogoutFail("failed");
		}
		Log.d("这是用户中心", "注销失败111~~~~~~~~");
		Toast.makeText(UsercenterLayout.contextOf(this.callback.layout),
				"注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();

	}
}
