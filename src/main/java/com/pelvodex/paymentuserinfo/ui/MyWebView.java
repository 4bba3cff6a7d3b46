/*
 * Builds a self-contained mini browser as a RelativeLayout. setup inflates a full-size WebView, a
 * bottom-aligned menu bar and a thin progress bar, finds the menu buttons, configures the WebView,
 * wires its clients and then loads the start url. webViewClient sends ordinary navigation back
 * through loadUrl, which records currentUrl and turns the refresh button into a stop button;
 * ProgressChromeClient turns it back once progress reaches 100. The refresh button's tag, "stop"
 * or "refresh", is the shared state onClick reads to choose between stopping and reloading.
 * Touches and button clicks are also passed on to optional outside listeners.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.util.DownloadUtil;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentuserinfo.PaymentMiniBrowserActivity;

/**
 * <p>
 * 通用的浏览器类<br>
 * 
 */
public class MyWebView extends RelativeLayout implements View.OnClickListener {
	public WebView webView = null;
	public WebSettings webSettings = null;
	public ProgressBar progressBar = null;
	/**
	 * Created in setup on the constructing thread; ProgressChromeClient posts the delayed
	 * progress-bar hide through it, so it must exist before any progress callback arrives.
	 */
	public ProgressHandler handler = null;
	public ProgressListener progressListener = null;

	public RelativeLayout menuLayout = null;
	public LinearLayout bottomLayout = null;
	public ImageView switchButton = null;
	public ImageView backButton, forwardButton;
	public ImageView refreshButton;
	public ImageView closeButton;

	/**
	 * Start address; only the three-argument constructor sets it before setup, the others leave it
	 * null so setup uses its default.
	 */
	public String url = null;
	public Context context = null;
	/**
	 * Only the three-argument constructor sets this; the page callbacks cast it to Activity and
	 * the isapp branch casts it to PaymentMiniBrowserActivity.
	 */
	public Context activity;
	/**
	 * Last address loaded through loadUrl other than the local error page and the nextpage script
	 * call, so reload returns to a real page.
	 */
	public String currentUrl = null;

	/**
	 * Constructor
	 * 
	 * @param pContext
	 *            context
	 * @param pUrl
	 *            Current url
	 */
	public MyWebView(Context pContext, String pUrl, Context pActivity) {
		super(pContext);
		// Field initializers such as webViewClient and downloadListener have already run after
		// super, so setup can bind them; url must be assigned before setup reads it.
		this.url = pUrl;
		this.context = pContext;
		this.activity = pActivity;
		setup();
	}

	public MyWebView(Context pContext, AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet);
		this.context = pContext;
		setup();
	}

	public MyWebView(Context pContext, AttributeSet pAttributeSet, int pDefStyle) {
		super(pContext, pAttributeSet, pDefStyle);
		this.context = pContext;
		setup();
	}

	public MyWebView(Context pContext) {
		super(pContext);
		this.context = pContext;
		setup();
	}

	/**
	 * Keeps navigation inside this view: ordinary links are reloaded through loadUrl, and a link
	 * flagged isapp=true leaves the page by going back or closing the activity.
	 */
	public WebViewClient webViewClient = new WebViewClient() {
		// 上一个加载完成的页面是否可以后退
		public boolean pageCanGoBack = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			PaymentLog.getInstance().i("浏览器要打开的Url：" + url);
			// Only the text after the last slash is tested, e.g. ".../pay/done?isapp=true" gives
			// "done?isapp=true", which matches.
			String str = url.substring(url.lastIndexOf("/") + 1, url.length());

			if (str.contains("isapp=true")) {
				PaymentLog.getInstance().i("shouldOverrideUrlLoading中的view.canGoBack():" + view.canGoBack());

				// This uses the history state saved when the previous page finished, not
				// view.canGoBack() at this moment. With no history, the activity must be a
				// PaymentMiniBrowserActivity, which is then finished.
				if (pageCanGoBack) {
					view.goBack();
					return true;
				} else {
					((PaymentMiniBrowserActivity) activity).finish();
					return super.shouldOverrideUrlLoading(view, url);
				}

			} else {
				// Returning true cancels the WebView's own load; loadUrl then loads the address
				// itself so currentUrl and the stop button stay in step.
				loadUrl(url);
				return true;
			}
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			((Activity) activity).setProgressBarIndeterminateVisibility(true);
			// Runs again here because the history changes when a load starts, after onClick
			// already updated the arrows.
			updateNavButtons();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			updateNavButtons();
			// Makes sure network images are shown once the page is done.
			webSettings.setBlockNetworkImage(false);
			((Activity) activity).setProgressBarIndeterminateVisibility(false);
			// Saved for shouldOverrideUrlLoading, which checks the history of the last finished
			// page rather than the one in progress.
			pageCanGoBack = view.canGoBack();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			onErrorReceived();
		}
	};

	public WebChromeClient chromeClient = new ProgressChromeClient(this);

	/**
	 * Downloads go to a "/MarketDownload" folder through DownloadUtil; if that throws, the url is
	 * handed to the system as an ACTION_VIEW intent.
	 */
	public DownloadListener downloadListener = new DownloadListener() {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			try {
				DownloadUtil.DownloadFile(context, url,
						"/MarketDownload");
			} catch (Exception e) {
				Uri navUri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, navUri);
				// Starting an activity from a Context that is not an Activity needs
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(MyWebView.this.getContext() instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				MyWebView.this.getContext().startActivity(intent);

			}

		}
	};


	public MyTouchListener touchListener = null;
	public MyClickListener clickListener = null;

	/**
	 * Load the given url
	 */
	public void loadUrl(String url) {

		if (!"file:///android_asset/error.html".equals(url)
				&& !url.equals("javascript:nextpage()"))
			currentUrl = url;
		webView.loadUrl(url);

		// Every load shows the stop icon and tag; ProgressChromeClient restores "refresh" at
		// progress 100, and onClick reads the tag.
		refreshButton.setImageResource(ResourceUtil2
				.getDrawableId("pay_mini_browser_stop"));
		refreshButton.setTag("stop");

	}

	/**
	 * 后退到上一个页面
	 */
	public void goBack() {
		webView.getUrl();// 获取当前页面的url
		webView.goBack();
		webView.getUrl();
	}

	public void goForward() {
		webView.goForward();
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	/**
	 * Sets each arrow's enabled state and icon from the WebView's current back and forward
	 * history.
	 */
	public void updateNavButtons() {
		if (webView.canGoBack()) {
			backButton.setEnabled(true);
			backButton.setImageResource(ResourceUtil2
					.getDrawableId("pay_mini_browser_enabled_left"));
		} else {
			backButton.setEnabled(false);
			backButton.setImageResource(ResourceUtil2
					.getDrawableId("pay_mini_browser_disabled_left"));
		}

		if (webView.canGoForward()) {
			forwardButton.setEnabled(true);
			forwardButton.setImageResource(ResourceUtil2
					.getDrawableId("pay_mini_browser_enabled_right"));
		} else {
			forwardButton.setEnabled(false);
			forwardButton.setImageResource(ResourceUtil2
					.getDrawableId("pay_mini_browser_disabled_right"));
		}
	}

	public void hideBottomBarIfVisible() {
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			hideBottomBar();
		}
	}

	public void setOnMyClickListener(MyClickListener l) {
		this.clickListener = l;
	}

	public void setOnMyTouchListener(MyTouchListener l) {
		this.touchListener = l;
	}

	public void setonProgressChangedListener(
			ProgressListener progressChangedListener) {
		this.progressListener = progressChangedListener;
	}

	public WebView getWebView() {
		return webView;
	}

	public WebSettings getWebSetting() {
		return webSettings;
	}

	public int getMyContentHeight() {
		return webView.getContentHeight();
	}

	public int getMyScrollY() {
		return webView.getScrollY();
	}

	public float getMyScale() {
		return webView.getScale();
	}

	public float getMyHeight() {
		return webView.getHeight();
	}

	public ImageView getRefreshButton() {
		return refreshButton;
	}

	/**
	 * Order matters: the three inflate calls must add the child views before findBottomViews and
	 * configureWebSettings can find them by id, and listeners are bound only after the buttons and
	 * WebView are found.
	 */
	public final void setup() {
		inflateWebView();
		inflateMenu();
		inflateProgressBar();
		findBottomViews();
		configureWebSettings();
		bindListeners();
		handler = new ProgressHandler();

		if (url == null)
			url = "http://m.appstore.example/index.php?f=appmarket";
		// The switch button starts hidden.
		switchButton.setVisibility(View.GONE);
		loadUrl(url);
	}

	// Inflate central web view
	public final void inflateWebView() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Inflated with no parent, so the fill-parent params given to addView decide its size.
		webView = (WebView) layoutInflater.inflate(
				ResourceUtil2.getLayoutId("paycenter_webview"), null);
		LayoutParams webViewLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(webView, webViewLayoutParams);
	}

	// Inflate bottomLayout menu
	public final void inflateMenu() {
		LayoutInflater menuLayoutInflater = LayoutInflater.from(getContext());
		menuLayout = (RelativeLayout) menuLayoutInflater.inflate(
				ResourceUtil2.getLayoutId("paycenter_mini_browser_menu"), null);
		LayoutParams menuLayoutLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom so the menu overlays the lower edge of the web page.
		menuLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(menuLayout, menuLayoutLayoutParams);
	}

	// Inflate progress bar
	public final void inflateProgressBar() {
		LayoutInflater progressBarInflater = LayoutInflater.from(getContext());
		progressBar = (ProgressBar) progressBarInflater.inflate(
				ResourceUtil2.getLayoutId("paycenter_progressbar"), null);
		// Height is a fixed 10 pixels, and with no position rule the bar sits at the top; it is
		// added last so it draws above the WebView.
		LayoutParams progressBarLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, 10);
		addView(progressBar, progressBarLayoutParams);
	}

	public final void findBottomViews() {
		// These ids are found inside the menu layout added by inflateMenu.
		bottomLayout = (LinearLayout) findViewById(ResourceUtil2
				.getViewId("mini_bottom_layout"));
		switchButton = (ImageView) findViewById(ResourceUtil2
				.getViewId("mini_muen_switch"));
		backButton = (ImageView) findViewById(ResourceUtil2
				.getViewId("mini_muen_backward"));
		forwardButton = (ImageView) findViewById(ResourceUtil2
				.getViewId("mini_muen_forward"));
		refreshButton = (ImageView) findViewById(ResourceUtil2
				.getViewId("mini_muen_refresh"));
		closeButton = (ImageView) findViewById(ResourceUtil2
				.getViewId("mini_muen_close"));

		backButton.setImageResource(ResourceUtil2
				.getDrawableId("pay_mini_browser_disabled_left"));
		forwardButton.setImageResource(ResourceUtil2
				.getDrawableId("pay_mini_browser_disabled_right"));
		refreshButton.setTag("refresh");
		closeButton.setImageResource(ResourceUtil2
				.getDrawableId("pay_mini_browser_close_muen_sign"));
		// INVISIBLE, not GONE: ButtonClickListener only shows the bar when its visibility is
		// exactly INVISIBLE.
		bottomLayout.setVisibility(View.INVISIBLE);
	}

	public final void configureWebSettings() {
		webView = (WebView) findViewById(ResourceUtil2.getViewId("mini_webview"));
		webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocusFromTouch();
		webSettings.setSupportMultipleWindows(false);
		webSettings.setBlockNetworkImage(false);
		// Cached copies are used whenever present, even if stale; the network is used only when
		// nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setNeedInitialFocus(false);
	}

	public final void bindListeners() {
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(downloadListener);
		webView.setWebChromeClient(chromeClient);
		// The same listener object is never shared; a new TouchListener hides the menu on touch.
		webView.setOnTouchListener(new TouchListener());
		switchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		closeButton.setOnClickListener(new ButtonClickListener());
		// This replaces the earlier setOnClickListener(this) for switchButton, so its clicks reach
		// ButtonClickListener and never onClick.
		switchButton.setOnClickListener(new ButtonClickListener());
	}

	@Override
	public void onClick(View v) {
		// Handles back, forward and refresh; the arrows are updated before navigating and again by
		// onPageStarted.
		if (backButton == v) {
			updateNavButtons();
			goBack();
		} else if (forwardButton == v) {
			updateNavButtons();
			goForward();
		} else if (refreshButton == v) {
			// "stop" means a load is in progress, so it is stopped; otherwise the current page is
			// reloaded. Either way the menu is closed.
			String tag = (String) refreshButton.getTag();
			if (tag.equals("stop")) {
				webView.stopLoading();
			} else {
				reload();
			}
			hideBottomBar();
		}
	}

	/**
	 * Reloads through loadUrl with currentUrl rather than WebView.reload, so the stop button state
	 * is set again.
	 */
	public final void reload() {
		webView.refreshDrawableState();
		loadUrl(currentUrl);
	}

	// 加载出错时不做处理
	public final void onErrorReceived() {

	}



	public final void hideBottomBar() {
		int outId = ResourceUtil2.getAnimId("pay_mini_push_bottom_out");
		Animation animation = AnimationUtils.loadAnimation(getContext(), outId);
		bottomLayout.startAnimation(animation);

		if (progressBar.getVisibility() == View.VISIBLE) {
			// Slides the progress bar up by nine times its own height, about 90 pixels for a
			// 10-pixel bar, over 300 ms; without fillAfter it returns to place afterwards.
			TranslateAnimation ts = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -9);
			ts.setDuration(300);
			progressBar.startAnimation(ts);
		}
		// Set after the out animation starts so the slide still plays before the bar disappears.
		bottomLayout.setVisibility(View.INVISIBLE);

	}

	public final void showBottomBar() {
		int inId = ResourceUtil2.getAnimId("pay_mini_push_bottom_in");
		Animation animation = AnimationUtils.loadAnimation(getContext(), inId);
		bottomLayout.startAnimation(animation);
		bottomLayout.setVisibility(View.VISIBLE);

		if (progressBar.getVisibility() == View.VISIBLE) {
			// Brings the progress bar in from ten times its own height above, about 100 pixels,
			// down to its place over 300 ms.
			TranslateAnimation ts = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, -10,
					Animation.RELATIVE_TO_SELF, 0);
			ts.setDuration(300);
			progressBar.startAnimation(ts);
		}
	}

	/**
	 * Sorts the raw value into three callbacks: 0 or below resets, 100 or above completes,
	 * anything in between changes, e.g. 55 goes to onProgressChanged.
	 */
	public final void reportProgress(int progress) {
		if (progressListener != null) {
			if (progress <= 0) {
				progressListener.onProgressReset(progress);
			} else if (progress >= 100) {
				progressListener.onProgressComplete(progress);
			} else {
				progressListener.onProgressChanged(progress);
			}
		}
	}

	/**
	 * 
	 * 触摸WebView时收起底部菜单，并通知MyTouchListener
	 * 
	 */
	public class TouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching the page closes an open menu bar before the outside listener is told.
			if (webView == v) {
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					hideBottomBar();
				}
			}
			if (touchListener != null) {
				touchListener.onViewTouched(v);
			}
			// Returning false lets the WebView still handle the touch for scrolling and links.
			return false;
		}
	}

	/**
	 * 
	 * Button点击时，监听，有第三方继续实现
	 * 
	 */
	public class ButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The switch button only opens the bar, and the close button only closes it; the
			// outside listener is told about every click.
			if (v == switchButton) {
				if (bottomLayout.getVisibility() == View.INVISIBLE) {
					showBottomBar();
				}
			} else if (closeButton == v) {
				hideBottomBar();
			}
			if (clickListener != null) {
				clickListener.onViewClicked(v);
			}
		}
	}

	/**
	 * 
	 * Progress变化的时候用
	 * 
	 */
	public class ProgressHandler extends Handler {
		// do nothing
	}

	/**
	 * 
	 * MyWebView上面的子View点击时用
	 * 
	 */
	public interface MyClickListener {
		public void onViewClicked(View view);
	}

	/**
	 * 
	 * MyWebView上面的子View触摸时用
	 * 
	 */
	public interface MyTouchListener {
		public void onViewTouched(View view);
	}

	/**
	 * 
	 * Progress变化的时候用，注意这里会不停的调用
	 * 
	 */
	public interface ProgressListener {
		public void onProgressComplete(int progress);

		public void onProgressReset(int progress);

		public void onProgressChanged(int progress);
	}
}
