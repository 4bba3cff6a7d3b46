/*
 * Runs on the main thread after the server accepts the bind. It hides the progress dialog and
 * shows a success toast. It then closes the controller's bind-phone prompt if it is still showing
 * and clears that field.
 */
package com.pelvodex.paymentmain.ui;

import com.pelvodex.paymentmain.util.PaymentToast;

class BindSuccessTask implements Runnable {
    private final BindResponseCallBack callBack;

    public BindSuccessTask(BindResponseCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        callBack.listener.dialog.dismiss();
        PaymentToast.ToastShort(callBack.listener.context, "绑定手机成功。");

        if (callBack.listener.contro.dialog_remindBind != null && callBack.listener.contro.dialog_remindBind.isShowing()) {
            callBack.listener.contro.dialog_remindBind.dismiss();
            callBack.listener.contro.dialog_remindBind = null;
        }
    }
}
