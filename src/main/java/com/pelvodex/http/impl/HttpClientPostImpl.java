/*
 * Sends POST requests through Apache HttpClient, with parameters carried as a UTF-8 form body, and
 * returns the response body as bytes or as a String. All public methods reach
 * getUrlContentByte(url, key, values). That method builds the form entity and executes the request
 * on a client that NetWorkUtil creates with this instance's retry handler, accepting only status
 * 200. getInstance shares one instance, and sneakyThrow lets any failure escape unchecked.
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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 使用apache提供的HttpClient方法进行连接处理POST请求以及参数动态传输<br>
 * 至于HttpClient的详细用法可以参照官网说明；<br>
 * 为了加强连接性而增加了重试机制；<br>
 * @see HttpApi
 * */
public class HttpClientPostImpl implements HttpApi
{
	/**
	 * Set by the first getInstance call and reused afterwards.
	 */
	public static HttpClientPostImpl mHttpClientPostImpl;
	public MyHttpRequestRetryHandler requestRetryHandler = null;

	public HttpClientPostImpl()
	{
		// Passed to NetWorkUtil on each request; under MyHttpRequestRetryHandler a POST that
		// carries a form entity is not resent.
		requestRetryHandler = new MyHttpRequestRetryHandler();
	}
	public static HttpClientPostImpl getInstance()
	{
		if (mHttpClientPostImpl == null)
		{
			mHttpClientPostImpl = new HttpClientPostImpl();
		}
		return mHttpClientPostImpl;
	}

	private void logInfo(String info)
	{
		MyLog.i(HttpClientPostImpl.class.toString(), info);
	}

	private void logError(Throwable info)
	{
		MyLog.e(HttpClientPostImpl.class.toString(), info);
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
		// Bytes are decoded with the platform default charset.
		return new String(getUrlContentByte(url));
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
			HttpClient mHttpClient = NetWorkUtil.getHttpClient(requestRetryHandler);
			HttpPost post = new HttpPost(url);
			// Without both arrays the POST goes out with no body; otherwise values must be at
			// least as long as key, and each value is turned to text with String.valueOf, so null
			// becomes "null".
			if (key != null && values != null)
			{
				List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				for (int i = 0; i < key.length; i++)
				{
					list.add(new BasicNameValuePair(key[i], String
							.valueOf(values[i])));
				}
				// The form entity encodes names and values, so key {"n"} with values {"a b"}
				// produces the body n=a+b.
				post.setEntity((new UrlEncodedFormEntity(list, "UTF-8")));
			}
			HttpResponse mHttpResponse = mHttpClient.execute(post);
			if (mHttpResponse != null)
			{
				int code = mHttpResponse.getStatusLine().getStatusCode();
				String message = "请求 " + url + "  返回状态吗： " + code;
				logInfo(message);
				if (code != 200)
				{
					// Any status other than 200 becomes an exception carrying the logged message,
					// which sneakyThrow passes out unchanged.
					throw new Exception(message);
				}
				HttpEntity entity = mHttpResponse.getEntity();
				if (entity != null)
				{
					return EntityUtils.toByteArray(new BufferedHttpEntity(entity));
				}
			}
			// Reached when the client returns no response or the response has no entity.
			return null;
		} catch (Throwable e)
		{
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
