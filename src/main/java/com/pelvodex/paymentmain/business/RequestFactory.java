package com.pelvodex.paymentmain.business;

public abstract class RequestFactory implements IRequest {
	public static RequestFactory createRequestFactory() {
		return RequestBiz.getInstance();
	}
}
