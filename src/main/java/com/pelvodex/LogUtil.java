package com.pelvodex;

import com.pelvodex.paymentmain.util.PaymentLog;

public class LogUtil {
	public static void log(String msg) {
		PaymentLog.getInstance().d(msg);
	}
}
