/*
 * Runs on the pay button's UI queue and turns a charge response into feedback for the user. It
 * parses the response as JSON. When status is 1 and paytype is 15, it broadcasts a success intent
 * carrying the order extras from PaymentConstants. Otherwise it shows the server's message. On
 * every path it then re-enables the layout.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Intent;
import android.widget.Toast;

import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

public class ChargeResultRunnable implements Runnable {

    private final ChargeCallback callback;
    private final Object response;

    public ChargeResultRunnable(ChargeCallback callback, Object response) {
        this.callback =callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (response != null) {
                String responses = response.toString();
                // toString lets any response object be parsed. A body that is not JSON throws here
                // and goes to the catch block, which only logs it and shows no toast.
                JSONObject chargeResult = new JSONObject(responses);

                String status = chargeResult.getString("status");
                String paytpye = null;
                if(chargeResult.has("paytype")) {
                    paytpye = chargeResult.getString("paytype");
                }
                // Both conditions must hold. A status of "1" with any other paytype, or with no
                // paytype key (paytpye stays null), goes to the else branch and shows the server
                // message.
                if (status != null && (status.equals("1")&&"15".equals(paytpye))) {
                    Toast.makeText(callback.layout.context, "首充码充值成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("com.pelvodex.payment.pay.mayicoin");
                    intent.putExtra("orderId", PaymentConstants.ORDER_ID);
                    intent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
                    intent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
                    intent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
                    intent.putExtra("payState", "success");
                    callback.layout.context.sendBroadcast(intent);
                } else {
                    // getString throws if the response has no message key, so such a failure ends
                    // in the catch block without a toast.
                    Toast.makeText(callback.layout.context, chargeResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(callback.layout.context, "首充码充值失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.println("首充码充值失败：" + e);
            PaymentLog.getInstance().E("AccountBiz", e);
        } finally {
            // Runs after success, failure and exceptions alike. The progress dialog never stays
            // up, and the pay button, whose listener was cleared when the charge started, gets it
            // back.
            callback.layout.dismissProgress();
            callback.layout.payButton.setOnClickListener(callback.layout.clickListener);
        }
    }
}
