package com.pelvodex.http.util;

import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtil {
	public static final int TIMEOUT = 15000;

	public static HttpClient getHttpClient(HttpRequestRetryHandler retryHandler) {
		// DefaultHttpClient: HttpClientBuilder clashes with the platform's own legacy Apache classes
		DefaultHttpClient client = new DefaultHttpClient();
		client.setHttpRequestRetryHandler(retryHandler);
		return client;
	}

	public static HttpURLConnection getNetWorkConnectGET(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** The caller writes the form body to getOutputStream(). */
	public static HttpURLConnection getNetWorkConnectPOST(String url) throws IOException {
		HttpURLConnection conn = getNetWorkConnectGET(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		return conn;
	}
}
