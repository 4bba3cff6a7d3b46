package com.pelvodex.paymentmain.business;

/**
 * Result of a transport request (HttpRequest2); the body arrives as a String.
 */
public interface RequestCallBack {
	void onSuccess(Object obj);

	void onFail(Object obj);
}
