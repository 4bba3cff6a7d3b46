/*
 * Personal-center activity that holds two swipeable pages, account settings and featured games,
 * inside a ScrollLayout kept in step with a TabSelector2 strip. onCreate builds tabNames before
 * the views because initTabs hands that list to TabSelector2. Tab clicks go through
 * TabSelectHandler and swipes through onScreenChanged, and both end in selectPage. selectPage
 * moves the tab highlight and snaps the pager only when the page differs. Destroying the activity
 * clears the shared install-tracking collections in PaymentConstants.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.TabSelector2;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentpay.ui.ScrollLayout;
import com.pelvodex.paymentuserinfo.ui.FineGameView;
import com.pelvodex.paymentuserinfo.ui.UsercenterLayout;

import java.util.ArrayList;
import java.util.List;

public class PaymentCenterMain extends ZeusBaseActivity implements ScrollLayout.OnScreenChangeListener, View.OnTouchListener {
    public Context context = null;
    public LinearLayout titleLayout = null;
    public TextView titleText = null;
    public ScrollLayout scrollLayout = null;
    public TabSelector2 tabStrip = null;
    public List<String> tabNames = null;
    public LinearLayout backLayout = null;


    public final class TabSelectHandler implements TabSelector2.OnTabClickListener {
        @Override
        public void onTabClick(int index, View v) {
            selectPage(index);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is locked on every API level except 26, where the orientation is left as
        // declared; this happens before super.onCreate.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_usercenter"));

        // context must be set before initViews, because the tab strip and the settings page are
        // built from it.
        context = this;
        initTabTitles();
        initViews();
    }

    @Override
    public void onDestroy() {
        if (PaymentConstants.SOFT_INSTALLING != null) {
            PaymentConstants.SOFT_INSTALLING.clear();
        }

        if (PaymentConstants.SOFT_INSTALLED_MAP != null) {
            PaymentConstants.SOFT_INSTALLED_MAP.clear();
        }

        super.onDestroy();
    }


    /**
     * @param index 要选择的选项卡的页数
     */
    public void selectPage(int index) {

        tabStrip.selectTab(index);

        // If the pager already shows this index, only the tab highlight moves. Otherwise it snaps;
        // for example, clicking tab 1 while page 0 shows snaps to page 1.
        if (index != scrollLayout.getCurScreen()) {
            scrollLayout.snapToScreen(index);
            PaymentLog.getInstance().d("position : " + index);
        }
    }

    /**
     * 监听ScrollLayout滑屏的事件
     *
     * @param whichScreen ScrollLayout中当前显示的页的位置。
     */
    @Override
    public void onScreenChanged(int whichScreen, int source, Boolean reset, int target) {
        // Swipes reuse selectPage so the tab strip follows the page; source, reset and target are
        // ignored.
        this.selectPage(whichScreen);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the ScrollLayout still handles swipes
        // itself.
        return false;
    }


    public final void initTabTitles() {
        // List order fixes tab order: index 0 is account settings and 1 is featured games,
        // matching the order the pages are added in initViews.
        tabNames = new ArrayList<String>();
        tabNames.add("账户设置");
        tabNames.add("精品游戏");
    }


    public final void initViews() {
        initTopTitle();
        initTabs();
        backLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_top_title"));
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.scrollLayout = (ScrollLayout) findViewById(ResourceUtil2.getViewId("sl_usercenter"));
        // Pages are added in tabNames order, so a tab index equals a screen index.
        UsercenterLayout userSettingView = new UsercenterLayout(this.context);
        this.scrollLayout.addView(userSettingView);
        FineGameView fineGameView = new FineGameView(this);
        this.scrollLayout.addView(fineGameView);

        this.bindListeners();
    }


    public final void initTopTitle() {
        titleLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_usercenter_title"));
        titleText = (TextView) titleLayout.findViewById(ResourceUtil2.getViewId("tv_top_title"));


        titleText.setText("个人中心");
    }

    public final void initTabs() {


        View tabView = this.findViewById(ResourceUtil2.getViewId("la_usercenter_tab"));
        this.tabStrip = new TabSelector2(this.context, tabView, this.tabNames, ResourceUtil2.getColorId("paycenter_dark_gray_text"),
                ResourceUtil2.getColorId("paycenter_big_black"),
                ResourceUtil2.getDrawableId("pay_tab_pressed"),
                PaymentConstants.TAB_NO_PAY_FLAG);
        // The activity starts with the first tab highlighted.
        tabStrip.selectTab(0);
    }


    public final void bindListeners() {
        tabStrip.setListener(new TabSelectHandler());
        scrollLayout.setOnScreenChangeListener(this);
        scrollLayout.setOnTouchListener(this);
    }


}
