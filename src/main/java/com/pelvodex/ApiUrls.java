package com.pelvodex;

/** Coupon (蚂蚁券) service URLs. */
public class ApiUrls {
	public static final String VOUCHER_BALANCE_URL = "http://pay.paycenter.example/payment/voucher/balance.php";
	public static final String PAY_ROLL_URL = "http://pay.paycenter.example/payment/voucher/pay.php";
	public static final String ROLL_DETAIL_URL = "http://pay.paycenter.example/payment/voucher/detail.php";
}
