/*
 * Builds a draggable floating ball added straight to the WindowManager, which expands into a menu
 * with user center, logout and forum entries. The touch listener moves the window, or on a tap
 * calls showMenu, which toggles isShowMenu. Opening near the right edge first slides the ball left
 * on a worker thread that posts steps to MessageHandler. Closing uses HideAnimationListener and
 * HideMoveTask to slide it back to lastFloatX. MessageHandler applies all layout changes from
 * those threads, sharing params, step and the flags with them.
 */
package com.pelvodex.paymentmain.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvodex.AlertProgressDialog;
import com.pelvodex.paymentmain.business.AccountFactory;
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

import java.lang.reflect.Method;

public class MmyFloatWindow implements View.OnClickListener, PaymentFloatInteface {

	public static final int REQUEST_CODE = 555;
	/**
	 * Shared position and size of the floating window. x and y are offsets from the top-left
	 * corner because of the gravity set in initView. The touch listener, MessageHandler and the
	 * slide threads all read or write them.
	 */
	public WindowManager.LayoutParams params = null;
	public WindowManager wm = null;
	public Context context;
	public View float_view;

	/**
	 * Full ball size in pixels (70 dp); the collapsed window uses these divided by 1.5.
	 */
	public int floatWidth;
	public int floatHeight;
	/**
	 * Width added to the window when the menu opens. It stays 0 until message 2 first sets it, so
	 * the first showMenu call checks room against floatWidth alone.
	 */
	public int menuWidth;
	public float lastX;
	public float lastY;
	/**
	 * Y offset subtracted while dragging; -1 means it has not yet been fetched from
	 * PaymentScreenUtil.getScreenRect.
	 */
	public int screenRect = -1;

	public boolean isShowMenu;// 是否显示菜单

	public RelativeLayout ra_ucenter_float_circle;
	public View ra_ucenter_float_ucenter, ra_ucenter_float_change_account,
			iv_ucenter_float_luntan;
	// 看下和iv_ucenter_float_inner背景覆盖部分
	public View ra_ucenter_float_inner;
	public LinearLayout ra_ucenter_float_long;
	/**
	 * True when the ball was slid left to make room for the menu, so collapsing must slide it
	 * back.
	 */
	public boolean isFloatMove = false;
	/**
	 * True while HideMoveTask slides the ball back; the touch listener refuses drags meanwhile.
	 */
	public boolean isHideMove = false;
	/**
	 * Target X that HideMoveTask slides back to.
	 */
	public int lastFloatX = 0;// 上次悬浮球X的位置
	/**
	 * The slide threads send numbered messages here so that layout updates run on this handler's
	 * thread.
	 */
	public Handler handler;

	public Context pluginContext;

	/**
	 * Both context fields get the same object. Views, listeners, handler and window params are
	 * built only when context is non-null.
	 */
	public MmyFloatWindow(Context context) {

		this.context = context;
		this.pluginContext = context;
		if (null != context) {
			initView();
		} else {
			Toast.makeText(context, "请登录之后再调用悬浮框接口！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		// Ball is 70 dp square, for example 210 px on a 3x screen.
		floatWidth = PaymentScreenUtil.dip2Px(context, 70);
		floatHeight = PaymentScreenUtil.dip2Px(context, 70);

		// Every view is looked up by resource name through getId, so the layout must define each
		// of these ids in the app package.
		float_view = (View) getLayout();
		ra_ucenter_float_long = (LinearLayout) float_view
				.findViewById(getId("ra_ucenter_float_long"));
		ra_ucenter_float_ucenter = float_view
				.findViewById(getId("ra_ucenter_float_ucenter"));

		ra_ucenter_float_circle = (RelativeLayout) float_view
				.findViewById(getId("ra_ucenter_float_circle"));
		ra_ucenter_float_change_account = float_view
				.findViewById(getId("ra_ucenter_float_change_account"));
		iv_ucenter_float_luntan = float_view
				.findViewById(getId("ra_ucenter_float_luntan"));
		ra_ucenter_float_inner = float_view
				.findViewById(getId("ra_ucenter_float_inner"));

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= 23) {
			PaymentLog.getInstance().i("这里需要android6.0的浮窗");

		} else {
			PaymentLog.getInstance().i("这里需要android6.0 以下的浮窗");

		}

		// A Handler built this way binds to the looper of the constructing thread, so the window
		// must be created on a thread with a looper, normally the main one.
		handler = new MessageHandler();

		wm = (WindowManager) context.getSystemService("window");
		params = new WindowManager.LayoutParams();
		// TYPE_PHONE overlay that is not focusable, so key input stays with the app underneath. It
		// uses translucent pixels and top-left gravity, so params.x and params.y are plain
		// offsets.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Starts collapsed: a 210 px ball gives a 140 px window.
		params.width = (int) (floatWidth / 1.5);
		params.height = (int) (floatHeight / 1.5);
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.token = float_view.getWindowToken();

		setListener();

	}

	@SuppressWarnings("unused")
	private Drawable getDrawable(int id) {
		return pluginContext.getResources().getDrawable(id);
	}

	/**
	 * Menu buttons report to onClick; the ball itself gets the drag and tap touch listener.
	 */
	private void setListener() {
		ra_ucenter_float_ucenter.setOnClickListener(this);
		ra_ucenter_float_change_account.setOnClickListener(this);
		iv_ucenter_float_luntan.setOnClickListener(this);

		float_view.setOnTouchListener(new View.OnTouchListener() {
			// Touch offset inside the view at ACTION_DOWN, kept so the ball does not jump under
			// the finger while dragging.
			int downX;
			int downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					downY = (int) event.getY();
					lastX = event.getRawX();
					lastY = event.getRawY();
					// Fetched once and cached for all later drags.
					if (screenRect == -1) {
						screenRect = PaymentScreenUtil.getScreenRect(context);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// 如果显示菜单或者悬浮球贴边移动动画不允许滑动
					if (isShowMenu || isHideMove) {
						return false;
					}
					// Window x is the raw finger x minus the offset inside the view. For example,
					// a finger at 500 with downX 40 puts the window at 460; y also subtracts
					// screenRect.
					int moveX = (int) (event.getRawX() - downX);
					int moveY = (int) (event.getRawY() - downY - screenRect);

					params.x = moveX;
					params.y = moveY;
					wm.updateViewLayout(float_view, params);
					break;
				case MotionEvent.ACTION_UP:
					// Tap test: the finger must end strictly within 5 px of where it went down on
					// both axes. Down at (300, 800) and up at (304, 797) is a tap; up at (305,
					// 800) is not.
					if (event.getRawX() > lastX - 5
							&& event.getRawX() < lastX + 5
							&& event.getRawY() > lastY - 5
							&& event.getRawY() < lastY + 5) {
						showMenu();
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Toggles the menu. isShowMenu flips at the end of this call, before any slide or animation
	 * has finished.
	 */
	private void showMenu() {
		final int screenWidth = PaymentScreenUtil.getScreenWidth(context);
		final int menuAllWidth = floatWidth + menuWidth;

		// Opening: if fewer than floatWidth + menuWidth pixels remain right of the ball, it slides
		// left first. For example, with screen 1080, x 1000 and a need of 576, only 80 px remain,
		// so the slide runs.
		if (!isShowMenu) {
			// 菜单1没展开状态
			if ((screenWidth - params.x) < menuAllWidth) {
				isFloatMove = true;
				lastFloatX = params.x;// 悬浮球没有隐藏前的位置
				// Polls every 10 ms, sending message 1 (step left) until more than menuAllWidth is
				// free, then message 2 to open the menu. Steps grow by one pixel each time, so the
				// slide speeds up.
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (true) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if ((screenWidth - params.x) > menuAllWidth) {
								handler.sendEmptyMessage(2);
								break;
							}
							handler.sendEmptyMessage(1);
						}
					}
				}).start();
			} else {
				// Enough room: the menu opens in place and no slide back will be needed.
				isFloatMove = false;
				handler.sendEmptyMessage(2);
			}
		} else {
			// 菜单1处于展开状态
			if (!isFloatMove) {
				// Only a ball that did not slide shrinks its circle here. The window returns to
				// the collapsed 1/1.5 size when that scale animation ends.
				ra_ucenter_float_circle
						.startAnimation(PaymentAnimation
								.getScaleAmplifyAnimation(1.0f, 0.9f, 1.0f,
										0.9f, 500, 0, new Animation.AnimationListener() {
											@Override
											public void onAnimationStart(
													Animation animation) {

											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {

											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												params.width = (int) (floatWidth / 1.5);
												params.height = (int) (floatHeight / 1.5);
												wm.updateViewLayout(float_view,
														params);
												handler.sendEmptyMessage(5);
											}
										}));
			}
			// Either way the long menu bar is hidden; HideAnimationListener does the slide back
			// when isFloatMove is set.
			ra_ucenter_float_long.startAnimation(PaymentAnimation
					.getScaleHideAnimation(1f, 0.01f, 1f, 0.8f, 0.12f, 0.5f,
							350, new HideAnimationListener(this)));
		}
		isShowMenu = !isShowMenu;
	}

	/* 显示悬浮球动画 */
	private void startAnimation() {
		// Played after message 2 has widened the window: both buttons fade in, the circle scales
		// up from 0.7, and the long bar becomes visible when its show animation starts.
		ra_ucenter_float_ucenter.setAnimation(PaymentAnimation
				.getAlphaShowAnimation(0f, 1f, 300, 400, null));
		ra_ucenter_float_change_account.setAnimation(PaymentAnimation
				.getAlphaShowAnimation(0f, 1f, 300, 500, null));
		ra_ucenter_float_circle
				.startAnimation(PaymentAnimation.getScaleAmplifyAnimation(0.7f,
						1f, 0.7f, 1f, 500, 0, null));
		ra_ucenter_float_long.startAnimation(PaymentAnimation
				.getScaleShowAnimation(0f, 1f, 0.5f, 1f, 0.1f, 0.5f, 250, 200,
						new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// Undoes the GONE that HideAnimationListener set when the menu
								// last collapsed.
								ra_ucenter_float_long.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

							}
						}));
	}

	// 注销
	private void loginOut() {
		// With no logged-in user there is nothing to log out, so only a toast is shown.
		UserBean user = PaymentConstants.NOW_LOGIN_USER;
		if (user == null) {
			Toast.makeText(context, "你已经注销过了！", Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog stays up until a Logout*Task runnable dismisses it on the main thread; those
		// tasks cast it to ProgressDialog.
		final AlertProgressDialog alertProgressDialog = new AlertProgressDialog(
				context);
		alertProgressDialog.setMessage("正在注销。。");
		alertProgressDialog.show();

		AccountFactory.createFactory(context).loginOut(user.getName(),
				new LogoutCallback(this, alertProgressDialog));
	}

	// 进入论坛
	private void gotoUrl(Context context, String url) {
		// The intent and start use the field context, while the empty-URL toast uses the
		// parameter. onClick passes the field, so both are the same object there.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this.context, PaymentMiniBrowserActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "游戏论坛");
			this.context.startActivity(intent);
		} else {
			PaymentToast.ToastShort(context, "论坛链接为空.");
		}
	}

	/**
	 * Applies the position and size changes asked for by the slide threads. step is shared by the
	 * left slide (1) and the right slide (3), and 2 and 4 reset it, so each slide starts at 0. For
	 * example, three 1-messages move x left by 0, 1 and 2, 3 px in all.
	 */
	public class MessageHandler extends Handler {
		int step = 0;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				params.x = params.x - step++;
				wm.updateViewLayout(float_view, params);
			} else if (msg.what == 2) {// 展示菜单
				step = 0;
				params.width = floatWidth;
				params.height = floatHeight;

				/* 透明色浮窗背景尺寸 */
				menuWidth = PaymentScreenUtil.dip2Px(context, 122);
				// With the forum enabled, the forum icon fades in and the menu widens from 122 dp
				// to 180 dp. The window becomes ball width plus this, for example 210 + 540 px at
				// 3x.
				if (PaymentConstants.MMY_FORUM_IS_CAN_USE) {
					iv_ucenter_float_luntan.setVisibility(View.VISIBLE);
					iv_ucenter_float_luntan
							.startAnimation(PaymentAnimation
									.getAlphaShowAnimation(0f, 1f, 300, 700,
											null));
					menuWidth = PaymentScreenUtil.dip2Px(context, 180);
				}
				params.width += menuWidth;

				wm.updateViewLayout(float_view, params);
				// The window is widened first, then the menu content animates in.
				startAnimation();

			} else if (msg.what == 3) {
				params.x = params.x + step++;
				wm.updateViewLayout(float_view, params);
			} else if (msg.what == 4) {
				step = 0;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * 判断当前是否拥有“悬浮窗”权限
	 */
	private boolean commonROMPermissionCheck(Context context) {
		// 默认是true的值。
		Boolean result = true;
		// Settings.canDrawOverlays is called by reflection. If the lookup or call throws, result
		// stays true, and below API 23 it is true without any check.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			try {
				Class<?> clazz = Settings.class;
				Method canDrawOverlays = clazz.getDeclaredMethod(
						"canDrawOverlays", Context.class);
				result = (Boolean) canDrawOverlays.invoke(null, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Inflates paycenter_layout_float, found by name, with no parent; the window manager becomes
	 * its parent in show.
	 */
	private View getLayout() {

		Resources resource = context.getResources();
		View layout = LayoutInflater.from(context).inflate(
				resource.getLayout(getLayoutId("paycenter_layout_float")),
				null);
		return layout;

	}

	/**
	 * getIdentifier returns 0 when no resource has this name.
	 */
	private int getLayoutId(String layoutName) {
		PaymentLog.getInstance().w("getLayoutId 这是资源名： " + layoutName);
		int layoutResId = context.getResources().getIdentifier(layoutName,
				"layout", context.getPackageName());
		return layoutResId;
	}

	private int getId(String Name) {
		PaymentLog.getInstance().w("getId 这是资源名： " + Name);

		int layoutResId = context.getResources().getIdentifier(Name, "id",
				context.getPackageName());
		return layoutResId;
	}

	@Override
	public int getX() {
		return params.x;
	}

	@Override
	public int getY() {
		return params.y;
	}

	@Override
	public void show() {
		// On API 23 and up without overlay permission, this opens the system permission screen for
		// this package and returns without adding the view. The cast requires context to be an
		// Activity, and show must be called again after the user returns.
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= 23) {// 这里需要android6.0的浮窗
			if (!commonROMPermissionCheck(context)) {
				Intent i = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				i.setData(Uri.parse("package:" + context.getPackageName()));
				((Activity) context).startActivityForResult(i, REQUEST_CODE);
				return;
			} else {// 权限拥有，显示浮窗,
				try {
					// Any exception from addView, such as the view already being attached, ends
					// show silently.
					wm.addView(float_view, params);
				} catch (Exception e) {
					return;
				}

			}
		} else { // 这里需要android6.0 以下的浮窗
			try {
				wm.addView(float_view, params);
			} catch (Exception e) {
				return;
			}
		}

	}

	@Override
	public void show(int x, int y) {
		params.x = x;
		params.y = y;
		try {
			wm.addView(float_view, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void close() {
		// Removes the view only while it is attached, so closing twice or before show does
		// nothing.
		if (float_view.getParent() != null) {
			wm.removeView(float_view);
		}
	}

	@Override
	public void onClick(View v) {

		// User center opens the main center for a user whose login type is loginin; otherwise it
		// opens the login screen flagged as a float login.
		if (v == ra_ucenter_float_ucenter) {
			if (PaymentConstants.NOW_LOGIN_USER != null
					&& PaymentConstants.NOW_LOGIN_USER.getLoginType().equals(
							"loginin")) {
				Intent intent = new Intent(context, PaymentCenterMain.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, PaymentCenterLogin.class);
				intent.putExtra("isFloatLogin", true);
				context.startActivity(intent);
			}

		} else if (v == ra_ucenter_float_change_account) {
			loginOut();
		} else if (v == iv_ucenter_float_luntan) {
			PaymentLog.getInstance().i("进入论坛");
			gotoUrl(context, PaymentConstants.MMY_FORUM_URL);

		}

		// Every click on a menu button also toggles the menu through showMenu.
		showMenu();
	}
}
