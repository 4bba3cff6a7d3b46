package com.pelvodex.http.factory;

import com.pelvodex.http.dao.HttpApi;
import com.pelvodex.http.impl.HttpClientGetImpl;
import com.pelvodex.http.impl.HttpClientPostImpl;
import com.pelvodex.http.impl.HttpConnectGetImpl;
import com.pelvodex.http.impl.HttpConnectPostImpl;

public class HttpApiFactory {
	public static HttpApi getHttpApi(int type) {
		switch (type) {
		case HttpApi.HTTP_CONNECT_GET:
			return HttpConnectGetImpl.getInstance();
		case HttpApi.HTTP_CLIENT_GET:
			return HttpClientGetImpl.getInstance();
		case HttpApi.HTTP_CLIENT_POST:
			return HttpClientPostImpl.getInstance();
		default:
			return HttpConnectPostImpl.getInstance();
		}
	}
}
