/*
 * Shows the logged-in user's consumption records in two swipeable pages, one for this week and one
 * for this month. Each page is a pinned-header list fed by loadPayRecords. That method asks the
 * account service for one page of records, appends the parsed items to weekRecords or monthRecords
 * and posts a result code to the main-thread handler. Codes 1–4 drive the week page and 11–14
 * drive the month page. The month's first request starts only after the week's first result
 * arrives.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.PinnedSectionAdapter;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.AccountInfo2;
import com.pelvodex.RecordDataSource;
import com.pelvodex.RecordItem;
import com.pelvodex.TabSelector2;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentpay.ui.ScrollLayout;
import com.pelvodex.paymentuserinfo.ui.Loading;
import com.pelvodex.paymentuserinfo.ui.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tab selector and the ScrollLayout stay in step through selectPage. Load-more on the week
 * list calls this activity's onLoadMore, and the month list uses its own anonymous listener.
 */
public class PaymentCenterConsumeRecord extends ZeusBaseActivity
		implements ScrollLayout.OnScreenChangeListener, View.OnTouchListener,
		PinnedHeaderListView.OnLoadMoreListener, View.OnClickListener {
	public Context context = null;
	public LinearLayout topTitleLayout;
	// 用户中心标题布局
	public LinearLayout userCenterTitleLayout = null;
	// 用户中心标题文本
	public TextView userCenterTitleText = null;

	// 滑动控件
	public ScrollLayout scrollLayout = null;

	// Tab选择控件
	public TabSelector2 tabView = null;

	// Tab名列表
	public List<String> tabTitles = null;

	// 本周支付记录适配器
	public RecordDataSource weekDataAdapter;

	// 本周支付记录列表适配器
	public PinnedSectionAdapter weekListAdapter;

	// 本周支付记录列表
	public PinnedHeaderListView weekListView;

	// 本周支付记录
	public List<RecordItem> weekRecords = new ArrayList<RecordItem>();

	// 本周支付记录数目
	public int weekRecordCount;

	// 本周一次加载数据的个数
	public int weekPageSize = 10;

	// weekLoading框
	public Loading weekLoading = null;
	public TextView weekEmptyText = null;
	// 本周没数据图片
	public ImageView weekEmptyImage = null;

	// 本月支付记录适配器
	public RecordDataSource monthDataAdapter;

	// 本月支付记录列表适配器
	public PinnedSectionAdapter monthListAdapter;

	// 本月支付记录列表
	public PinnedHeaderListView monthListView;

	// 本月支付记录
	public List<RecordItem> monthRecords = new ArrayList<RecordItem>();

	// 本月支付记录数目
	public int monthRecordCount;

	// 本月一次加载数据的个数
	public int monthPageSize = 10;

	// 月份waitLoading框
	public Loading monthLoading = null;
	public TextView monthEmptyText = null;
	// 本月没数据图片
	public ImageView monthEmptyImage = null;

	/**
	 * The handler is bound to the main looper, so callbacks from the record request can post here
	 * whatever thread they run on, and all list and view changes happen on the main thread.
	 */
	public Handler handler;

	/**
	 * Counts the week results that end in case 1, 3 or 4. While it is zero, the month list has not
	 * been requested yet.
	 */
	public int messageCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (android.os.Build.VERSION.SDK_INT != 26) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// initTabTitles must run before initViews, because initTabView passes tabTitles to the
		// TabSelector2 constructor.
		context = this;

		setContentView(ResourceUtil2.getLayoutId("paycenter_activity_charge_record"));
		initTabTitles();
		initViews();
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 启动，加载第一次信息
				case 1:
					// The data source wraps the weekRecords list itself. Later pages appended to
					// that list show up after notifyDataSetChanged without building a new adapter.
					weekDataAdapter = new RecordDataSource(weekRecords);
					weekListAdapter = new PinnedSectionAdapter(getLayoutInflater(), weekDataAdapter,
							PaymentConstants.CONSUME_RECORD_FLAG);
					weekListView.setAdapter(weekListAdapter, 1);
					weekListView.setOnScrollListener(weekListAdapter);
					weekListView.setPinnedHeaderView(getLayoutInflater().inflate(
							ResourceUtil2.getLayoutId("paycenter_list_section"), weekListView, false));
					weekListView.setListViewListener(PaymentCenterConsumeRecord.this);
					// 判断一开始第一次加载的是不是小于10
					if (weekDataAdapter.getCount() < 10) {
						weekListView.setPullLoadEnable(false);
					} else {
						weekListView.setPullLoadEnable(true);
					}
					weekLoading.setVisibility(View.GONE);
					//本月记录加载
					loadPayRecords(11, "2");
					break;

				// 刷新，没有其他请求，只是刷新
				case 2:
					// Loaded records are appended to weekRecords before this message, so the
					// attached adapter regroups the grown list.
					weekDataAdapter.notifyDataSetChanged();
					weekListView.stopLoading();
					weekLoading.setVisibility(View.GONE);
					// A page that comes back short stops further loads. For example, 10 records
					// followed by 7 more gives 17 % 10 = 7, so pull-load is turned off. If the
					// total is an exact multiple of 10, it stays on.
					if (weekRecords.size() > 0 && weekDataAdapter.getCount() % weekPageSize != 0) {
						weekListView.setPullLoadEnable(false);
					}
					return;
				// 加载错误
				case 3:
					weekEmptyText.setVisibility(View.VISIBLE);
					weekEmptyImage.setVisibility(View.VISIBLE);
					weekEmptyText.setText("数据加载错误!");
					weekListView.stopLoading();
					weekLoading.setVisibility(View.GONE);
					// messageCount rises after cases 1, 3 and 4, so a later week error or empty
					// result does not request the month list again.
					if (messageCount==0) {
						loadPayRecords(11, "2");
					}
					break;
				case 4:
					weekLoading.setVisibility(View.GONE);
					weekListView.stopLoading();

					// Case 4 comes from a null success response. If that happens on a later page,
					// the records already shown are kept, and only an empty list shows the no-data
					// tip.
					if (weekRecords == null || weekRecords.size() <= 0) {
						weekEmptyText.setVisibility(View.VISIBLE);
						weekEmptyImage.setVisibility(View.VISIBLE);
						weekEmptyText.setText("这段时间还没有消费过哦~");
					}

					if (weekRecords.size() > 0 && weekDataAdapter.getCount() % weekPageSize != 0) {
						weekListView.setPullLoadEnable(false);
					}
					if (messageCount==0) {
						loadPayRecords(11, "2");
					}
					break;
				case 11:
					// The month data source wraps monthRecords, so appended pages show up on
					// notify. The month load-more listener is set here because it needs
					// monthDataAdapter.
					monthDataAdapter = new RecordDataSource(monthRecords);
					monthListAdapter = new PinnedSectionAdapter(getLayoutInflater(), monthDataAdapter,
							PaymentConstants.CONSUME_RECORD_FLAG);
					monthListView.setAdapter(monthListAdapter, 1);
					monthListView.setListViewListener(new PinnedHeaderListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							// The number of records already loaded becomes the offset of the next
							// month request.
							monthRecordCount = monthDataAdapter.getCount();
							loadPayRecords(12, "2");
						}
					});
					monthListView.setOnScrollListener(monthListAdapter);
					monthListView.setPinnedHeaderView(getLayoutInflater().inflate(
							ResourceUtil2.getLayoutId("paycenter_list_section"), monthListView, false));
					// 判断一开始第一次加载的是不是小于10
					if (monthDataAdapter.getCount() < 10) {
						monthListView.setPullLoadEnable(false);
					} else {
						monthListView.setPullLoadEnable(true);
					}
					monthLoading.setVisibility(View.GONE);
					// The return skips the messageCount increment, so month results never affect
					// the week-driven month trigger.
					return;
				case 12:
					monthDataAdapter.notifyDataSetChanged();
					monthListView.stopLoading();
					monthLoading.setVisibility(View.GONE);
					if (monthRecords.size() > 0 && monthDataAdapter.getCount() % monthPageSize != 0) {
						monthListView.setPullLoadEnable(false);
					}
					return;
				case 13:
					monthEmptyText.setVisibility(View.VISIBLE);
					monthEmptyImage.setVisibility(View.VISIBLE);
					monthEmptyText.setText("数据加载错误!");
					monthListView.stopLoading();
					monthLoading.setVisibility(View.GONE);
					return;
				case 14:
					monthLoading.setVisibility(View.GONE);
					monthListView.stopLoading();
					if (monthRecords == null || monthRecords.size() <= 0) {
						monthEmptyText.setVisibility(View.VISIBLE);
						monthEmptyImage.setVisibility(View.VISIBLE);
						monthEmptyText.setText("这段时间还没有消费过哦~");
					}

					// Uses the same short-page rule as the week list, with monthPageSize as the
					// divisor.
					if (monthRecords.size() > 0 && monthDataAdapter.getCount() % monthPageSize != 0) {
						monthListView.setPullLoadEnable(false);
					}
					return;
				default:
					super.handleMessage(msg);
					return;
				}
				// 本周记录首次加载成功、出错或无数据时计数
				messageCount++;

			}
		};
		loadPayRecords(1, "1");
	}

	// 选择页面
	public void selectPage(int page) {
		// The tab is always highlighted, but the layout only snaps when the page differs from the
		// current screen. That way the call from onScreenChanged does not snap again to the screen
		// it is already on.
		tabView.selectTab(page);
		if (page != scrollLayout.getCurScreen()) {
			scrollLayout.snapToScreen(page);
			PaymentLog.getInstance().d("position : " + page);
		}
	}

	// Tab点击监听
	public final class TabSwitchListener implements TabSelector2.OnTabClickListener {

		@Override
		public void onTabClick(int index, View view) {
			selectPage(index);
		}
	}

	/**
	 * 滑动界面监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch unconsumed, so the ScrollLayout still handles its own
		// swiping.
		return false;
	}

	@Override
	public void onScreenChanged(int newIndex, int oldIndex, Boolean fromUser, int borderScreenIndex) {
		selectPage(newIndex);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The week data source's count is the offset for the next request, and the page size is
		// reset to 10 before every week load-more.
		weekRecordCount = weekDataAdapter.getCount();
		weekPageSize = 10;
		loadPayRecords(2, "1");
	}

	@Override
	public void onClick(View view) {

		// Only the top title bar closes the activity. Other views that route clicks here are
		// ignored.
		if (view == topTitleLayout) {
			finish();
		}
	}

	// 初始化Tab名
	public final void initTabTitles() {
		tabTitles = new ArrayList<String>();
		tabTitles.add("本周内");
		tabTitles.add("本月内");

	}

	public final synchronized void initViews() {

		// 初始化标题栏
		initTitleBar();

		// 初始化Tab选择控件
		initTabView();

		// 绑定监听器
		topTitleLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_top_title"));
		topTitleLayout.setOnClickListener(this);

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		scrollLayout = (ScrollLayout) findViewById(ResourceUtil2.getViewId("sl_charge_record"));

		View view2 = mInflater.inflate(ResourceUtil2.getLayoutId("paycenter_charge_record_week"), null);
		scrollLayout.addView(view2);
		weekListView = (PinnedHeaderListView) view2.findViewById(ResourceUtil2.getViewId("section_list_view"));
		// Both page layouts use the ids loading_wait, tv_tip and img_no_data, so each lookup is
		// scoped to its own inflated view rather than to the activity.
		weekLoading = (Loading) view2.findViewById(ResourceUtil2.getViewId("loading_wait"));
		weekEmptyText = (TextView) view2.findViewById(ResourceUtil2.getViewId("tv_tip"));
		weekEmptyImage = (ImageView) view2.findViewById(ResourceUtil2.getViewId("img_no_data"));

		View viewMonth = mInflater.inflate(ResourceUtil2.getLayoutId("paycenter_charge_record_month"), null);
		scrollLayout.addView(viewMonth);
		monthListView = (PinnedHeaderListView) viewMonth.findViewById(ResourceUtil2.getViewId("section_list_view_month"));
		monthLoading = (Loading) viewMonth.findViewById(ResourceUtil2.getViewId("loading_wait"));
		monthEmptyText = (TextView) viewMonth.findViewById(ResourceUtil2.getViewId("tv_tip"));
		monthEmptyImage = (ImageView) viewMonth.findViewById(ResourceUtil2.getViewId("img_no_data"));
		bindListeners();
	}

	// 初始化标题栏
	public final void initTitleBar() {
		userCenterTitleLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_usercenter_title"));
		userCenterTitleText = (TextView) userCenterTitleLayout.findViewById(ResourceUtil2.getViewId("tv_top_title"));
		userCenterTitleText.setText("消费记录");

	}

	// 初始化Tab选择控件
	public final void initTabView() {
		View tabSelectorView = (View) findViewById(ResourceUtil2.getViewId("tab_charge_record"));
		int tab_cursor = ResourceUtil2.getDrawableId("pay_tab_pressed");
		tabView = new TabSelector2(context, tabSelectorView, tabTitles,
				ResourceUtil2.getColorId("paycenter_dark_gray_text"), ResourceUtil2.getColorId("paycenter_big_black"), tab_cursor,
				PaymentConstants.TAB_NO_PAY_FLAG);
		// Tab 0 is selected at start, matching the ScrollLayout's first screen, the week page.
		tabView.selectTab(0);

	}

	// 绑定监听器
	public final void bindListeners() {
		// Must run after initTabView and after scrollLayout is found, because both are
		// dereferenced here.
		tabView.setListener(new TabSwitchListener());
		scrollLayout.setOnScreenChangeListener(this);
		scrollLayout.setOnTouchListener(this);
	}

	/**
	 * The msg argument is the code posted on a successful parse. Null responses post 4 or 14, and
	 * JSON errors or failures post 3 or 13. Record type "1" selects the week offset and page size,
	 * and any other value selects the month ones.
	 */
	public final void loadPayRecords(final int msg, final String recordType) {
		UserBean nowUser = PaymentConstants.NOW_LOGIN_USER;
		String recordCount = String.valueOf(weekRecordCount);
		String pageSize = String.valueOf(weekPageSize);
		if (!recordType.equals("1")) {
			recordCount = String.valueOf(monthRecordCount);
			pageSize = String.valueOf(monthPageSize);
		}
		// The uid, offset and page size are sent as strings. For example, a second week page is
		// requested with offset "10" and page size "10".
		AccountFactory.createFactory(context).getPayRecord(nowUser.getUid(), recordType, recordCount, pageSize,
				new ResponseCallBack() {
					@Override
					public void onSuccess(Object object) {
						if (object == null) {
							if (recordType.equals("1")) {
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(14);
							}
							return;
						}
						JSONObject data = (JSONObject) object;
						JSONArray array = null;
						try {
							array = data.getJSONArray("result");
							PaymentLog.getInstance().i("出来了" + data.toString());
							int len = array.length();
							for (int i = 0; i < len; i++) {
								JSONObject temp = (JSONObject) array.get(i);
								JSONObject orderInfo = temp.getJSONObject("mobileinfo");

								// The YEAR value is used both as the item's name and as the
								// section title that RecordItem groups under. Records that share a
								// year share one pinned header.
								String sectionTitle = temp.getString("YEAR");

								AccountInfo2 info = new AccountInfo2();
								// The record fields are stored in AccountInfo2 setters. money goes
								// into pass, month and day joined by a hyphen go into avator,
								// orderid goes into session, productName (only when present) goes
								// into phone, and TIME goes into loginTime.
								info.setPass(orderInfo.getString("money"));
								info.setAvator(temp.getString("MONTH") + "-" + temp.getString("DAY"));
								info.setName(sectionTitle);
								info.setSession(temp.getString("orderid"));

								if (orderInfo.has("productName")) {
									info.setPhone(orderInfo.getString("productName"));
								}
								info.setLoginTime((temp.getString("TIME")));

								RecordItem record = new RecordItem(info, sectionTitle);

								if (recordType.equals("1")) {
									weekRecords.add(record);
								} else {
									monthRecords.add(record);
								}
							}

							// Posted only after the whole array is appended. If one element
							// throws, the items parsed before it stay in the list and the error
							// code is posted instead.
							handler.sendEmptyMessage(msg);
						} catch (JSONException e) {
							if (recordType.equals("1")) {
								handler.sendEmptyMessage(3);
							} else {
								handler.sendEmptyMessage(13);
							}
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Object object) {
						if (recordType.equals("1")) {
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(13);
						}
					}
				});
	}
}
