package com.pelvodex.paymentpay;

public class PaySuccessRunnable implements Runnable {
    public final PaySuccessCallback callback;

    public PaySuccessRunnable(PaySuccessCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // The pay state is set to 0 before the result query starts, on a pool thread.
        MMYPayMain.setPayState(callback.main, 0);
        MMYPayMain.queryPayResult(callback.main);
    }
}
