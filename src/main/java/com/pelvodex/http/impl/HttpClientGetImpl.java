/*
 * Sends GET requests through Apache HttpClient and returns the response body as bytes or as a
 * String. Every public method leads into getUrlContentByte(url, key, values). That method appends
 * the encoded parameters to the URL, asks NetWorkUtil for a client built with this instance's
 * retry handler, and reads the body only when the status is 200. Instances are shared through
 * getInstance, and sneakyThrow lets any failure, checked exceptions included, leave the methods
 * without being declared.
 */
package com.pelvodex.http.impl;

import com.pelvodex.http.dao.HttpApi;
import com.pelvodex.http.util.MyLog;
import com.pelvodex.http.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 使用apache提供的HttpClient方法进行连接处理GET请求以及参数动态传输<br>
 * 至于HttpClient的详细用法可以参照官网说明；<br>
 * 为了增加连接性而增加了重试机制；<br>
 * @see HttpApi
 * */
public class HttpClientGetImpl implements HttpApi
{
	/**
	 * Created by getInstance on its first call and returned unchanged afterwards.
	 */
	public static HttpClientGetImpl mHttpClientGetImpl;
	public HttpRequestRetryHandler requestRetryHandler = null;

	public HttpClientGetImpl()
	{
		// Each instance owns one handler and hands it to NetWorkUtil on every request, so
		// MyHttpRequestRetryHandler decides whether a failed GET is resent.
		requestRetryHandler = new MyHttpRequestRetryHandler();
	}
	public static HttpClientGetImpl getInstance()
	{
		if (mHttpClientGetImpl == null)
		{
			mHttpClientGetImpl = new HttpClientGetImpl();
		}
		return mHttpClientGetImpl;
	}

	private void logInfo(String info)
	{
		MyLog.i(HttpClientGetImpl.class.toString(), info);
	}

	private void logError(Throwable info)
	{
		MyLog.e(HttpClientGetImpl.class.toString(), info);
	}
	/**
	 * 以字符串的形式返回URL
	 * 
	 * @param url
	 *            url路径
	 * @return
	 */
	@Override
	public String getUrlContentString(String url)
	{
		byte[] content = getUrlContentByte(url);
		// A missing response or entity yields null here instead of a String; bytes are decoded
		// with the platform default charset.
		return content != null ? new String(content) : null;
	}
	/**
	 * 以字符串的形式返回URL
	 * 
	 * @param url
	 * @param key
	 *            保存参数名容器数组
	 * @param values
	 *            保存参数内容容器数组
	 * @return
	 */
	@Override
	public String getUrlContentString(String url, String[] key, Object[] values)
	{
		return new String(getUrlContentByte(url, key, values));
	}
	/**
	 * 以byte[]的形式返回URL
	 * 
	 * @param url
	 *            url路径
	 * @return
	 */
	@Override
	public byte[] getUrlContentByte(String url)
	{
		return getUrlContentByte(url, null, null);
	}
	/**
	 * 以byte[]的形式返回URL
	 * 
	 * @param url
	 *            url路径
	 * @param key
	 *            保存参数名容器数组
	 * @param values
	 *            保存参数内容容器数组
	 * @return
	 */
	@Override
	public byte[] getUrlContentByte(String url, String[] key, Object[] values)
	{
		try
		{
			HttpGet httpGet = null;
			// Parameters are added only when both arrays are given; values must be at least as
			// long as key, and a null value becomes the text "null" through String.valueOf.
			if (key != null && values != null)
			{
				List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				for (int i = 0; i < key.length; i++)
				{
					list.add(new BasicNameValuePair(key[i], String
							.valueOf(values[i])));
				}
				// Chooses the separator so an existing query is extended: "/q?a=1" with key {"b"}
				// and values {2} becomes "/q?a=1&b=2", while "/q" becomes "/q?b=2".
				if (url.contains("?"))
				{
					url += "&" + URLEncodedUtils.format(list, "UTF-8");
				} else
				{
					url += "?" + URLEncodedUtils.format(list, "UTF-8");
				}
			}
			HttpClient mHttpClient = NetWorkUtil.getHttpClient(requestRetryHandler);
			httpGet = new HttpGet(url);
			HttpResponse mHttpResponse = mHttpClient.execute(httpGet);
			if (mHttpResponse != null)
			{
				int code = mHttpResponse.getStatusLine().getStatusCode();
				String message = "请求 " + url + "  返回状态吗： " + code;
				logInfo(message);
				// Any status other than 200, including other 2xx codes, is turned into an
				// exception carrying the logged message.
				if (code != 200)
				{
					throw new Exception(message);
				}
				HttpEntity entity = mHttpResponse.getEntity();
				if (entity != null)
				{
					// Buffering the entity lets the whole body be read into memory before the
					// array is returned.
					return EntityUtils.toByteArray(new BufferedHttpEntity(entity));
				}
			}
			return null;
		} catch (Throwable e)
		{
			// The type argument is inferred as unchecked, so the compiler lets any Throwable pass
			// out unchanged although the method declares none; the leading throw only tells the
			// compiler the method ends here.
			throw sneakyThrow(e);
		}
	}

	/**
	 * 不声明受检异常而原样抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
