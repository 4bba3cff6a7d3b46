package com.pelvodex.paymentpay;

import com.pelvodex.paymentmain.ui.pay.MMYInstance;

public class PayCancelRunnable implements Runnable {
    public final PayCancelListener listener;

    public PayCancelRunnable(PayCancelListener listener) {
        this.listener = listener;
    }

    public void run() {
        // Cancelling records the same false payResult as a submitted give-up reason, but asks for
        // no reason.
        MMYInstance.payResult = false;
        MMYPayMain.finishPay(listener.main);
    }
}
