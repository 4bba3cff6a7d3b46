/*
 * Sends POST requests over HttpURLConnection connections opened by NetWorkUtil, writing parameters
 * as a URL-encoded body. Both byte methods build a body string and hand it to getUtlContentByte,
 * which writes it, checks the status and reads the response. The String methods decode that
 * result. Unlike the GET variant, a failed status raises an exception instead of returning null.
 */
package com.pelvodex.http.impl;

import com.pelvodex.http.dao.HttpApi;
import com.pelvodex.http.util.MyLog;
import com.pelvodex.http.util.NetWorkUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * 以URl的方式连接处理POST请求
 * */
public class HttpConnectPostImpl implements HttpApi
{
	public static HttpConnectPostImpl mHttpConnectPostImpl;
	public static HttpConnectPostImpl getInstance()
	{
		if (mHttpConnectPostImpl == null)
		{
			mHttpConnectPostImpl = new HttpConnectPostImpl();
		}
		return mHttpConnectPostImpl;
	}

	private byte[] getUtlContentByte(String url, String content)
			throws Exception
	{
		byte[] buf = null;
		int code = 0;
		int contentLength = 0; 
		// A single attempt; a status other than 200 or 206 leaves buf null, and the check after
		// the loop turns that into an exception with the status and length.
		for (int i = 0; i < 1; i++)
		{
			HttpURLConnection connect_post = NetWorkUtil
					.getNetWorkConnectPOST(url);
			DataOutputStream dos = new DataOutputStream(connect_post.getOutputStream());
			// writeBytes keeps only the low byte of each char, which leaves this text intact
			// because URL encoding keeps the body in ASCII; an empty body writes nothing.
			dos.writeBytes(content);
			dos.flush();
			dos.close();
			code = connect_post.getResponseCode();
			contentLength = connect_post.getContentLength();
			logInfo("请求：" + url + "  返回状态码：" + code + "  数据长度: " + contentLength + "  content "
					+ content);
			if (code != 200 && code != 206)
			{
				continue;
			} else
			{
				buf = readInputStream(connect_post.getInputStream());
				break;
			}
		}
		if (buf == null)
		{
			throw new Exception("请求：" + url + "  返回状态码：" + code + "  数据长度: "
					+ contentLength);
		}
		return buf;
	}

	private byte[] readInputStream(InputStream inStream) throws IOException
	{
		BufferedInputStream bis = null;
		bis = new BufferedInputStream(inStream);
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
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
		MyLog.i(HttpConnectPostImpl.class.toString(), error);
	}

	private void logError(Throwable error)
	{
		MyLog.e(HttpConnectPostImpl.class.toString(), error);
	}
	@Override
	public String getUrlContentString(String url) throws Exception
	{
		// Bytes are decoded with the platform default charset; getUtlContentByte either returns an
		// array or throws, so this never yields null.
		return new String(getUrlContentByte(url));
	}
	@Override
	public String getUrlContentString(String url, String[] key,
			Object[] values) throws Exception
	{
		return new String(getUrlContentByte(url, key, values));
	}
	@Override
	public byte[] getUrlContentByte(String url) throws Exception
	{
		// Without parameters the request is still a POST, with an empty body.
		return getUtlContentByte(url, "");
	}
	@Override
	public byte[] getUrlContentByte(String url, String[] key,
			Object[] values) throws Exception
	{
		StringBuilder content = new StringBuilder();
		if (key != null && values != null)
		{
			for (int i = 0; i < key.length; i++)
			{
				// Both names and values are encoded, so key {"n","m"} with values {"a&b",1} gives
				// the body n=a%26b&m=1; values must be at least as long as key.
				String keyAndValue = URLEncoder.encode(key[i], "UTF-8") + "="
						+ URLEncoder.encode(String.valueOf(values[i]), "UTF-8");
				if (i == 0)
				{
					content.append(keyAndValue);
				} else
				{
					content.append("&" + keyAndValue);
				}
			}
		}
		return getUtlContentByte(url, content.toString());
	}
}
