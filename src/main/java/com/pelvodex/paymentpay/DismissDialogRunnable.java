/*
 * Runs on MMYPayMain's handler after DismissDialogThread's delay: shows a long reassurance toast
 * through the activity context, then dismisses the stored progress dialog and clears the stored
 * reference.
 */
package com.pelvodex.paymentpay;

import android.app.ProgressDialog;

import com.pelvodex.paymentmain.util.PaymentToast;

public class DismissDialogRunnable implements Runnable {
    public final DismissDialogThread thread;

    public DismissDialogRunnable(DismissDialogThread thread) {
        this.thread = thread;
    }

    public void run() {
        PaymentToast.ToastLong(MMYPayMain.getActivityContext(thread.main), "已验证为官方应用，请放心支付");
        // The null check guards a second run, which finds the cleared reference and skips the
        // dismissal.
        if (MMYPayMain.getProgressDialog(thread.main) != null && MMYPayMain.getProgressDialog(thread.main).isShowing()) {
            MMYPayMain.getProgressDialog(thread.main).dismiss();
            MMYPayMain.setProgressDialog(thread.main, (ProgressDialog) null);
        }
    }
}
