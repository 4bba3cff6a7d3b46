package com.pelvodex.paymentpay;

import android.content.DialogInterface;

public class PayCancelListener implements DialogInterface.OnCancelListener {
    public final MMYPayMain main;

    public PayCancelListener(MMYPayMain main) {
        this.main = main;
    }

    public void onCancel(DialogInterface dialog) {
        // Cancelling skips the reason checks and finishes through the handler.
        MMYPayMain.getHandler(main).post(new PayCancelRunnable(this));
    }
}
