/*
 * Supplies one shared HttpClient that speaks HTTP/1.1 with UTF-8 content and has http on port 80
 * and https on port 443 registered. If anything throws during setup, it returns a fresh default
 * client, which is not stored in the shared field.
 */
package com.pelvodex;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * http请求客户端工厂
 *
 */
public class HttpClientFactory {

    /**
     * Holds the shared client. It is set on the first successful call and returned unchanged on
     * every later one.
     */
    public static HttpClient httpClient;

    public static HttpClient createHttpClient() {
        try {
            SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
            // Hostname checks use the browser-compatible verifier, which accepts a wildcard
            // certificate name for one level of subdomain.
            sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sslFactory, 443));
            // A thread-safe connection manager lets the single shared client serve requests from
            // several threads at once.
            ClientConnectionManager connMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            // The registry and manager are built on every call, but only the manager from the call
            // that finds the field null is used; later ones are dropped.
            if (null == httpClient) {
                httpClient = new DefaultHttpClient(connMgr, httpParams);
            }
            return httpClient;
        } catch (Exception e) {
            // This fallback client is not assigned to httpClient, so each failing call gets a
            // different client.
            return new DefaultHttpClient();
        }
    }

}
