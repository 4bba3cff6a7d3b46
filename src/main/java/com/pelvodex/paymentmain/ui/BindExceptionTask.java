/*
 * Runs on the main thread after the bind reply could not be read, for example a wrong type or a
 * missing key. It hides the listener's progress dialog if it is showing and shows a short failure
 * toast that ends with the exception message.
 */
package com.pelvodex.paymentmain.ui;

import com.pelvodex.paymentmain.util.PaymentToast;

class BindExceptionTask implements Runnable {
    private final BindResponseCallBack callBack;
    private final String message;

    public BindExceptionTask(BindResponseCallBack callBack, String message) {
        this.callBack = callBack;
        this.message = message;
    }

    @Override
    public void run() {
        if (callBack.listener.dialog != null && callBack.listener.dialog.isShowing()) {
            callBack.listener.dialog.dismiss();
        }
        PaymentToast.ToastShort(callBack.listener.context, "绑定失败，" + message);
    }
}
