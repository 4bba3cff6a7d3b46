/*
 * Runs on the main thread when the logout reply carries a loginOutCode other than success. It
 * dismisses the dialog, shows the failure toast and reports onLogoutFail to any registered
 * callback, just as LogoutErrorTask does.
 */
package com.pelvodex.paymentmain.ui;

import android.widget.Toast;

class LogoutFailTask implements Runnable {
    private final LogoutResponseHandler handler;

    public LogoutFailTask(LogoutResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.progressDialog.dismiss();
        Toast.makeText(handler.context,"注销失败，请检查网络稍后重试",
                Toast.LENGTH_SHORT).show();
        if(PaymentUsercenterContro.mCenterInstance.getLogoutCallback()!=null){
            PaymentUsercenterContro.mCenterInstance.getLogoutCallback().onLogoutFail("failed");
        }
    }
}
