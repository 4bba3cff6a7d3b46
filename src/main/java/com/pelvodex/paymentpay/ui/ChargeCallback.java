/*
 * Receives the result of the card charge request started by FristMaYiCoinPayLayout: a success is
 * handed to the UI thread through the pay button's queue, while a failure is reported at once.
 */
package com.pelvodex.paymentpay.ui;

import android.widget.Toast;

import com.pelvodex.paymentmain.business.ResponseCallBack;

public class ChargeCallback implements ResponseCallBack {

    final FristMaYiCoinPayLayout layout;

    /**
     * 首充码充值结果回调
     */
    public ChargeCallback(FristMaYiCoinPayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(Object result) {
        layout.payButton.post(new ChargeResultRunnable(this, result));
    }

    @Override
    public void onFail(Object result) {
        Toast.makeText(layout.context, "首充码充值失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
        layout.dismissProgress();
        // Puts back the listener that processCoinPayment removed, so the pay button works again.
        layout.payButton.setOnClickListener(layout.clickListener);
    }
}
