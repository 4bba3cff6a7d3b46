/*
 * WebView client that calls DialogHelper2.dismissLoading when a page finishes, cancels loads that
 * hit an SSL error and keeps the default URL handling.
 */
package com.pelvodex;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PaymentWebViewClient extends WebViewClient {

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DialogHelper2.dismissLoading();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler,
	    SslError error) {
	handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
	// The default returns false, so the WebView loads every URL itself.
	return super.shouldOverrideUrlLoading(view, url);
    }
}
