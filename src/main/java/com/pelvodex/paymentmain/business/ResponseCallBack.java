package com.pelvodex.paymentmain.business;

/**
 * Result of a business request; both methods are called on a pool thread.
 */
public interface ResponseCallBack {
	void onSuccess(Object obj);

	void onFail(Object obj);
}
