/*
 * Sends GET requests over HttpURLConnection connections opened by NetWorkUtil and returns the body
 * as bytes or as a String. The parameter overload appends URL-encoded values to the URL and
 * delegates to getUrlContentByte(url). That method reads the body only for status 200 or 206 and
 * otherwise returns null. The String methods turn a null or empty body into null, and getInstance
 * hands out one shared instance.
 */
package com.pelvodex.http.impl;

import com.pelvodex.http.dao.HttpApi;
import com.pelvodex.http.util.MyLog;
import com.pelvodex.http.util.NetWorkUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class HttpConnectGetImpl implements HttpApi
{
	public static HttpConnectGetImpl mHttpConnectGetImpl;
	/**
	 * Reset to 1 on every request, so the read loop makes a single attempt.
	 */
	public int reconnectNumber = 1;
	public static HttpConnectGetImpl getInstance()
	{
		if (mHttpConnectGetImpl == null)
		{
			mHttpConnectGetImpl = new HttpConnectGetImpl();
		}
		return mHttpConnectGetImpl;
	}
	private byte[] readInputStream(InputStream inStream,
			int contentLength) throws IOException
	{
		BufferedInputStream bis = null;
		// getContentLength gives -1 when the length is unknown, so only a positive length, such as
		// 5000, sizes the buffer; otherwise the default size is used.
		if (contentLength > 0)
		{
			bis = new BufferedInputStream(inStream, contentLength);
		} else
		{
			bis = new BufferedInputStream(inStream);
		}
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads in 1024-byte chunks until end of stream, so the whole body is collected whatever
		// the declared length.
		while ((len = bis.read(buffer)) != -1)
		{
			outstream.write(buffer, 0, len);
		}
		outstream.flush();
		outstream.close();
		inStream.close();
		bis.close();
		return outstream.toByteArray();
	}
	private void logInfo(String error)
	{
		MyLog.i(HttpConnectGetImpl.class.toString(), error);
	}

	private void logError(Throwable error)
	{
		MyLog.e(HttpConnectGetImpl.class.toString(), error);
	}
	@Override
	public String getUrlContentString(String url) throws IOException
	{
		byte[] temp = getUrlContentByte(url);
		if (temp != null && temp.length > 0)
		{
			return new String(temp);
		}

		return null;
	}
	@Override
	public String getUrlContentString(String url, String[] key,
			Object[] values) throws IOException
	{
		byte[] temp = getUrlContentByte(url, key, values);
		if (temp != null && temp.length > 0)
		{
			return new String(temp);
		}
		return null;
	}
	@Override
	public byte[] getUrlContentByte(String url) throws IOException
	{
		byte[] buf = null;
		reconnectNumber = 1;
		HttpURLConnection connect_get = null;
		for (int i = 0; i < reconnectNumber; i++)
		{
			connect_get = NetWorkUtil.getNetWorkConnectGET(url);
			int code = connect_get.getResponseCode();
			int contentLength = connect_get.getContentLength();
			logInfo("请求："+url + "  返回状态码：" + code + "  数据长度: " + contentLength);
			// 206 is accepted alongside 200; for any other code the loop ends with buf still null.
			if (code != 200 && code != 206)
			{
				continue;
			} else
			{
				buf = readInputStream(connect_get.getInputStream(),
						connect_get.getContentLength());
				break;
			}
		}
		return buf;
	}
	@Override
	public byte[] getUrlContentByte(String url, String[] key,
			Object[] values) throws IOException
	{
		// Keys are appended as given and only values are encoded; values must be at least as long
		// as key.
		if(key!=null&&values!=null)
		{
			StringBuffer sb =new StringBuffer();
			if(url.contains("?"))
			{
				sb.append("&");
			}else
			{	
				sb.append("?");
			}
			for (int i = 0; i < key.length; i++)
			{
				if( i==0)
				{
					// Example: "/q" with key {"a","b"} and values {"x y",3} becomes
					// "/q?a=x+y&b=3".
					sb.append(key[i]+"=" +URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
				}else
				{
					sb.append("&"+key[i]+"="+URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
				}
			}
			url+=sb.toString();
		}
		return getUrlContentByte(url);
	}
}
