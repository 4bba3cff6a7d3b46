package com.pelvodex.paymentpay;

import android.content.Intent;

import com.pelvodex.BindPhoneDialog;
import com.pelvodex.PrefsHelper;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;

public class PaySuccessCallback implements BindPhoneDialog.BindCallback {
    public final Intent intent;
    public final BindPhoneDialog bindDialog;
    public final MMYPayMain main;

    public PaySuccessCallback(MMYPayMain main, Intent intent, BindPhoneDialog bindDialog) {
        this.main = main;
        this.intent = intent;
        this.bindDialog = bindDialog;
    }

    @Override
    public void onConfirm() {
        // Pay types 3, 4, 6, 12 and 43 (their screens had the server's answer) queue no result query.
        // Every other type queries through the thread pool.
        if (!PaymentConstants.MMY_PAY_TYPE.equals("6") && !PaymentConstants.MMY_PAY_TYPE.equals("4") && !PaymentConstants.MMY_PAY_TYPE.equals("12") && !PaymentConstants.MMY_PAY_TYPE.equals("3") && !PaymentConstants.MMY_PAY_TYPE.equals("43")) {
            PaySuccessRunnable task = new PaySuccessRunnable(this);
            PaymentThreadPoolManager.getInstance().addTask(task);
        }
        // With no trade callback, the report is skipped, but the result code and dialog handling
        // below still run.
        if (MMYPayMain.getPayInstance(main).getTradeCallback() != null) {
            MMYPayMain.getPayInstance(main).getTradeCallback().onTradeSuccess(PaymentConstants.MMY_PAY_TYPE, 1, intent);
        }
        PaymentLog.getInstance().d("pay_success");
        System.out.println("这是支付界面的检查： 2" + PrefsHelper.getInstance(main).getBoolean("isBindPhone", false));
        // isBindPhone defaults to false when absent, so an unset preference takes the flip branch
        // and the activity stays open.
        if (PrefsHelper.getInstance(main).getBoolean("isBindPhone", false)) {
            bindDialog.dismiss();
            main.setResult(1, intent);
            main.finish();
        } else {
            bindDialog.toggleFlip();
            main.setResult(1, intent);
        }
    }
}
