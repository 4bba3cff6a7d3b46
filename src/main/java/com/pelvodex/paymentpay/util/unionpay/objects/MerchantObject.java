package com.pelvodex.paymentpay.util.unionpay.objects;

/** Common base of the plugin's order messages. */
public class MerchantObject {
}
