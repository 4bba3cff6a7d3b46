/*
 * Receives the result of the logout request sent by PaymentUsercenterContro.loginout. It posts one
 * of three tasks on a Handler bound to the context's main looper: LogoutSuccessTask,
 * LogoutFailTask or LogoutErrorTask. Those tasks read this handler's context and progress dialog
 * to close the dialog, show a toast and notify the center's logout callback.
 */
package com.pelvodex.paymentmain.ui;

import android.content.Context;
import android.os.Handler;

import com.pelvodex.AlertProgressDialog;
import com.pelvodex.paymentmain.business.ResponseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销请求的callback处理器
 */
class LogoutResponseHandler implements ResponseCallBack {

    final Context context;
    /**
     * The dialog that loginout showed before sending the request; each result task dismisses it.
     */
    final AlertProgressDialog progressDialog;

    /**
     * @param context      上下文
     * @param dialog       进度dialog
     */
    public LogoutResponseHandler(PaymentUsercenterContro paymentUsercenterContro, Context context, AlertProgressDialog dialog) {
        this.context = context;
        this.progressDialog = dialog;


    }

    @Override
    public void onSuccess(Object o) {

        final JSONObject result = (JSONObject) o;
        try {
        // If loginOutCode is missing, getString throws JSONException. Only the stack trace is
        // printed and no task is posted, so the dialog stays open and no callback is told.
        if(result.getString("loginOutCode").equals("success")){
            new Handler(context.getMainLooper()).post(new LogoutSuccessTask(this,result));
        }else {
            new Handler(context.getMainLooper()).post(new LogoutFailTask(this));

        }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFail(Object o) {

        new Handler(context.getMainLooper()).post(new LogoutErrorTask(this));

    }
}
