package com.pelvodex.paymentpay;

import android.widget.Toast;

public class PayQueryToastRunnable implements Runnable {
    public final PayQueryCallback callback;

    public PayQueryToastRunnable(PayQueryCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // Runs on the handler, which lets the toast come from a network callback.
        Toast.makeText(callback.main, "实际支付成功", Toast.LENGTH_SHORT).show();
    }
}
