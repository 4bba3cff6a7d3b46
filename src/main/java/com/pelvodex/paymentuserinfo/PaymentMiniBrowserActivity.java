/*
 * Hosts a MyWebView in an in-app browser whose title bar starts hidden and slides in or out. The
 * start address comes from the "url" extra, falling back to "start_key", and the title comes from
 * the "title" extra. MyWebView reports back through three listeners set in initViews: progress
 * events drive the progress bar, clicks on its switch and close buttons show or hide the title
 * bar, and any touch hides a visible bar. The static helpers take the activity as an argument so
 * those anonymous listeners can reach its fields.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentuserinfo.ui.MyWebView;

/**
 * 内置浏览器页面
 */
public class PaymentMiniBrowserActivity extends PaymentBaseActivity {
    public LinearLayout titleBar = null;// 标题栏
    public Button backButton = null;// 返回按钮
    public MyWebView webView = null;// 自定义的webview
    public RelativeLayout webContainer = null;
    public TextView titleView = null;
    public ProgressBar progressBar = null;
    public String title = null;
    /**
     * Cleared by setPageLoading when MyWebView reports that progress is complete.
     */
    public boolean pageLoading;

    public static ProgressBar getProgressBar(PaymentMiniBrowserActivity paramPaymentMiniBrowserActivity) {
        return paramPaymentMiniBrowserActivity.progressBar;
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setPageLoading(PaymentMiniBrowserActivity paramPaymentMiniBrowserActivity, boolean loading) {
        paramPaymentMiniBrowserActivity.pageLoading = loading;
        return loading;
    }

    public static MyWebView getWebView(PaymentMiniBrowserActivity paramPaymentMiniBrowserActivity) {
        return paramPaymentMiniBrowserActivity.webView;
    }

    public static LinearLayout getTitleBar(PaymentMiniBrowserActivity paramPaymentMiniBrowserActivity) {
        return paramPaymentMiniBrowserActivity.titleBar;
    }

    public static void showTitleBarFor(PaymentMiniBrowserActivity paramPaymentMiniBrowserActivity) {
        paramPaymentMiniBrowserActivity.showTitleBar();
    }

    public static void hideTitleBarFor(PaymentMiniBrowserActivity paramPaymentMiniBrowserActivity) {
        paramPaymentMiniBrowserActivity.hideTitleBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_mini_browser_main"));
        Intent localIntent = getIntent();
        String url = localIntent.getStringExtra("url");
        this.title = localIntent.getStringExtra("title");
        // When "url" is absent, the "start_key" extra is used as the start address instead.
        if (url == null)
            url = localIntent.getStringExtra("start_key");
        // initViews must come first, because it looks up backButton, which the next line uses.
        initViews(url);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                PaymentMiniBrowserActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled in order: a visible title bar is hidden, together with the web
            // view's bottom bar; otherwise the web history goes back a page; otherwise the
            // activity closes.
            if ((this.titleBar != null) && (this.titleBar.getVisibility() == View.VISIBLE)) {
                this.webView.hideBottomBarIfVisible();
                hideTitleBar();
            } else if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * 初始化界面及事件.
     * setonProgressChangedListener,setOnMyClickListener,setOnMyTouchListener
     *
     * @param startKey
     */
    public final void initViews(String startKey) {
        webContainer = (RelativeLayout) findViewById(ResourceUtil2.getViewId("content_webview"));
        titleBar = (LinearLayout) findViewById(ResourceUtil2.getViewId("mini_brower_title"));
        backButton = (Button) findViewById(ResourceUtil2.getViewId("mini_back"));
        titleView = (TextView) findViewById(ResourceUtil2.getViewId("mini_title"));
        titleView.setText(title);
        progressBar = (ProgressBar) LayoutInflater.from(PaymentMiniBrowserActivity.this).inflate(ResourceUtil2.getLayoutId("paycenter_progressbar"), null);
        // The web view gets the application context, with the activity passed as a separate
        // argument.
        this.webView = new MyWebView(getApplicationContext(), startKey, this);
        // The bar actually shown and updated is the one with id "pb" in this layout.
        progressBar = (ProgressBar) findViewById(ResourceUtil2.getViewId("pb"));
        this.webContainer.addView(this.webView);
        this.webView.hideBottomBarIfVisible();
        // 以下设置使网页自适应
        this.webView.getWebSetting().setJavaScriptEnabled(true);
        this.webView.getWebSetting().setSupportZoom(true);
        this.webView.getWebSetting().setBuiltInZoomControls(true);
        this.webView.getWebSetting().setUseWideViewPort(true);
        this.webView.getWebSetting().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.getWebSetting().setLoadWithOverviewMode(true);

        // The page starts with the title bar hidden, playing the slide-out animation.
        hideTitleBar();
        this.webView.setonProgressChangedListener(new MyWebView.ProgressListener() {
            @Override
            public void onProgressReset(int arg0) {
                getProgressBar(PaymentMiniBrowserActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressComplete(int arg0) {
                getProgressBar(PaymentMiniBrowserActivity.this).setVisibility(View.GONE);
                setPageLoading(PaymentMiniBrowserActivity.this, false);
            }

            @Override
            public void onProgressChanged(int arg0) {
                // Each progress update sets the bar's value and makes sure the bar is visible.
                getProgressBar(PaymentMiniBrowserActivity.this).setProgress(arg0);
                getProgressBar(PaymentMiniBrowserActivity.this).setVisibility(View.VISIBLE);
            }
        });

        this.webView.setOnMyClickListener(new MyWebView.MyClickListener() {
            @Override
            public void onViewClicked(View view) {
                // The switch button opens the bar only while it is hidden, and the close button
                // hides it only while it is visible, so a repeated tap does not replay the
                // animation.
                if ((view == getWebView(PaymentMiniBrowserActivity.this).switchButton) && (getTitleBar(PaymentMiniBrowserActivity.this).getVisibility() == View.GONE)) {
                    showTitleBarFor(PaymentMiniBrowserActivity.this);
                } else if ((getWebView(PaymentMiniBrowserActivity.this).closeButton == view) && (getTitleBar(PaymentMiniBrowserActivity.this).getVisibility() == View.VISIBLE)) {
                    hideTitleBarFor(PaymentMiniBrowserActivity.this);
                }
            }
        });
        this.webView.setOnMyTouchListener(new MyWebView.MyTouchListener() {
            @Override
            public void onViewTouched(View view) {
                // Any touch on the page hides a title bar that is showing.
                if ((PaymentMiniBrowserActivity.getTitleBar(PaymentMiniBrowserActivity.this).getVisibility() == View.VISIBLE))
                    PaymentMiniBrowserActivity.hideTitleBarFor(PaymentMiniBrowserActivity.this);
            }
        });
    }

    public final void showTitleBar() {
        Animation animation = AnimationUtils.loadAnimation(this, ResourceUtil2.getAnimId("pay_mini_push_top_in"));
        // The slide-in animation starts before the bar is made visible. hideTitleBar mirrors this
        // with the slide-out animation and GONE.
        this.titleBar.startAnimation(animation);
        this.titleBar.setVisibility(View.VISIBLE);
    }

    public final void hideTitleBar() {
        Animation localAnimation = AnimationUtils.loadAnimation(this, ResourceUtil2.getAnimId("pay_mini_push_top_out"));
        this.titleBar.startAnimation(localAnimation);
        this.titleBar.setVisibility(View.GONE);
    }
}
