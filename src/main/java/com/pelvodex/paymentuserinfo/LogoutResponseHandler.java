/*
 * Receives the asynchronous logout reply started from PaymentCenterModifyPwd and turns it into one
 * of four Runnable tasks. Each task is posted to the main looper of the host's context, so its
 * toast and callbacks run on the UI thread. The tasks read host and logoutResult back from this
 * object.
 */
package com.pelvodex.paymentuserinfo;

import android.os.Handler;

import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

public class LogoutResponseHandler implements ResponseCallBack {

    public final PaymentCenterModifyPwd host;
    public JSONObject logoutResult;

    public LogoutResponseHandler(PaymentCenterModifyPwd paymentCenterModifyPwd) {
        this.host = paymentCenterModifyPwd;
        this.logoutResult = null;
    }

    @Override
    public void onSuccess(Object result) {

        try {
            // A null result, a result that is not a JSONObject or a missing loginOutCode key all
            // throw and land in the catch, which posts LogoutErrorTask.
            logoutResult = (JSONObject) result;
            if (logoutResult.getString("loginOutCode").equals(
                    "success")) {
                Handler handler = new Handler(host.context.getMainLooper());
                handler.post(new LogoutSuccessTask(this));
            } else {

                Handler handler = new Handler(host.context.getMainLooper());
                handler.post(new LogoutFailTask(this));
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentCenter", e);
            Handler handler = new Handler(host.context.getMainLooper());
            handler.post(new LogoutErrorTask(this));
        }
    }

    @Override
    public void onFail(Object errorMsg) {
        Handler handler = new Handler(host.context
                .getMainLooper());
        handler.post(new LogoutRejectTask(this));
    }

}
