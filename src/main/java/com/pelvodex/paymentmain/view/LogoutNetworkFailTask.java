/*
 * Runs on the main thread when the logout request itself failed through onFail. It dismisses the
 * progress dialog, reports failed to the host's logout callback if one is set, and shows a retry
 * toast.
 */
package com.pelvodex.paymentmain.view;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentLog;

public class LogoutNetworkFailTask implements Runnable {
	private LogoutCallback logoutCallback;
	
	public LogoutNetworkFailTask(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	@Override
	public void run() {
		((ProgressDialog) logoutCallback.dialog).dismiss();
		// Checked for null because the host may not have registered a logout callback.
		if (PaymentCenterInstance.getInstance(logoutCallback.window.context).getLogoutCallback() != null) {
			PaymentCenterInstance.getInstance(logoutCallback.window.context).getLogoutCallback().onLogoutFail("failed");
		}
		PaymentLog.getInstance().d("注销失败444~~~~~~~~");
		Toast.makeText(logoutCallback.window.context, "注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
	}
}
