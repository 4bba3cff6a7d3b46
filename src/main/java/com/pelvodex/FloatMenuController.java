/*
 * Builds and drives a draggable floating menu with three entries and routes each tap to the
 * matching action. The constructor looks up the icons, then initFloatMenu creates one FloatItem
 * per icon and a single FloatMenu whose listener dispatches by item position. Entry 0 opens the
 * user center or the login screen depending on PaymentConstants.NOW_LOGIN_USER, entry 1 starts an
 * asynchronous logout handled by LogoutCallback, and entry 2 opens the forum in
 * PaymentMiniBrowserActivity. LogoutCallback reads context and calls collapseFloatMenu on this
 * controller, so both must stay usable after logout starts.
 */
package com.pelvodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.PaymentCenterLogin;
import com.pelvodex.paymentuserinfo.PaymentCenterMain;
import com.pelvodex.paymentuserinfo.PaymentMiniBrowserActivity;
import com.pelvodex.paymentuserinfo.floatmenu.FloatMenu;
import com.pelvodex.paymentuserinfo.floatmenu.FloatMenuView;

import java.util.ArrayList;

/**
 * float菜单的逻辑控制类
 */
public class FloatMenuController {

    public FloatMenu floatMenu;// 浮动菜单View
    public ArrayList<FloatItem> menuItems = new ArrayList<FloatItem>();// 浮动菜单子View
    public String accountText = "账户"; // 浮动菜单文本
    public String switchAccountText = "切换账号"; // 浮动菜单文本
    public String forumText = "论坛"; // 浮动菜单文本
    /**
     * menuTexts and menuIcons are parallel: position i of both becomes menu item i, and that
     * position is the index onItemClick switches on.
     */
    public String[] menuTexts = {"账户", "切换账号", "论坛"}; // 浮动菜单文本
    public int[] menuIcons;
    public int accountIcon;
    public int switchAccountIcon;
    public int forumIcon;
    public Context context;

    /**
     * Icon ids are resolved before initFloatMenu runs, because the loop there reads menuIcons;
     * calling it first would throw on a null array.
     */
    public FloatMenuController(Context arg) {
        context = arg;
        accountIcon = ResourceUtil2.getDrawableId("account");
        switchAccountIcon = ResourceUtil2.getDrawableId("switchaccount");
        forumIcon = ResourceUtil2.getDrawableId("mumayiluntan");
        menuIcons = new int[]{accountIcon, switchAccountIcon, forumIcon};
        initFloatMenu();
    }

    /**
     * 隐藏float控件
     */
    public void hideFloatMenu() {
        if (floatMenu != null) {
            floatMenu.hide();
        }
    }

    public void collapseFloatMenu() {
        if (floatMenu != null) {
            floatMenu.collapse();
        }
    }

    /**
     * 初始化浮动控件菜单
     */
    public final void initFloatMenu() {
        // 设置用户菜单子项
        for (int i = 0; i < menuIcons.length; i++) {
            // The loop is bounded by menuIcons.length, so menuTexts needs at least as many
            // entries; each call appends to menuItems, so a second call would add three more
            // items.
            menuItems.add(new FloatItem(menuTexts[i], Color.parseColor("#000000"), Color.parseColor("#00ff00"), BitmapFactory
                    .decodeResource(context.getResources(), menuIcons[i])));
        }
        // The FloatMenu is built only once; later calls keep the existing menu.
        if (floatMenu == null) {
            floatMenu = new FloatMenu.Builder().setContext(context).setLogo(BitmapFactory.decodeResource(context.getResources(), ResourceUtil2.getDrawableId("pelvodex_float_logo")))
                    .setDraggable(true).setBgColor(Color.parseColor("#8aca40"))
                    .setBackground(context.getResources().getDrawable(ResourceUtil2.getDrawableId("pay_ucenter_float_out_long_bg"))).setItems(menuItems).setAlignment(0)
                    .setAutoCollapse(false).setMenuListener(new FloatMenuView.OnMenuClickListener() {

                        @Override
                        public void onItemClick(int index, String title) {
                            // index is the item's position in menuItems, for example 1 for the
                            // second entry, which runs performLogout.
                            switch (index) {
                                case 0:// 点击"账户"按钮响应,进入登陆界面或用户中心界面
                                openLogin();
                                    break;
                                case 1:// 点击"注销"响应,执行注销操作
                                	performLogout();
                                    break;
                                case 2:// 打开论坛页面
                                	openForumUrl(context, PaymentConstants.MMY_FORUM_URL);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
        }
    }

    /**
     * 打开登陆页面或者用户中心
     */
    public final void openLogin() {
        // A user counts as logged in only when NOW_LOGIN_USER is set and its login type equals
        // "loginin"; any other case, including a null user, opens the login screen with
        // isFloatLogin set. FLAG_ACTIVITY_NEW_TASK is added when context is not an Activity, which
        // Android requires to start an activity from such a context.
        Intent i;
        UserBean user = PaymentConstants.NOW_LOGIN_USER;
        if (user != null && user.getLoginType().equals("loginin")) {
            i = new Intent(context, PaymentCenterMain.class);
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            i = new Intent(context, PaymentCenterLogin.class);
            i.putExtra("isFloatLogin", true);
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivity(i);
        collapseFloatMenu();
    }

    /**
     * 执行注销操作
     */
    public final void performLogout() {
        // A null NOW_LOGIN_USER only shows a toast; otherwise the logout request gets the user
        // name and a LogoutCallback bound to this controller, and its outcome arrives later
        // through that callback.
        UserBean user = PaymentConstants.NOW_LOGIN_USER;
        if (user == null) {
            Toast.makeText(context, "你已经注销过了！", Toast.LENGTH_SHORT).show();
        } else {
        	AccountFactory.createFactory(context).loginOut(user.getName(),
        			new LogoutCallback(FloatMenuController.this));
        }
    }
    
    public final void openForumUrl(Context context, String result) {
        Intent i;
        // An empty or null result falls back to a built-in forum address; both branches open the
        // same browser activity with the same title and the same new-task rule.
        if (!TextUtils.isEmpty(result)) {
            i = new Intent(this.context, PaymentMiniBrowserActivity.class);
            i.putExtra("url", result);
            if (!(this.context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
                i.putExtra("title", "游戏论坛");
                
                this.context.startActivity(i);
        } else {
            i = new Intent(this.context, PaymentMiniBrowserActivity.class);
            i.putExtra("url", "http://forum.example/");
                i.putExtra("title", "游戏论坛");
                
                if (!(this.context instanceof Activity)) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                this.context.startActivity(i);
        }
    }

}
