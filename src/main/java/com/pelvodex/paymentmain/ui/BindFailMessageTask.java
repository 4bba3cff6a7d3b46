/*
 * Runs on the main thread when the server refuses the bind. It hides the progress dialog if it is
 * showing and shows a short failure toast with the server's message appended.
 */
package com.pelvodex.paymentmain.ui;

import com.pelvodex.paymentmain.util.PaymentToast;

class BindFailMessageTask implements Runnable {
    private final BindResponseCallBack callBack;
    private final String message;

    public BindFailMessageTask(BindResponseCallBack callBack, String message) {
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
