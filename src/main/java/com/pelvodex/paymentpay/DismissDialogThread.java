package com.pelvodex.paymentpay;

import com.pelvodex.paymentmain.util.PaymentLog;

public class DismissDialogThread extends Thread {
    public final int delayMillis;
    public final MMYPayMain main;

    public DismissDialogThread(MMYPayMain main, int delayMillis) {
        this.main = main;
        this.delayMillis = delayMillis;
    }

    /**
     * Waits on this background thread, then hands the UI work to the handler.
     */
    public void run() {
        try {
            Thread.sleep(this.delayMillis);
            MMYPayMain.getHandler(this.main).post(new DismissDialogRunnable(this));
        } catch (Exception e) {
            // An interrupt during the sleep lands here, so nothing is posted and the dialog stays
            // up.
            PaymentLog.getInstance().E("MMYPayMain", e);
        }
    }
}
