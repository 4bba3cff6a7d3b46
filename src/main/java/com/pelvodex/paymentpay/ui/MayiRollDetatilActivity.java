/*
 * A screen with two tabbed pages inside a ScrollLayout: the first tab holds a RollDetailLayout and
 * the second a RollRecordLayout, in that order. It also sets the title and lets the back area
 * finish the activity. Tab clicks (through TabListener) and page changes (through onScreenChanged)
 * both call jumpToPage, which keeps the selected tab and the shown page at the same index.
 * initViews depends on its order: tabTitles is filled before initTabs builds the tab bar, and
 * bindListeners runs only after both tabBar and scrollLayout exist.
 */
package com.pelvodex.paymentpay.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.TabSelector;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 蚂蚁券明细界面
 */
public class MayiRollDetatilActivity extends ZeusBaseActivity implements View.OnTouchListener, ScrollLayout.OnScreenChangeListener {
	/**
	 * 切换tab卡
	 */
	public TabSelector tabBar = null;

	/**
	 * 滚动布局layout
	 */
	public ScrollLayout scrollLayout;

	public List<String> tabTitles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil2.getLayoutId("paycenter_activity_rolldetail"));
		initViews();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch for the ScrollLayout's own handling.
		return false;
	}

	public final void initViews() {
		// Title positions must match the order in which pages are added below: 0 is details, 1 is
		// records.
		tabTitles = new ArrayList<String>();
		tabTitles.add("券明细");
		tabTitles.add("使用记录");

		setTitleText();
		initTabs();
		// 返回按钮
		((LinearLayout) findViewById(ResourceUtil2.getViewId("la_top_title_pay_new"))).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MayiRollDetatilActivity.this.finish();
			}
		});
		// 提供滚动效果
		scrollLayout = (ScrollLayout) findViewById(ResourceUtil2.getViewId("sl_rolldetail_sl"));
		// Page indices follow the order of addView: the details page is screen 0 and the records
		// page is screen 1.
		RollDetailLayout rollDetail = new RollDetailLayout(MayiRollDetatilActivity.this);
		scrollLayout.addView(rollDetail);
		RollRecordLayout rollRecord = new RollRecordLayout(MayiRollDetatilActivity.this);
		scrollLayout.addView(rollRecord);

		bindListeners();
	}

	/**
	 * 处理事件绑定
	 */
	public final void bindListeners() {
		// Calling this before tabBar or scrollLayout is assigned would throw a
		// NullPointerException.
		tabBar.setListener(new TabListener());
		scrollLayout.setOnScreenChangeListener(this);
		scrollLayout.setOnTouchListener(this);
	}

	/**
	 * 初始化Tab按钮
	 */
	public final void initTabs() {
		int tabPressed_id = ResourceUtil2.getDrawableId("pay_tab_pressed");

		// TabSelector receives the tab container view, the titles, two text colours, the pressed
		// drawable and a flag constant.
		tabBar = new TabSelector(MayiRollDetatilActivity.this, findViewById(ResourceUtil2.getViewId("la_rolldetail_tab")), tabTitles,
				ResourceUtil2.getColorId("paycenter_dark_gray_text"), ResourceUtil2.getColorId("paycenter_big_black"), tabPressed_id,
				PaymentConstants.TAB_NO_PAY_FLAG);
		// The first tab is marked selected at start.
		tabBar.selectTab(0);
	}

	public final class TabListener implements TabSelector.OnTabClickListener {
		@Override
		public void onTabClick(int position, View v) {
			jumpToPage(position);
		}
	}

	public final void setTitleText() {
		LinearLayout titleLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("rl_pay_roll_title"));
		TextView titleText = (TextView) titleLayout.findViewById(ResourceUtil2.getViewId("tv_top_title_pay_new"));
		titleText.setText("支付中心");
	}

	/**
	 * The tab is always selected. The layout snaps only when getCurScreen differs from the page.
	 * For example, clicking tab 1 while screen 0 shows selects tab 1 and snaps to screen 1.
	 */
	public final void jumpToPage(int page) {
		tabBar.selectTab(page);

		int index = scrollLayout.getCurScreen();
		if (page != index) {
			scrollLayout.snapToScreen(page);
		}
	}

	@Override
	public void onScreenChanged(int newScreen, int oldScreen, Boolean onRepeat, int onRepeatDeriection) {
		jumpToPage(newScreen);
	}
}
