/*
 * Main-thread task that completes a successful logout. It shows a success toast, clears the global
 * logged-in user and passes the server's JSON text to any registered logout callback. It then
 * optionally opens login and closes the password activity.
 */
package com.pelvodex.paymentuserinfo;

import android.app.Activity;
import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;

public class LogoutSuccessTask implements Runnable {
    public final LogoutResponseHandler response;

    public LogoutSuccessTask(LogoutResponseHandler logoutResponseHandler) {
        this.response = logoutResponseHandler;
    }

    @Override
    public void run() {
        Toast.makeText(response.host.context, "注销成功", Toast.LENGTH_SHORT)
                .show();
        // The user is cleared before the callback, so listeners already see no logged-in user.
        PaymentConstants.NOW_LOGIN_USER = null;
        if (PaymentCenterInstance.getInstance(response.host).getLogoutCallback() != null) {
            PaymentCenterInstance.getInstance(response.host).getLogoutCallback()
                    .onLogoutSuccess(response.logoutResult.toString());
        }
        if (PaymentConstants.isAuto2Login) {
            PaymentCenterInstance.getInstance(response.host.context).go2Login(response.host.context);

        }
        ((Activity) response.host).finish();
    }
}
