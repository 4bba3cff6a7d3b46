/*
 * Main-thread task that LogoutResponseHandler posts when reading the logout result throws. It
 * reports failure with the fixed reason "failed" to any registered logout callback and shows a
 * short "logout failed, check network" toast.
 */
package com.pelvodex.paymentuserinfo;

import android.widget.Toast;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;

public class LogoutErrorTask implements Runnable {
    public final LogoutResponseHandler response;

    public LogoutErrorTask(LogoutResponseHandler logoutResponseHandler) {
        this.response = logoutResponseHandler;
    }

    @Override
    public void run() {
        if (PaymentCenterInstance.getInstance(response.host).getLogoutCallback() != null) {
            PaymentCenterInstance.getInstance(response.host).getLogoutCallback()
                    .onLogoutFail("failed");
        }
        Toast.makeText(response.host.context, "注销失败，请检查网络稍后重试",
                Toast.LENGTH_SHORT).show();

    }
}
