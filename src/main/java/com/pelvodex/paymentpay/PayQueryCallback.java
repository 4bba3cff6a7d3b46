package com.pelvodex.paymentpay;

import android.content.Intent;

import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

public class PayQueryCallback implements ResponseCallBack {
    public final MMYPayMain main;

    public PayQueryCallback(MMYPayMain main) {
        this.main = main;
    }

    @Override
    public void onSuccess(Object object) {
        boolean paySuccess = false;
        try {
            String payResult = (String) object;
            PaymentLog.getInstance().d("服务器返回这笔订单的最终支付情况 ------" + payResult);
            // Null, empty and whitespace-only bodies are all turned into an exception, so they
            // reach the same failure path as bad JSON.
            if (payResult == null || payResult.equals("") || payResult.trim().length() <= 0) {
                throw new Exception("服务器返回数据空 payResult:" + MMYInstance.payResult + "");
            }

            JSONObject jsonObject = new JSONObject(payResult);
            // getString throws when "status" is absent, which also lands in the catch with
            // paySuccess false.
            String status = jsonObject.getString("status");
            if (status.equals("1")) {
                paySuccess = true;
                MMYPayMain.getHandler(main).post(new PayQueryToastRunnable(this));
                PaymentLog.getInstance().d("支付方式" + PaymentConstants.MMY_PAY_TYPE + "," + "订单号：" + PaymentConstants.ORDER_ID + "支付成功 status:" + status);
            } else {
                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    PaymentLog.getInstance().d("支付方式" + PaymentConstants.MMY_PAY_TYPE + "," + "订单号：" + PaymentConstants.ORDER_ID + "支付失败 原因:" + message);
                }
                paySuccess = false;
            }
        } catch (Exception e) {
            paySuccess = false;
            PaymentLog.getInstance().E("MMYPayMain", e);
        }
        // On success this method does nothing more, neither hideLoading nor finishPay. Each
        // failure issues a new query, so repeated failures keep querying.
        if (!paySuccess) {
            MMYPayMain.hideLoading(main);
            MMYPayMain.queryPayResult(main);
        }
    }

    @Override
    public void onFail(Object object) {
        PaymentLog.getInstance().d(PaymentConstants.MMY_PAY_TYPE + "实际支付失败");
        Intent intent = new Intent();
        intent.setAction("com.pelvodex.paymentcenter.ui.pay.MMYPayHome");
        intent.putExtra("orderId", PaymentConstants.ORDER_ID);
        intent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
        intent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
        intent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
        // With no trade callback set, the failure is only logged.
        if (MMYPayMain.getPayInstance(main).getTradeCallback() != null) {
            MMYPayMain.getPayInstance(main).getTradeCallback().onTradeFail(PaymentConstants.MMY_PAY_TYPE, 0, intent);
        }
    }
}
