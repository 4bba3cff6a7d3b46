/*
 * Wraps android.util.Log so each level writes under a fixed MMYPAY_ tag, and only when
 * PaymentConstants.MMY_TESTMODE is true. Callers reach it through the shared instance that
 * getInstance creates on first use.
 */
package com.pelvodex.paymentmain.util;

import android.util.Log;

public class PaymentLog {

	public static PaymentLog instance;

	public static PaymentLog getInstance() {
		if (instance == null) {
			instance = new PaymentLog();
		}
		return instance;
	}

	public void d(String msg){
		if (PaymentConstants.MMY_TESTMODE) {
			Log.d("MMYPAY_DEBUG", msg);
		}
	}

	public void i(String msg){
		if (PaymentConstants.MMY_TESTMODE) {
			Log.i("MMYPAY_INFO", msg);
		}
	}

	public void w(String msg){
		if (PaymentConstants.MMY_TESTMODE) {
			Log.w("MMYPAY_WARN", msg);
		}
	}

	public void v(String msg){
		if (PaymentConstants.MMY_TESTMODE) {
			Log.v("MMYPAY_VERBOSE", msg);
		}
	}

	public void E(String msg, Throwable e ){
		if (PaymentConstants.MMY_TESTMODE) {
			// The throwable's message is appended after " / ", and e itself is passed so its stack
			// trace is logged too; e must be non-null while test mode is on.
			Log.e("MMYPAY_THROWABLE", msg + " / " + e.getMessage(), e);
		}
	}
}
