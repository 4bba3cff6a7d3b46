/*
 * Click handler for the commit button of the set-password prompt built in modifyPwd. It posts a
 * ModifyPwdDismissTask on myHandler, which closes the prompt and opens the password screen.
 */
package com.pelvodex.paymentmain.ui;

import android.view.View;

class ModifyPwdClickListener implements View.OnClickListener {

    final PaymentUsercenterContro contro;


    public ModifyPwdClickListener(PaymentUsercenterContro contro) {
        this.contro = contro;

    }
    @Override
    public void onClick(View v) {
        PaymentUsercenterContro.myHandler.post(new ModifyPwdDismissTask(this));
    }
}
