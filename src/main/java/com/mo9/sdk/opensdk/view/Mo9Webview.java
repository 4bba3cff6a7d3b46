/*
 * Builds a full-screen vertical LinearLayout that holds one WebView and loads the given URL in it,
 * after showing a progress dialog through DialogHelper2. The WebView is kept in a static field, so
 * each new instance replaces the one that other code can reach. Any exception during setup is
 * printed and swallowed, which can leave the layout only partly built.
 */
package com.mo9.sdk.opensdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvodex.DialogHelper2;
import com.pelvodex.PaymentWebViewClient;
import com.pelvodex.ResourceUtil2;

/**
 * 用于展示webview的view
 */
public class Mo9Webview extends LinearLayout {
	/**
	 * Static, so it always holds the WebView of the most recently constructed instance, shared
	 * across all instances.
	 */
	public static WebView webView;
	public String url  = null;

	public Mo9Webview(Activity activity, String url) {
		super(activity);
		try {
			DialogHelper2.initProgress(activity, activity.getString(ResourceUtil2.getStringId("mo9_progress_dialog_loading")));
			DialogHelper2.showProgress();
			this.url = url;
			this.setBackgroundColor(activity.getResources().getColor(ResourceUtil2.getColorId("mo9_bg_white")));
			// Alpha 50 out of 255 leaves the white background mostly transparent.
			this.getBackground().setAlpha(50);
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setOrientation(LinearLayout.VERTICAL);
			webView = new WebView(activity);
			LinearLayout.LayoutParams webviewlayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webviewlayoutParams.gravity = Gravity.CENTER;
			webView.setLayoutParams(webviewlayoutParams);
			this.addView(webView);
			webView.setVerticalScrollBarEnabled(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setSaveFormData(false);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			//使用软件渲染
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.requestFocus();
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new PaymentWebViewClient());
			// With a null url nothing is loaded and only a short toast appears, but the layout and
			// WebView are still built and added.
			if (url != null) {
				webView.loadUrl(url);
			} else {
				Toast.makeText(activity, "url is not empty", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
