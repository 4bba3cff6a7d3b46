/*
 * Click handler for the bind-phone prompt's cancel button. It posts a BindCancelDismissTask
 * through PaymentUsercenterContro.myHandler, so the dismissal runs on the main thread rather than
 * inside the click call.
 */
package com.pelvodex.paymentmain.ui;

import android.view.View;

class BindCancelClickListener implements View.OnClickListener {

    final PaymentUsercenterContro contro;

    public BindCancelClickListener(PaymentUsercenterContro contro) {
        this.contro = contro;
    }

    @Override
    public void onClick(View v) {
        PaymentUsercenterContro.myHandler.post(new BindCancelDismissTask(this));
    }
}
