package com.pelvodex.paymentpay;

import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

public class PayStatusPollCallback implements ResponseCallBack {
    /**
     * Reset at the start of every response, so it reflects only the latest poll.
     */
    public boolean paySuccess;
    public final MMYPayMain main;

    public PayStatusPollCallback(MMYPayMain main) {
        this.main = main;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            paySuccess = false;
            String payResult = (String) object;
            PaymentLog.getInstance().d("服务器返回这笔订单的最终支付情况 ------" + payResult);
            if (payResult == null || payResult.equals("") || payResult.trim().length() <= 0) {
                throw new Exception("服务器返回数据空 payResult:" + MMYInstance.payResult + "");
            } else {
                JSONObject jsonObject = new JSONObject(payResult);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    paySuccess = true;
                    MMYPayMain.stopPayCheck(main);
                    MMYPayMain.getHandler(main).post(new PayStatusToastRunnable(this));
                    PaymentLog.getInstance().d("支付方式" + PaymentConstants.MMY_PAY_TYPE + "," + "订单号：" + PaymentConstants.ORDER_ID + "支付成功 status:" + status);
                    MMYInstance.payResult = true;
                    MMYPayMain.finishPay(main);
                } else if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    PaymentLog.getInstance().d("支付方式" + PaymentConstants.MMY_PAY_TYPE + "," + "订单号：" + PaymentConstants.ORDER_ID + "支付失败 原因:" + message);
                }
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("MMYPayMain", e);
        }
        // The loading view is hidden after every response, whether it succeeded or not.
        MMYPayMain.hideLoading(main);
        if (!paySuccess) {
            try {
                // Blocks the thread that delivers this callback for one second between polls. An
                // interrupt skips the rest of the wait and polls at once.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MMYPayMain.checkPayStatus(main);
        }
    }

    @Override
    public void onFail(Object object) {
        PaymentLog.getInstance().d(PaymentConstants.MMY_PAY_TYPE + "实际支付失败");
    }
}
