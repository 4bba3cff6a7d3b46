/*
 * Runs on the main thread when the server answered with a loginOutCode other than success. It
 * dismisses the progress dialog, reports failed to the host's logout callback when one is
 * registered, and shows a retry toast.
 */
package com.pelvodex.paymentmain.view;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentLog;

public class LogoutFailTask implements Runnable {
	private LogoutCallback logoutCallback;

	public LogoutFailTask(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	@Override
	public void run() {
		((ProgressDialog) logoutCallback.dialog).dismiss();
		// Same steps as LogoutExceptionTask and LogoutNetworkFailTask; only the log text differs.
		if (PaymentCenterInstance.getInstance(logoutCallback.window.context).getLogoutCallback() != null) {
			PaymentCenterInstance.getInstance(logoutCallback.window.context).getLogoutCallback().onLogoutFail("failed");
		}
		PaymentLog.getInstance().d("注销失败111~~~~~~~~");
		Toast.makeText(logoutCallback.window.context, "注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
	}
}
