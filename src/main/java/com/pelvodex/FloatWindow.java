/*
 * Shows a draggable floating button over other apps that expands into a strip with user-center,
 * account-switch and, when enabled, forum entries, and runs the logout and forum actions behind
 * them. initViews, run by the constructor, inflates the layout, builds the WindowManager layout
 * params and wires the touch and click listeners; show and close add and remove the view. A tap (a
 * touch that ends within 5 pixels of where it began) and every entry click both call toggleExpand,
 * which resizes the window. Near the right edge, toggleExpand also starts background threads that
 * post step messages to FloatHandler, so the window slides left before expanding and back to
 * savedX after collapsing. The fields expanded, sliding, animating and savedX are shared by these
 * paths and by the touch listener, which ignores drags while expanded or animating.
 */
package com.pelvodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.usercenter.PaymentFloatInteface;
import com.pelvodex.paymentmain.util.PaymentAnimation;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.PaymentCenterLogin;
import com.pelvodex.paymentuserinfo.PaymentCenterMain;
import com.pelvodex.paymentuserinfo.PaymentMiniBrowserActivity;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Acts as the click listener for the three entry views and as the PaymentFloatInteface through
 * which callers read the position and show or close the window.
 */
public class FloatWindow implements View.OnClickListener, PaymentFloatInteface {


    /**
     * Both context fields hold the constructor argument; show() casts context to Activity when it
     * must ask for overlay permission, so callers on Android 6.0+ need to pass an Activity.
     */
    public Context context;
    public Context appContext;
    public WindowManager windowManager;
    public View floatView;

    public View ucenterView;
    public View changeAccountView;
    public View forumView;

    public View innerView;
    public LinearLayout longLayout;
    public RelativeLayout circleLayout;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    public float rawTouchX;
    public float rawTouchY;

    /**
     * Full size in pixels of 70dp; the collapsed window uses two thirds of it, so if dip2Px
     * returns 140 the collapsed side is (int)(140 / 1.5) = 93.
     */
    public int floatWidth;
    public int floatHeight;

    public WindowManager.LayoutParams layoutParams;
    /**
     * -1 means not measured yet; the touch listener fills it on the first ACTION_DOWN and reuses
     * it for every later drag.
     */
    public int statusBarHeight = -1;
    public boolean expanded;                       //是否展开
    /**
     * When set, savedX holds the x from before the slide, so the collapse can slide the window
     * back to it.
     */
    public boolean sliding = false;                //展开时是否因靠近屏幕右侧而左移
    /**
     * True while the slide-back thread runs after a collapse; the touch listener ignores drags
     * until it clears.
     */
    public boolean animating = false;
    public int savedX = 0;
    public Handler handler;
    /**
     * Extra width added to the window on expand: 122dp, or 180dp when the forum is enabled. It is
     * zero until the first expand message sets it, so the first right-edge test in toggleExpand
     * uses floatWidth alone.
     */
    public int hideOffset;

    /**
     * The same intent instance is reused for every user-center click in onClick.
     */
    public Intent intent = new Intent();


    public FloatWindow(Context context) {
        this.context = context;
        this.appContext = context;
        initViews();
    }

    @Override
    public int getX() {
        // Reads the live window x, which drags and slide steps update in place.
        return layoutParams.x;
    }

    @Override
    public int getY() {
        return layoutParams.y;
    }

    /**
     * 显示浮窗，默认在初始位置
     */
    @Override
    public void show() {
        // From Android 6.0 drawing over other apps needs the overlay permission. Without it, the
        // system settings page for this package opens with request code 555, and the window is not
        // added. Errors from addView, such as adding a view that is already attached, are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果授权了就走  如果没有 就申请授权
            if (checkOverlayPermission(context)) {
                try {
                    windowManager.addView(floatView, layoutParams);
                } catch (Exception e) {
                }
            } else {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                ((Activity) context).startActivityForResult(intent, 555);
            }
        } else {
            try {
                windowManager.addView(floatView, layoutParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示浮窗
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    @Override
    public void show(int x, int y) {
        // Sets the position before adding; unlike show(), this path checks no permission.
        layoutParams.x = x;
        layoutParams.y = y;
        try {
            windowManager.addView(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // getParent() is non-null only while the view is attached, so close() does nothing when
        // the window is not showing.
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
    }


    /**
     * Calls Settings.canDrawOverlays through reflection. If that call fails, result stays true;
     * below 6.0 the method always returns true.
     */
    public final boolean checkOverlayPermission(Context context) {
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Applies window changes on the handler's thread. Message 1 steps left, 2 expands, 3 steps
     * right and 4 resets the step counter.
     */
    public class FloatHandler extends Handler {
        /**
         * Each step moves by the current count and then increments it, so slides speed up: steps
         * move 0, 1, 2 … pixels, and ten steps move 45 in total.
         */
        public int frameCount;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                layoutParams.x -= frameCount++;
                windowManager.updateViewLayout(floatView, layoutParams);
            } else if (msg.what == 2) {
                frameCount = 0;
                // Resets to the full square first; the width is then widened by hideOffset once
                // the forum check has fixed its size.
                layoutParams.width = floatWidth;
                layoutParams.height = floatHeight;

                //判断论坛是否显示
                hideOffset = PaymentScreenUtil.dip2Px(context, 122);
                if (PaymentConstants.MMY_FORUM_IS_CAN_USE) {
                    forumView.setVisibility(View.VISIBLE);
                    View view = forumView;
                    view.startAnimation(PaymentAnimation.getAlphaShowAnimation(0.0f, 1.0f, 300, 700, null));
                    hideOffset = PaymentScreenUtil.dip2Px(context, 180);
                }


                // For example, floatWidth 140 with hideOffset 244 (122dp at density 2) gives a
                // 384-pixel-wide expanded window.
                layoutParams.width = floatWidth + hideOffset;
                windowManager.updateViewLayout(floatView, layoutParams);
                playShowAnimation();
            } else if (msg.what == 3) {
                layoutParams.x += frameCount++;
                windowManager.updateViewLayout(floatView, layoutParams);
            } else if (msg.what == 4) {
                frameCount = 0;
            }
            super.handleMessage(msg);

        }
    }

    @Override
    public void onClick(View view) {
        try {

            if (view == ucenterView) {
                UserBean currentUser = PaymentConstants.NOW_LOGIN_USER;
                // A missing user, or a blank name or password, sends the user to the login screen
                // with isFloatLogin set; otherwise the user center opens.
                if (currentUser == null || currentUser.getName() == null || currentUser.getName().trim().length() <= 0 || currentUser.getPass() == null || currentUser.getPass().trim().length() <= 0) {
                    intent.setClass(context, PaymentCenterLogin.class);
                    intent.putExtra("isFloatLogin", true);
                } else {
                    // 已登录，进入个人中心
                    intent.setClass(context, PaymentCenterMain.class);
                }
                context.startActivity(intent);

            } else if (view == changeAccountView) {
                Log.d("TestFloat","去切换账号");
                logout();
            } else if (view == forumView) {
                PaymentLog.getInstance().i("进入论坛");

                openForum(context, PaymentConstants.MMY_FORUM_URL);
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentUsercenterControl", e);
        }

        toggleExpand();
    }


    /**
     * 单击浮窗时的处理
     */
    public final void toggleExpand() {

        // triggerDistance is the expanded width; if less room than that remains right of x, the
        // window must slide left first.
        int screenWidth = PaymentScreenUtil.getScreenWidth(context);
        final int triggerDistance = floatWidth + hideOffset;
        if (!expanded) { //展开状态之前是隐藏的
            if (screenWidth - layoutParams.x < triggerDistance) { //说明在最右侧
                sliding = true;
                savedX = layoutParams.x;
                // Polls every 10 ms and posts a step-left message until enough room remains, then
                // posts the expand message. Example: screen 1080, x 800, trigger 384; after steps
                // 0 to 14 (105 pixels) x is 695, and 1080 − 695 = 385 exceeds 384.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isContinue = true;
                        while (isContinue) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (screenWidth - layoutParams.x > triggerDistance) {
                                isContinue = false;
                                handler.sendEmptyMessage(2);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }).start();
            } else {
                // There is room already, so the window expands in place.
                sliding = false;
                handler.sendEmptyMessage(2);
            }

        } else { //展开状态之前是显示的
            if (!sliding) {
                // Collapse without a slide: the circle shrinks from 1.0 to 0.9 over 500, then the
                // window returns to the two-thirds size.
                circleLayout.startAnimation(PaymentAnimation.getScaleAmplifyAnimation(1.0f, 0.9f, 1.0f, 0.9f, 500, 0, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        layoutParams.width = (int) (floatWidth / 1.5);
                        layoutParams.height = (int) (floatHeight / 1.5);
                        windowManager.updateViewLayout(floatView, layoutParams);
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }));
            }

            // The strip is set to GONE as its hide animation starts. When the expand had slid the
            // window, its end shrinks the window and starts a thread that steps right every 10 ms
            // until x reaches savedX, then posts message 4 to reset the counter.
            longLayout.startAnimation(PaymentAnimation.getScaleHideAnimation(1.0f, 0.01f, 1.0f, 0.8f, 0.12f, 0.5f, 350, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    longLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (sliding) {
                        layoutParams.width = (int) (floatWidth / 1.5);
                        layoutParams.height = (int) (floatHeight / 1.5);
                        windowManager.updateViewLayout(floatView, layoutParams);
                        animating = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean isContinue = true;
                                while (isContinue) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (layoutParams.x >= savedX) {
                                        animating = false;
                                        isContinue = false;
                                        handler.sendEmptyMessage(4);
                                    } else {
                                        handler.sendEmptyMessage(3);
                                    }

                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }));
        }
        // Flips as soon as the animations are scheduled, not when they end, so the next tap takes
        // the opposite branch at once.
        expanded = !expanded;
    }

    /**
     * 浮窗显示时的动画
     */

    public final void playShowAnimation() {
        // setAnimation only attaches these fades to the two entry views, while the circle and
        // strip start theirs at once. The entry fades differ only in their last timing argument,
        // 400 and 500; the forum fade in FloatHandler passes 700.
        ucenterView.setAnimation(PaymentAnimation.getAlphaShowAnimation(0.0f, 1.0f, 300, 400, null));
        changeAccountView.setAnimation(PaymentAnimation.getAlphaShowAnimation(0.0f, 1.0f, 300, 500, null));
        circleLayout.startAnimation(PaymentAnimation.getScaleAmplifyAnimation(0.7f, 1.0f, 0.7f, 1.0f, 500, 0, null));
        longLayout.startAnimation(PaymentAnimation.getScaleShowAnimation(0.0f, 1.0f, 0.5f, 1.0f, 0.1f, 0.5f, 250, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The strip becomes visible as its show animation begins, mirroring the collapse,
                // which hides it as its animation starts.
                longLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }));
    }


    @SuppressLint("NewApi")
    public final void initViews() {
        // Both sides are 70dp; the window size is later set to this or to two thirds of it.
        floatWidth = PaymentScreenUtil.dip2Px(context, 70);
        floatHeight = PaymentScreenUtil.dip2Px(context, 70);
        // Below Android 6.0 the window uses TYPE_PHONE, from 6.0 TYPE_TOAST, from 8.0 TYPE_APPLICATION_OVERLAY.
        int windowType = WindowManager.LayoutParams.TYPE_PHONE;
        // From 6.0 the layout is inflated from an XmlResourceParser, which try-with-resources
        // closes, and its backgrounds and icons are set in code. The branch for older versions
        // inflates a different layout and sets no drawables. Layout, view and drawable ids are
        // resolved from names through ResourceUtil2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_TOAST;
            PaymentLog.getInstance().i("这里需要android6.0的浮窗");
            LayoutInflater inflater = LayoutInflater.from(appContext);
            try (XmlResourceParser layoutId = appContext.getResources().getLayout(ResourceUtil2.getLayoutId("paycenter_layout_float"))) {
                floatView = inflater.inflate(layoutId, null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            longLayout = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_long"));
            longLayout.setBackground(getDrawable2(ResourceUtil2.getDrawableId("pay_ucenter_float_out_long_bg")));


            ucenterView = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_ucenter"));
            circleLayout = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_circle"));
            circleLayout.setBackground(getDrawable2(ResourceUtil2.getDrawableId("pay_ucenter_float_out_bg")));
            changeAccountView = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_change_account"));
            forumView = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_luntan"));

            innerView = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_inner"));
            innerView.setBackground(getDrawable2(ResourceUtil2.getDrawableId("pay_ucenter_float_inner_bg")));

            ImageView imageView = floatView.findViewById(ResourceUtil2.getViewId("iv_ucenter_float_ucenter"));
            imageView.setImageDrawable(getDrawable2(ResourceUtil2.getDrawableId("pay_float_ucenter_image_style")));

            imageView = floatView.findViewById(ResourceUtil2.getViewId("iv_ucenter_float_change_account"));
            imageView.setImageDrawable(getDrawable2(ResourceUtil2.getDrawableId("pay_float_change_account_image_style")));

            imageView = floatView.findViewById(ResourceUtil2.getViewId("iv_ucenter_float_luntan"));
            imageView.setImageDrawable(getDrawable2(ResourceUtil2.getDrawableId("pay_float_forum_image_style")));

            imageView = floatView.findViewById(ResourceUtil2.getViewId("iv_ucenter_float_logo"));
            imageView.setImageDrawable(getDrawable2(ResourceUtil2.getDrawableId(("pay_ucetner_float_logo"))));


        } else {
            PaymentLog.getInstance().i("这里需要android6.0 一下的浮窗");
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            floatView = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_layout_float_normal"), null);
            longLayout = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_long"));
            ucenterView = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_ucenter"));
            circleLayout = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_circle"));
            changeAccountView = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_change_account"));
            forumView = floatView.findViewById(ResourceUtil2.getViewId("ra_ucenter_float_luntan"));
        }


        // new Handler() binds to the current thread's Looper, so the constructor must run on a
        // thread that has one, and every window update it posts runs there.
        handler = new FloatHandler();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = windowType;
        // Starts collapsed at two thirds of the full size; toggleExpand and FloatHandler switch
        // between this and the expanded width.
        layoutParams.width = (int) (floatWidth / 1.5);
        layoutParams.height = (int) (floatHeight / 1.5);
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // LEFT|TOP makes x and y offsets from the top-left corner, which the drag math and the
        // right-edge test in toggleExpand depend on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_NOT_FOCUSABLE keeps key input with the windows behind the float.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // floatView is not attached yet at this point, so getWindowToken() returns null here.
        layoutParams.token = floatView.getWindowToken();


        bindListeners();
    }

    /**
     * Reads from appContext's resources with the one-argument getDrawable, which applies no theme.
     */
    public final Drawable getDrawable2(int id) {
        return appContext.getResources().getDrawable(id);
    }


    public final void bindListeners() {
        ucenterView.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
        forumView.setOnClickListener(this);


        // downX and downY are the touch point inside the view at press time; drags keep that
        // offset, so the window moves with the finger without jumping.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            int downX;
            int downY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        rawTouchX = event.getRawX();
                        rawTouchY = event.getRawY();
                        // The status bar height is measured once and cached for all later moves.
                        if (statusBarHeight == -1) {
                            statusBarHeight = PaymentScreenUtil.getScreenRect(context);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!expanded && !animating) {
                            // Example: raw touch (500, 900), press offset (40, 40), status bar 60
                            // gives a window position of (460, 800).
                            int x = (int) (event.getRawX() - downX);
                            int y = (int) (event.getRawY() - downY - statusBarHeight);  //去掉状态栏的影响
                            layoutParams.x = x;
                            layoutParams.y = y;
                            windowManager.updateViewLayout(floatView, layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The bounds are strict, so an up event 4 pixels away counts as a tap and
                        // one 5 pixels away does not.
                        if (event.getRawX() > rawTouchX - 5 && event.getRawX() < rawTouchX + 5 && event.getRawY() > rawTouchY - 5 && event.getRawY() < rawTouchY + 5) { //没滑动过
                            toggleExpand();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view's own touch handling.
                return false;
            }
        });
    }


    /**
     * 注销账号管理
     */
    public final void logout() {
        // With no logged-in user, only a toast shows and no request is sent.
        UserBean user = PaymentConstants.NOW_LOGIN_USER;
        if (user == null) {
            Toast.makeText(context, "你已经注销过了！", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog dialog = new TitledProgressDialog(context);
        dialog.setMessage("正在注销。。");
        dialog.show();
        AccountFactory accountFactory = AccountFactory.createFactory(context);
        // The callback may run off the main thread, so every branch posts its dialog, toast and
        // callback work to the main looper.
        accountFactory.loginOut(user.getName(), new ResponseCallBack() {

            // Kept in a field so the posted runnable can still read the result after onSuccess
            // returns.
            private JSONObject logoutResult = null;

            @Override
            public void onSuccess(Object obj) {
                try {
                    logoutResult = (JSONObject) obj;
                    // Only a loginOutCode of exactly "success" counts as a logout. Any other code,
                    // a missing key or a result that is not a JSONObject ends in the same failure
                    // path.
                    if ("success".equals(logoutResult.getString("loginOutCode"))) {

                        new Handler(context.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();

                                        //注销操作
                                        PaymentConstants.NOW_LOGIN_USER = null;
                                        if (null != PaymentCenterInstance.getInstance(context).getLogoutCallback()) {
                                            PaymentCenterInstance.getInstance(context).getLogoutCallback().onLogoutSuccess(logoutResult.toString());
                                        }
                                        // 判断是否自动跳转登录界面
                                        if (PaymentConstants.isAuto2Login) {
                                            // The login screen opens only when
                                            // isAuto2Login is set.
                                            PaymentCenterInstance.getInstance(context).go2Login(context);
                                        }
                                    }
                                }

                        );
                    } else {
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();

                                if (null != PaymentCenterInstance.getInstance(context).getLogoutCallback()) {
                                    PaymentCenterInstance.getInstance(context).getLogoutCallback().onLogoutFail("failed");
                                }
                                Toast.makeText(context, "注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("PaymentCenter", e);
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();

                            if (null != PaymentCenterInstance.getInstance(context).getLogoutCallback()) {
                                PaymentCenterInstance.getInstance(context).getLogoutCallback().onLogoutFail("failed");
                            }
                            Toast.makeText(context, "注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFail(Object obj) {
                // The failure payload is cast and stored, but the posted runnable reports a fixed
                // "failed" string instead.
                logoutResult = (JSONObject) obj;
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (null != PaymentCenterInstance.getInstance(context).getLogoutCallback()) {
                            PaymentCenterInstance.getInstance(context).getLogoutCallback().onLogoutFail("failed");
                        }
                        Log.d("这是悬浮窗", "注销失败444~~~~~~~~");
                        Toast.makeText(context, "注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 打开论坛
     *
     * @param url 论坛链接
     */
    public final void openForum(Context context, String url) {
        try {
            // A null or blank URL shows a toast and opens nothing.
            if (url == null || url.trim().length() <= 0) {
                PaymentToast.ToastShort(context, "论坛链接为空.");
                return;
            }
            Intent intent = new Intent();

            // The intent is built and started from this.context, while the NEW_TASK check below
            // tests the parameter; onClick passes the same field, so both are the same object
            // there.
            intent.setClass(this.context, PaymentMiniBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "游戏论坛");
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the browser activity is logged and the user is shown a toast.
            PaymentLog.getInstance().E("PaymentUsercenterContro", e);
            PaymentToast.ToastShort(context, "请检查是否已安装过浏览器app");
        }
    }

}
