/*
 * Shows the logged-in user's charge records on two swipeable pages, one for this week and one for
 * this month, each a sectioned list with pull-to-load-more. onCreate builds the views and a
 * main-looper Handler, then asks for the first week page. loadRecords calls the account service,
 * parses the JSON rows into RecordItem objects appended to weekRecords or monthRecords, and posts
 * a message code that the handler turns into list updates or error and empty tips. The month page
 * is first requested only after the first week request has been handled, so the two initial
 * requests run one after the other. Tab taps and page swipes are kept in step through
 * scrollToPage.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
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

import com.pelvodex.RecordItem;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentpay.ui.ScrollLayout;
import com.pelvodex.paymentuserinfo.ui.Loading;
import com.pelvodex.paymentuserinfo.ui.PinnedHeaderListView;
import com.pelvodex.TabSelector2;
import com.pelvodex.RecordDataSource;
import com.pelvodex.PinnedSectionAdapter;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.AccountInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for page changes, touches, week load-more and the back button, while
 * the month list gets a separate anonymous load-more listener.
 */
public class PaymentCenterChargeRecord extends ZeusBaseActivity implements
		ScrollLayout.OnScreenChangeListener, View.OnTouchListener, PinnedHeaderListView.OnLoadMoreListener, View.OnClickListener {

    public Context context = null;

    // title
    public LinearLayout titleLayout = null;
    // title 标题textview
    public TextView titleText = null;
    // 滑动视图
    public ScrollLayout scrollLayout = null;

    // 上方的tab 选择
    public TabSelector2 tabBar = null;
    // tab 选项标签
    public List<String> tabNames = null;

    public LinearLayout backButton;

    /**
     * Codes 1–4 drive the week page and 11–14 the month page: 1/11 first page arrived, 2/12 a
     * further page arrived, 3/13 the request or parsing failed, 4/14 the service returned a null
     * result.
     */
    public Handler handler;

    //一周内的
    //本周交易记录适配器
    public PinnedSectionAdapter weekAdapter;
    public PinnedHeaderListView weekListView;
    /**
     * Built from weekRecords only when message 1 arrives, so it stays null until the first week
     * page succeeds with a non-null result.
     */
    public RecordDataSource weekDataSource;
    public List<RecordItem> weekRecords = new ArrayList<>();
    /**
     * Offset sent as start on week requests; onLoadMore sets it to the number of items already
     * loaded, so it is 0 for the first page.
     */
    public int weekCount;
    //默认每页显示条数
    public int pageSize = 10;
    public Loading weekLoading = null;
    public TextView weekTip = null;
    public ImageView weekNoData = null;

    //一个月内的
    //本月交易记录适配器
    public PinnedSectionAdapter monthAdapter;
    public PinnedHeaderListView monthListView;
    public RecordDataSource monthDataSource;
    public List<RecordItem> monthRecords = new ArrayList<>();
    /**
     * Month counterpart of weekCount, set by the month list's load-more listener.
     */
    public int monthCount;
    //默认每页显示条数
    public int monthPageSize = 10;
    public Loading monthLoading = null;
    public TextView monthTip = null;
    public ImageView monthNoData = null;

    //本周记录加载完成的次数
    public int loadCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is requested on every API level except exactly 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 设置竖屏状态
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_charge_record"));

        // 初始化所有的组件
        initTabNames();
        // initViews reads tabNames when it builds the tab bar, so initTabNames must run first.
        initViews();

        // The handler must exist before the first loadRecords call, because the service callback
        // only posts message codes to it and all view changes happen here on the main thread.
        handler = new Handler(getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        //一周内的记录
                        weekDataSource = new RecordDataSource(weekRecords);
                        weekAdapter = new PinnedSectionAdapter(getLayoutInflater(), weekDataSource, PaymentConstants.CHARGE_RECORD_FLAG);
                        weekListView.setAdapter(weekAdapter, 1);
                        weekListView.setOnScrollListener(weekAdapter);
                        // The section header is inflated with the list as parent but not attached
                        // to it, and the list uses it as its pinned header.
                        weekListView.setPinnedHeaderView(getLayoutInflater().inflate(
                                ResourceUtil2.getLayoutId("paycenter_list_section"), weekListView, false)
                        );
                        //添加@OnLoadMoreListener事件
                        weekListView.setListViewListener(PaymentCenterChargeRecord.this);
                        // A first page under 10 items means the server has nothing more, so
                        // pull-to-load stays off; 10 or more turns it on.
                        if (weekDataSource.getCount() < 10) {
                            weekListView.setPullLoadEnable(false);
                        } else {
                            weekListView.setPullLoadEnable(true);
                        }
                        weekLoading.setVisibility(View.GONE);
                        // Starts the month's first page (start monthCount 0, limit monthPageSize
                        // 10) only once the week's first page is shown; loadCount records that the
                        // first week outcome has been handled.
                        loadRecords(11,"2");
                        loadCount++;
                        break;
                    case 2:
                        // The new items were appended to weekRecords in the callback before this
                        // message was posted. Pull-load turns off once the total is not a multiple
                        // of pageSize: with 10 loaded and 7 more returned, 17 % 10 = 7, so the
                        // last page was short.
                        weekDataSource.notifyDataSetChanged();
                        weekListView.stopLoading();
                        if (weekRecords.size() > 0) {
                            if (weekDataSource.getCount() % pageSize != 0) {
                                weekListView.setPullLoadEnable(false);
                            }
                        }
                        break;
                    case 3:
                        weekTip.setVisibility(View.VISIBLE);
                        weekNoData.setVisibility(View.VISIBLE);
                        weekTip.setText("数据加载错误!");
                        weekListView.stopLoading();
                        weekLoading.setVisibility(View.GONE);
                        // Message 3 also follows a failed load-more, but loadCount is above zero
                        // by then, so only a failure of the very first week request starts the
                        // month request, and it starts just once.
                        if (loadCount == 0){
                            loadRecords(11,"2");
                        }
                        loadCount++;
                        break;
                    case 4:
                        weekLoading.setVisibility(View.GONE);
                        weekListView.stopLoading();
                        // The empty tip only shows when nothing has been loaded; a null result
                        // after earlier pages keeps the existing list.
                        if (weekRecords == null || weekRecords.size() <= 0) {
                            weekTip.setVisibility(View.VISIBLE);
                            weekNoData.setVisibility(View.VISIBLE);
                            weekTip.setText("这段时间还没有冲过值哦~");
                        }
                        // Reached with records when a load-more returned null; the same
                        // multiple-of-page-size rule decides whether more can be pulled.
                        if (weekRecords.size() > 0) {
                            if (weekDataSource.getCount() % pageSize != 0) {
                                weekListView.setPullLoadEnable(false);
                            }
                        }
                        if (loadCount == 0){
                            loadRecords(11,"2");
                        }
                        loadCount++;
                        break;
                    case 11:
                        //一月内的记录
                        monthDataSource = new RecordDataSource(monthRecords);
                        monthAdapter = new PinnedSectionAdapter(getLayoutInflater(), monthDataSource, PaymentConstants.CHARGE_RECORD_FLAG);
                        monthListView.setAdapter(monthAdapter, 1);
                        monthListView.setOnScrollListener(monthAdapter);
                        monthListView.setPinnedHeaderView(getLayoutInflater().inflate(
                                ResourceUtil2.getLayoutId("paycenter_list_section"), monthListView, false)
                        );
                        // Sets monthCount to the month items already loaded so the next request
                        // starts after them, and passes code 12 so the result lands in the month
                        // load-more case.
                        monthListView.setListViewListener(new PinnedHeaderListView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                monthCount = monthDataSource.getCount();
                                loadRecords(12, "2");
                            }
                        });
                        // Same first-page rule as the week list, measured against monthPageSize.
                        if (monthDataSource.getCount() < monthPageSize) {
                            monthListView.setPullLoadEnable(false);
                        } else {
                            monthListView.setPullLoadEnable(true);
                        }
                        monthLoading.setVisibility(View.GONE);
                        break;
                    case 12:
                        monthDataSource.notifyDataSetChanged();
                        if (monthRecords.size() > 0) {
                            if (monthDataSource.getCount() % monthPageSize != 0) {
                                monthListView.setPullLoadEnable(false);
                            }
                        }
                        monthListView.stopLoading();
                        break;
                    // Unlike the week codes, month outcomes never touch loadCount or start another
                    // request.
                    case 13:
                        monthTip.setVisibility(View.VISIBLE);
                        monthNoData.setVisibility(View.VISIBLE);
                        monthTip.setText("数据加载错误!");
                        monthListView.stopLoading();
                        monthLoading.setVisibility(View.GONE);
                        break;
                    case 14:
                        monthLoading.setVisibility(View.GONE);
                        monthListView.stopLoading();
                        if (monthRecords == null || monthRecords.size() <= 0) {
                            monthTip.setVisibility(View.VISIBLE);
                            monthNoData.setVisibility(View.VISIBLE);
                            monthTip.setText("这段时间还没有冲过值哦~");
                        }
                        if (monthRecords.size() > 0) {
                            if (monthDataSource.getCount() % monthPageSize != 0) {
                                monthListView.setPullLoadEnable(false);
                            }
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
        //第一次加载
        loadRecords(1,"1");
    }

    /**
     * A tab tap selects that tab and snaps the scroll layout to the page with the same index.
     */
    public final class TabChangeListener implements TabSelector2.OnTabClickListener {

        @Override
        public void onTabClick(int position, View view) {
            scrollToPage(position);
        }

    }

    /**
     * 切换到某个指定的页面
     *
     * @param position
     */
    public void scrollToPage(int position) {
        tabBar.selectTab(position);
        // Skips the snap when the layout already shows that page, so only the tab highlight
        // changes.
        if (position != this.scrollLayout.getCurScreen()) {
            this.scrollLayout.snapToScreen(position);
            PaymentLog.getInstance().d("position : " + position);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 不消费触摸事件，交给ScrollLayout处理
        return false;
    }

    // 实现OnScreenChangeListener接口的方法
    @Override
    public void onScreenChanged(int newScreen, int oldScreen, Boolean isDrawingCache, int render) {
        // A swipe goes through scrollToPage so the tab highlight follows the page now visible.
        this.scrollToPage(newScreen);
    }

    /**
     * 程序的初始化所有组件
     */
    public final void initViews() {
        // 1. 初始化顶部标题title
        initTitle();

        // 2. 初始化tabbar
        initTabBar();

        // The view with id la_top_title serves as the back button; onClick finishes the activity
        // when it is tapped.
        backButton = (LinearLayout) this.findViewById(ResourceUtil2.getViewId("la_top_title"));
        backButton.setOnClickListener(this);

        // tabcontent
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 通过xml布局文件创建
        scrollLayout = (ScrollLayout) findViewById(ResourceUtil2.getViewId("sl_charge_record"));

        // The week page is added first and the month page second, so page indices 0 and 1 match
        // the tab order set in initTabNames.
        View view1 = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_charge_record_week"), null);
        scrollLayout.addView(view1);
        weekListView = (PinnedHeaderListView) view1.findViewById(ResourceUtil2.getViewId("section_list_view"));
        // Both page layouts reuse the ids loading_wait, tv_tip and img_no_data; looking them up
        // inside view1 and view2 keeps each page's widgets separate.
        weekLoading = (Loading) view1.findViewById(ResourceUtil2.getViewId("loading_wait"));
        weekTip = (TextView) view1.findViewById(ResourceUtil2.getViewId("tv_tip"));
        weekNoData = (ImageView) view1.findViewById(ResourceUtil2.getViewId("img_no_data"));

        View view2 = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_charge_record_month"), null);
        scrollLayout.addView(view2);
        monthListView = (PinnedHeaderListView) view2.findViewById(ResourceUtil2.getViewId("section_list_view_month"));
        monthLoading = (Loading) view2.findViewById(ResourceUtil2.getViewId("loading_wait"));
        monthTip = (TextView) view2.findViewById(ResourceUtil2.getViewId("tv_tip"));
        monthNoData = (ImageView) view2.findViewById(ResourceUtil2.getViewId("img_no_data"));

        // 3. 相关监听器的绑定
        bindListeners();
    }

    /**
     * 初始化标题信息
     */
    public final void initTitle() {
        titleLayout = (LinearLayout) this.findViewById(ResourceUtil2.getViewId("la_usercenter_title"));
        titleText = (TextView) titleLayout.findViewById(ResourceUtil2.getViewId("tv_top_title"));

        titleText.setText("充值记录");
    }

    /***
     * 初始化tab
     */
    public final void initTabBar() {
        // 找到tabbar的父控件
        View tabParent = this.findViewById(ResourceUtil2.getViewId("tab_charge_record"));

        this.tabBar = new TabSelector2(context, tabParent, tabNames, ResourceUtil2.getColorId("paycenter_dark_gray_text"),
                ResourceUtil2.getColorId("paycenter_big_black"), ResourceUtil2.getDrawableId("pay_tab_pressed"), PaymentConstants.TAB_NO_PAY_FLAG);

        // 默认设置选中第一个选项卡
        this.tabBar.selectTab(0);
    }

    /**
     * 把所有的监听器绑定在它的对象上面
     */
    public final void bindListeners() {
        // Needs tabBar and scrollLayout to exist, which is why initViews calls this last.
        this.tabBar.setListener(new TabChangeListener());
        this.scrollLayout.setOnScreenChangeListener(this);

        this.scrollLayout.setOnTouchListener(this);
    }

    /**
     * 初始化所有的tab标签
     */
    public final void initTabNames() {
        // The order of the names fixes the tab positions: index 0 is the week, index 1 the month.
        tabNames = new ArrayList<String>();
        tabNames.add("本周内");
        tabNames.add("本月内");
    }

    @Override
    public void onLoadMore() {
        // The next week request starts after the items already loaded: with 10 loaded it sends
        // start 10 and limit 10, and a parsed result comes back as message 2.
        weekCount = weekDataSource.getCount();
        pageSize = 10;
        loadRecords(2, "1");
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }

    /**
     * The type picks the list: "1" reads weekCount and pageSize and appends to weekRecords, while
     * any other value uses monthCount, monthPageSize and monthRecords. The code i is posted after
     * a parsed result, a null result posts 4 or 14, and a failure or bad JSON posts 3 or 13.
     * PaymentConstants.NOW_LOGIN_USER is expected to be set, since its uid is read directly.
     */
    public final synchronized void loadRecords(final int i, final String type) {
        final UserBean user = PaymentConstants.NOW_LOGIN_USER;
        String start = String.valueOf(weekCount);
        String limit = String.valueOf(pageSize);
        if (!type.equals("1")) {
            start = String.valueOf(monthCount);
            limit = String.valueOf(monthPageSize);
        }
        AccountFactory.createFactory(context).getChargeRecord(user.getUid(), type, start, limit, new ResponseCallBack() {

            @Override
            public void onSuccess(Object result) {

                if (null == result){
                    if (type.equals("1")) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(14);
                    }
                    return;
                }

                JSONObject dataJson = (JSONObject) result;
                try {
                    // Each row needs the keys YEAR, MONTH, DAY, TIME, money, orderid and payname.
                    // A missing key throws JSONException and posts the error code, yet rows parsed
                    // before it stay in the list.
                    JSONArray recordArr = dataJson.getJSONArray("result");
                    int size = recordArr.length();
                    JSONObject dataJs;
                    String time;
                    for (int j = 0; j < size; j++) {
                        dataJs = (JSONObject) recordArr.get(j);
                        time = dataJs.getString("YEAR");

                        // Stores money in pass, "MONTH-DAY" in avator, the year in name, orderid
                        // in session, payname in phone and TIME in loginTime; the year is also
                        // passed to RecordItem along with this object.
                        AccountInfo2 accountInfo2 = new AccountInfo2();
                        // 设置充值金额
                        accountInfo2.setPass(dataJs.getString("money"));
                        // 设置充值的日期
                        accountInfo2.setAvator(dataJs.getString("MONTH") + "-"
                                + dataJs.getString("DAY"));
                        // 设置充值的年份
                        accountInfo2.setName(time);
                        accountInfo2.setSession(dataJs.getString("orderid"));
                        accountInfo2.setPhone(dataJs.getString("payname"));
                        accountInfo2.setLoginTime(dataJs.getString("TIME"));
                        RecordItem item = new RecordItem(accountInfo2, time);
                        if (type.equals("1")) {
                            weekRecords.add(item);
                        } else {
                            monthRecords.add(item);
                        }
                    }
                    // Posted only after every row has been appended, so the handler sees the whole
                    // page; an empty array still posts i rather than the empty-result code.
                    handler.sendEmptyMessage(i);
                } catch (JSONException e) {
                    if (type.equals("1")) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(13);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object failMsgJson) {
                if (type.equals("1")) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(13);
                }
            }
        });
    }
}
