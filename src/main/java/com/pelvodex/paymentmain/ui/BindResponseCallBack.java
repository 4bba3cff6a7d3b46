/*
 * Receives the result of the completeInfo bind request started by BindSubmitClickListener. It
 * turns each outcome into a task posted on PaymentUsercenterContro.myHandler, so every UI change
 * happens on the main thread. Acceptance, a server refusal, an unreadable reply and a transport
 * failure each map to their own task.
 */
package com.pelvodex.paymentmain.ui;

import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

class BindResponseCallBack implements ResponseCallBack {
    /**
     * The posted tasks read this listener to reach the progress dialog, the context and the
     * controller's bind prompt.
     */
    final BindSubmitClickListener listener;

    public BindResponseCallBack(BindSubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object mObj) {
        try {
            JSONObject result = (JSONObject) mObj;
            // A result that is not a JSONObject, or one without completeCode or message, throws
            // here and is handled by the catch below.
            if (result.getString("completeCode").equals("success")) {
                PaymentUsercenterContro.myHandler.post(new BindSuccessTask(this));
            } else {
                final String message = result.getString("message");
                PaymentUsercenterContro.myHandler.post(new BindFailMessageTask(this, message));
            }
        } catch (Exception e) {
            final String msg = e.getMessage();
            PaymentLog.getInstance().E("PaymentUserContro", e);
            PaymentUsercenterContro.myHandler.post(new BindExceptionTask(this, msg));
        }
    }

    @Override
    public void onFail(Object mObj) {
        // The failure object is ignored; every transport failure shows the same network message.
        PaymentUsercenterContro.myHandler.post(new BindNetworkFailTask(this));
    }
}
