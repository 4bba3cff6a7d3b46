package com.pelvodex.paymentpay;

import android.widget.Toast;

public class PayStatusToastRunnable implements Runnable {
    public final PayStatusPollCallback callback;

    public PayStatusToastRunnable(PayStatusPollCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // Posted through the handler so the toast appears on that handler's thread.
        Toast.makeText(callback.main, "实际支付成功", Toast.LENGTH_SHORT).show();
    }
}
