package com.pelvodex.http.util;

import com.pelvodex.paymentmain.util.PaymentLog;

/**
 * Log of the http classes; goes through PaymentLog, so it prints only in test mode.
 */
public class MyLog {
	public static void i(String tag, String msg) {
		PaymentLog.getInstance().i(tag + " " + msg);
	}

	public static void e(String tag, Throwable e) {
		PaymentLog.getInstance().E(tag, e);
	}
}
