/*
 * Handles the submit button of the bind-phone prompt built by remindBindDialog. It checks the
 * typed number, then posts a task to show the progress dialog. It then sends a completeInfo
 * request with the stored user name, the stored password and the number. BindResponseCallBack
 * reports the outcome through further posted tasks, which dismiss this listener's dialog.
 */
package com.pelvodex.paymentmain.ui;

import android.content.Context;
import android.view.View;

import com.pelvodex.AlertProgressDialog;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.util.PaymentUserInfoUtil;
import com.pelvodex.paymentmain.view.EditTextWithDel;

class BindSubmitClickListener implements View.OnClickListener {

    final PaymentUsercenterContro contro;
    final EditTextWithDel phone;
    final Context context;
    /**
     * The progress dialog created in remindBindDialog. It is shown on a valid submit and dismissed
     * by whichever result task runs.
     */
    final AlertProgressDialog dialog;

    public BindSubmitClickListener(PaymentUsercenterContro contro, EditTextWithDel phone, Context context, AlertProgressDialog dialog) {
        this.contro = contro;
        this.phone = phone;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        String num = phone.getText().toString();
        // Only the length is checked, so any 11-character text passes, digits or not. A 10- or
        // 12-character entry gets the invalid-phone toast instead.
        if (num != null && num.length() == 11) {
            // The show task is only queued, so the request below can be sent before the dialog
            // becomes visible.
            PaymentUsercenterContro.myHandler.post(new BindShowProgressTask(this));
            String userName = PaymentUserInfoUtil.getInstance(context).getUserName();
            String pwd = PaymentUserInfoUtil.getInstance(context).getPass();
            AccountFactory.createFactory(context).completeInfo(userName, pwd, null, null, num, new BindResponseCallBack(this));
        } else {
            PaymentUsercenterContro.myHandler.post(new BindInvalidPhoneTask(this));

        }
    }
}
