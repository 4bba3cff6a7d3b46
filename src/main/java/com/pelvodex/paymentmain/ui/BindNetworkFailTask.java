/*
 * Runs on the main thread when the bind request itself fails (BindResponseCallBack.onFail). It
 * hides the progress dialog if it is showing and shows a toast asking the user to check the
 * network and retry.
 */
package com.pelvodex.paymentmain.ui;

import com.pelvodex.paymentmain.util.PaymentToast;

class BindNetworkFailTask implements Runnable {
    private final BindResponseCallBack callBack;

    public BindNetworkFailTask(BindResponseCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        if (callBack.listener.dialog != null && callBack.listener.dialog.isShowing()) {
            callBack.listener.dialog.dismiss();
        }
        PaymentToast.ToastShort(callBack.listener.context, "绑定失败，请检查网络稍后重试。");
    }
}
