/*
 * Builds and sends one HTTP GET, form POST or multipart upload with Apache HttpClient, and returns
 * the body only on status 200. Callers fill the public fields or setters and then call send, which
 * picks postForm, upload or get by method; each of these wraps url in a request and hands it to
 * execute. execute builds a fresh client through createHttpClient, carries the cookie store across
 * calls, records the status code and picks out a JSESSIONID cookie, which syncCookies can later
 * copy into the WebView cookie store.
 */
package com.brinetec.android.plugin.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.brinetec.android.plugin.pub.PluginSession;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Http请求对象
 */
public class HttpRequest2 {

	public String url;
	public String charset = "UTF-8";
	public String method = METHOD_POST;
	public String userAgent;
	/**
	 * Carried between sends: execute installs it on each new client and then replaces it with the
	 * client's store, so cookies set by one response go out with the next request from this
	 * object.
	 */
	public CookieStore cookieStore;
	/**
	 * Both timeouts are in seconds; createHttpClient multiplies them by 1000, so 10 becomes 10000
	 * ms.
	 */
	public int connectTimeout = 10; // 默认10秒
	public int socketTimeout = 120; // 默认120秒
	public List<NameValuePair> params;
	public Map<String, File> files;
	public Map<String, ByteArrayBody> byteArrayParts;
	/**
	 * Set by execute from the last response; it stays 0 before the first send and is updated even
	 * when no body is returned.
	 */
	public int statusCode;
	/**
	 * Value of the last JSESSIONID cookie whose domain text occurs in url; execute also passes it
	 * to PluginSession.
	 */
	public String sessionId;

	public static final String METHOD_POST = "post";
	public static final String METHOD_GET = "get";
	public static final String METHOD_UPLOAD = "upload";

	public HttpRequest2() {
	}

	public HttpRequest2(String url) {
		this.url = url;
	}

	private String execute(HttpUriRequest req) throws IOException, GeneralSecurityException {
		DefaultHttpClient httpClient = this.createHttpClient();

		if (this.cookieStore != null) {
			httpClient.setCookieStore(this.cookieStore);
		}

		// 执行请求
		HttpResponse res = httpClient.execute(req);

		// 从请求中获取会话
		CookieStore cs = httpClient.getCookieStore();
		// The client creates its own store when none was set, so this adopts that store and later
		// sends reuse it.
		if (this.cookieStore != cs) {
			this.cookieStore = cs;
		}
		
		// 从会话中获取JSESSIONID
		if (cs != null) {
			List<Cookie> cookies = cs.getCookies();
			if (!cookies.isEmpty()) {
				for (Cookie ck : cookies) {
					// The domain check is a substring test on the whole url, and the first
					// matching cookie wins because the loop stops there.
					if ("JSESSIONID".equalsIgnoreCase(ck.getName()) && url.contains(ck.getDomain())) {
						this.sessionId = ck.getValue();
						// 保存当前值
						PluginSession.setSessionId(this.sessionId);
						break;
					}
				}
			}
		}

		// 获取返回的状态码
		this.statusCode = res.getStatusLine().getStatusCode();

		// 当状态码为200(OK)时才返回内容
		if (200 == this.statusCode) {
			return EntityUtils.toString(res.getEntity());
		}

		return null;
	}

	/**
	 * Each call builds a new client with its own thread-safe connection manager, so connections
	 * are not shared between sends.
	 */
	private DefaultHttpClient createHttpClient() throws IOException, GeneralSecurityException {

		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);

		// 设置连接参数
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, this.connectTimeout * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, this.socketTimeout * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		// Redirects are followed, so the status and body seen by execute are those of the final
		// response.
		HttpClientParams.setRedirecting(httpParams, true); // 301 302 补提交

		if (this.userAgent != null) {
			HttpProtocolParams.setUserAgent(httpParams, this.userAgent);
		}

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, this.charset);

		// 设置支持协议
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only http on port 80 and https on port 443 are registered, so a URL with any other
		// scheme fails when executed.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		return new DefaultHttpClient(connManager, httpParams);
	}

	/**
	 * Method names match case-insensitively; anything other than post or upload, including null,
	 * sends a GET.
	 */
	public String send() throws IOException, GeneralSecurityException {
		if (METHOD_POST.equalsIgnoreCase(this.method)) {
			return this.postForm();
		} else if (METHOD_UPLOAD.equalsIgnoreCase(this.method)) {
			return this.upload();
		}

		return this.get();
	}

	public String postForm() throws IOException, GeneralSecurityException {
		HttpPost httpPost = new HttpPost(this.url);
		// With null params the POST goes out with no body; otherwise the form is URL-encoded in
		// charset.
		if (this.params != null) {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(this.params, this.charset);
			httpPost.setEntity(entity);
		}
		return this.execute(httpPost);
	}

	public String get() throws IOException, GeneralSecurityException {
		HttpGet httpGet = new HttpGet(this.url);
		return this.execute(httpGet);
	}

	/**
	 * Parts are added in this order: text params, then files, then byte arrays. A null or empty
	 * collection is skipped, so with all three empty the POST carries a multipart body with no
	 * parts.
	 */
	public String upload() throws IOException, GeneralSecurityException {
		HttpPost httpPost = new HttpPost(this.url);
		MultipartEntity entity = new MultipartEntity();

		if (this.params != null && !this.params.isEmpty()) {
			for (NameValuePair v : this.params) {
				// Text values are encoded in charset, while file parts use the FileBody defaults.
				StringBody value = new StringBody(v.getValue(), Charset.forName(this.charset));
				entity.addPart(v.getName(), value);
			}
		}

		if (this.files != null && !this.files.isEmpty()) {
			for (Map.Entry<String, File> e : this.files.entrySet()) {
				FileBody file = new FileBody(e.getValue());
				entity.addPart(e.getKey(), file);
			}
		}

		if (this.byteArrayParts != null && !this.byteArrayParts.isEmpty()) {
			for (Map.Entry<String, ByteArrayBody> e : this.byteArrayParts.entrySet()) {
				entity.addPart(e.getKey(), e.getValue());
			}
		}

		httpPost.setEntity(entity);
		return this.execute(httpPost);
	}
	
	/**
	 * Writes sessionId as a JSESSIONID cookie for url into the WebView cookie store, so pages
	 * loaded there share the server session. The sync manager must be created before getInstance
	 * is called on it, and sync then writes the cookie out to storage.
	 */
	public void syncCookies(Context context){
		//加入cookie处理，用于同步服务器会话
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(this.url, "JSESSIONID" + "=" + this.sessionId);
		CookieSyncManager.getInstance().sync();
	}

	public String getUrl() {
		return this.url;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public CookieStore getCookieStore() {
		return this.cookieStore;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	public void setFiles(Map<String, File> files) {
		this.files = files;
	}

	public Map<String, ByteArrayBody> getByteArrayParts() {
		return byteArrayParts;
	}

	public void setByteArrayParts(Map<String, ByteArrayBody> byteArrayParts) {
		this.byteArrayParts = byteArrayParts;
	}

	public int getStatusCode2() {
		return statusCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
