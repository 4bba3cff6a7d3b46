package com.pelvodex.paymentpay.util.unionpay.objects;

/** The pay plugin's request (upPay.Req) and response (upPay.Rsp): the order fields of SubmitOrder. */
public class UpPay extends SubmitOrder {
    public void setApplication(String application) {
        this.application = application;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setMerchantOrderAmt(String merchantOrderAmt) {
        this.merchantOrderAmt = merchantOrderAmt;
    }
}
