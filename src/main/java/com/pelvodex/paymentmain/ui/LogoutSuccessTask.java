/*
 * Runs on the main thread after a successful logout. It closes the progress dialog, shows a
 * success toast and clears the saved logged-in user. It then passes the server's reply, as text,
 * to any registered logout callback.
 */
package com.pelvodex.paymentmain.ui;

import android.widget.Toast;

import com.pelvodex.paymentmain.util.PaymentConstants;

import org.json.JSONObject;

class LogoutSuccessTask implements Runnable {
    private final LogoutResponseHandler handler;
    private final JSONObject result;

    public LogoutSuccessTask(LogoutResponseHandler handler, JSONObject result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        handler.progressDialog.dismiss();
        Toast.makeText(handler.context,"注销成功",
                Toast.LENGTH_SHORT).show();
        // 注销时同时清除登录时保存的用户信息
        PaymentConstants.NOW_LOGIN_USER = null;
        // With NOW_LOGIN_USER set to null, go2Ucenter opens the login screen from now on. The
        // callback receives result.toString(), which is the whole JSON reply.
        if(PaymentUsercenterContro.mCenterInstance.getLogoutCallback()!=null){
            PaymentUsercenterContro.mCenterInstance.getLogoutCallback().onLogoutSuccess(result.toString());
        }
    }
}
