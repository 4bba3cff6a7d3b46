package com.pelvodex.paymentpay;

import android.widget.Toast;

import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentLog;

public class PayClickRunnable implements Runnable {
    public final PayClickListener listener;

    public PayClickRunnable(PayClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        try {
            // The reason text is stored before any check. The custom text is read only for reason
            // type 3, so other types leave the stored custom reason as it was.
            MMYPayMain.setReasonText(listener.main, MMYPayMain.getReasonView(listener.main).getText().toString());
            if (MMYPayMain.getReasonType() == 3) {
                MMYPayMain.setCustomReason(listener.main, MMYPayMain.getCustomReasonView(listener.main).getText().toString());
            }
            // Checks run in order: -1 means no reason was chosen. Type 3 then needs non-blank text
            // of 5 to 50 untrimmed chars. For example, "abcd" (4) is rejected and "abcde" passes.
            if (MMYPayMain.getReasonType() == -1) {
                Toast.makeText(listener.main, "请选择放弃支付的原因", Toast.LENGTH_SHORT)
                        .show();
            } else if (MMYPayMain.getReasonType() == 3 && (MMYPayMain.getCustomReason(listener.main) == null || MMYPayMain.getCustomReason(listener.main).trim().equals(""))) {
                Toast.makeText(listener.main, "请填写放弃原因", Toast.LENGTH_SHORT)
                        .show();
            } else if (MMYPayMain.getReasonType() == 3 && (MMYPayMain.getCustomReason(listener.main).length() < 5 || MMYPayMain.getCustomReason(listener.main).length() > 50)) {
                Toast.makeText(listener.main, "请输入5到50字原因", Toast.LENGTH_SHORT)
                        .show();
            } else {
                MMYPayMain.submitGiveUpReason(listener.main);
                MMYInstance.payResult = false;
                MMYPayMain.finishPay(listener.main);
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("MMYPayMain", e);
        }
    }
}
