/*
 * Finishes a successful logout on the main thread. It dismisses the dialog, confirms with a toast,
 * clears the logged-in user and removes the floating window. It then hands the response JSON to
 * the host's logout callback and opens the login screen when auto-login is on.
 */
package com.pelvodex.paymentmain.view;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;

public class LogoutSuccessTask implements Runnable {
	private LogoutCallback logoutCallback;
	
	public LogoutSuccessTask(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	@Override
	public void run() {
		((ProgressDialog) logoutCallback.dialog).dismiss();
		Toast.makeText(logoutCallback.window.context, "注销成功", Toast.LENGTH_SHORT).show();
		// Once the user is cleared, a later tap on change account only shows the
		// already-logged-out toast.
		PaymentConstants.NOW_LOGIN_USER = null;
		logoutCallback.window.close();
		if (PaymentCenterInstance.getInstance(logoutCallback.window.context).getLogoutCallback() != null) {
			PaymentCenterInstance.getInstance(logoutCallback.window.context).getLogoutCallback().onLogoutSuccess(LogoutCallback.getResult(logoutCallback).toString());
		}
		if (PaymentConstants.isAuto2Login) {
			PaymentCenterInstance.getInstance(logoutCallback.window.context).go2Login(logoutCallback.window.context);
		}

		PaymentLog.getInstance().d("注销成功111~~~~~~~~");
	}
}
