/*
 * Main-thread task that LogoutResponseHandler posts when the server replies but loginOutCode is
 * not "success". It reports "failed" to any registered logout callback and shows a short failure
 * toast.
 */
package com.pelvodex.paymentuserinfo;

import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;

public class LogoutFailTask implements Runnable {

    public final LogoutResponseHandler response;

    public LogoutFailTask(LogoutResponseHandler logoutResponseHandler) {
        this.response = logoutResponseHandler;
    }

    @Override
    public void run() {
        if (PaymentCenterInstance.getInstance(response.host).getLogoutCallback() != null) {
            PaymentCenterInstance.getInstance(response.host).getLogoutCallback()
                    .onLogoutFail("failed");
        }
        // Unlike the success task, this one does not finish the host activity, so the user stays
        // on the screen.
        Toast.makeText(response.host.context, "注销失败，请检查网络稍后重试",
                Toast.LENGTH_SHORT).show();
    }
}
