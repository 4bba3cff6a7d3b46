/*
 * Decides for Apache HttpClient whether a request that failed with an IOException is sent again;
 * both HttpClient-based implementations pass an instance of it to NetWorkUtil.
 */
package com.pelvodex.http.impl;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class MyHttpRequestRetryHandler implements HttpRequestRetryHandler
{
	/**
	 * 判断请求失败后是否重试
	 * */
	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context)
	{
		int retryNumber = 1;
		// With retryNumber 1, any executionCount of 1 or more returns false; the checks below
		// apply only to smaller counts.
		if (executionCount >= retryNumber)
		{
			return false;
		}
		if (exception instanceof NoHttpResponseException)
		{
			return true;
		}
		if (exception instanceof SSLHandshakeException)
		{
			return false;
		}
		HttpRequest request = (HttpRequest) context
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		// Requests without a body, such as GET, are retried; requests carrying an entity, such as
		// POST, are not.
		if (!(request instanceof HttpEntityEnclosingRequest))
		{
			return true;
		}
		return false;
	}
}
