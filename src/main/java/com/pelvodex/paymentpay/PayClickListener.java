package com.pelvodex.paymentpay;

import android.view.View;

public class PayClickListener implements View.OnClickListener {
    public final MMYPayMain main;

    public PayClickListener(MMYPayMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // The click only posts the work to the handler of main.
        MMYPayMain.getHandler(main).post(new PayClickRunnable(this));
    }
}
