/*
 * WebView client that cancels any page load that hits an SSL error, hides the loading indicator
 * through DialogHelper2 when a page finishes, and leaves URL handling to the default.
 */
package com.pelvodex;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class SslTolerantWebViewClient extends WebViewClient{

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	public final void onReceivedSslError(WebView webView,
			SslErrorHandler sslErrorHandler, SslError sslError) {
		sslErrorHandler.cancel();
	}
	
	public final void onPageFinished(WebView webView,String url){
		super.onPageFinished(webView, url);
		DialogHelper2.hideLoading();
	}
	

}
