package com.pelvodex.paymentmain.dao;

import com.pelvodex.HttpRequest2;
import com.pelvodex.HttpRequestImpl;

public class HttpRequestFactory {
	public static HttpRequest2 getHttpReqest() {
		return HttpRequestImpl.getInstance();
	}
}
