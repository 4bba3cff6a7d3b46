package com.pelvodex;

/** Coupon (蚂蚁券) usage record URL. */
public class PaymentUrls {
	public static final String ROLL_RECORD = "http://pay.paycenter.example/payment/voucher/record.php";
}
