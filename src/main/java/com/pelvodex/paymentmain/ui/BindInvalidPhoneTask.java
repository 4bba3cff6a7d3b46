/*
 * Posted by BindSubmitClickListener when the entered text is not exactly 11 characters long. It
 * shows a short toast in the listener's context, and no request is sent.
 */
package com.pelvodex.paymentmain.ui;

import com.pelvodex.paymentmain.util.PaymentToast;

class BindInvalidPhoneTask implements Runnable {
    private final BindSubmitClickListener listener;

    public BindInvalidPhoneTask(BindSubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PaymentToast.ToastShort(listener.context, "手机号必须是11位。");
    }
}
