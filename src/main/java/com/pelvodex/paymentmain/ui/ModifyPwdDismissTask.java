/*
 * Runs on the main thread. It closes and clears dialog_complete if that dialog is showing. It then
 * opens the password screen through the static PaymentUsercenterContro.instance, not through
 * listener.contro.
 */
package com.pelvodex.paymentmain.ui;

class ModifyPwdDismissTask implements Runnable {
    private final ModifyPwdClickListener listener;

    public ModifyPwdDismissTask(ModifyPwdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.contro.dialog_complete != null
                && listener.contro.dialog_complete.isShowing()) {
            listener.contro.dialog_complete.dismiss();
            listener.contro.dialog_complete = null;
        }
        PaymentUsercenterContro.instance.go2ModifyPwd();
    }
}
