/*
 * Closes the bind-phone prompt held in PaymentUsercenterContro.dialog_remindBind if it is showing.
 * It then sets the field back to null, so a later remindBindDialog call starts from an empty
 * field.
 */
package com.pelvodex.paymentmain.ui;

class BindCancelDismissTask implements Runnable {
    private final BindCancelClickListener listener;

    public BindCancelDismissTask(BindCancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.contro.dialog_remindBind != null && listener.contro.dialog_remindBind.isShowing()) {
            listener.contro.dialog_remindBind.dismiss();
            listener.contro.dialog_remindBind = null;
        }
    }
}
