/*
 * Builds the user-center screen. It inflates a layout by resource name and shows the signed-in
 * user's name, coin balance and avatar. Taps lead to the record, password, payment-binding, about
 * and web pages, or to logout. The constructor must call initViews, refreshUserInfo and
 * bindClickListeners in that order, because the later two use views the first one looks up. Avatar
 * loading and logout results are handled by runnables in this package, which reach back through
 * the static accessors; loadingDialog is the state the logout tasks share and dismiss.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.TitledProgressDialog;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.BindShowActivity;
import com.pelvodex.paymentuserinfo.PaymentCenterAboutUs;
import com.pelvodex.paymentuserinfo.PaymentCenterChargeRecord;
import com.pelvodex.paymentuserinfo.PaymentCenterConsumeRecord;
import com.pelvodex.paymentuserinfo.PaymentCenterModifyPwd;
import com.pelvodex.paymentuserinfo.PaymentMiniBrowserActivity;

/**
 * 一个用户中心的layout
 */
public class UsercenterLayout extends FrameLayout implements View.OnTouchListener {
	/**
	 * The constructor's context, used for inflation, intents and toasts, and by the helper tasks
	 * to reach the main looper.
	 */
	public Context context = null;
	public ClickHandler clickHandler = null;
	/**
	 * Null until logout() runs. Each logout replaces it with a new dialog, and the result tasks
	 * dismiss whichever dialog is stored.
	 */
	public TitledProgressDialog loadingDialog = null;

	public RelativeLayout rootLayout = null;
	public RelativeLayout chargeRecordLayout = null;
	public RelativeLayout payRecordLayout = null;
	public RelativeLayout updatePassLayout = null;
	public RelativeLayout savingSettingLayout = null;// 快捷支付设置
	public RelativeLayout aboutUsLayout = null;// 关于我们

	public ImageView iconView = null;// 头像图片
	public ImageView lookChargeRecordView = null;// 箭头，查看充值记录
	public ImageView lookPayRecordView = null;// 箭头，支付记录
	public ImageView savingSettingArrow = null;// 箭头，快捷支付设置
	public ImageView updatePassArrow = null;// 箭头，修改密码
	public ImageView aboutUsArrow = null;// 箭头，关于我们

	public Button logoutButton = null;// 注销
	public TextView userNameView = null;// 用户名
	public TextView mayiCoinLabel;
	/**
	 * Shows the coin balance through setValue and also opens the charge page when tapped.
	 */
	public ScrollTextView mayiCoinView = null;

	/**
	 * Reversing this order would throw NullPointerException, since refreshUserInfo and
	 * bindClickListeners use fields that initViews assigns.
	 */
	public UsercenterLayout(Context context) {
		super(context);
		this.context = context;
		this.clickHandler = new ClickHandler();
		this.initViews();
		this.refreshUserInfo();
		this.bindClickListeners();
	}

	/**
	 * These static accessors let the other classes in this package reach the fields. iconOf
	 * returns null before initViews has run, and loadingDialogOf returns null before the first
	 * logout.
	 */
	public static Context contextOf(UsercenterLayout layout) {
		return layout.context;
	}

	public static ImageView iconOf(UsercenterLayout layout) {
		return layout.iconView;
	}

	public static TitledProgressDialog loadingDialogOf(UsercenterLayout layout) {
		return layout.loadingDialog;
	}

	/**
	 * 初始化
	 */
	public final void initViews() {
		// The layout is inflated with no parent and then added with MATCH_PARENT width and height,
		// so the root fills this FrameLayout.
		this.rootLayout = (RelativeLayout) LayoutInflater.from(this.context)
				.inflate(ResourceUtil2.getLayoutId("paycenter_layout_usercenter"), null);
		this.addView(this.rootLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// Every view id is resolved by name through ResourceUtil2, and each result is cast to the
		// expected widget type; a different widget type in the layout would throw
		// ClassCastException here.
		this.chargeRecordLayout = (RelativeLayout) this.rootLayout.findViewById(ResourceUtil2.getViewId("ra_usercenter_charge_record"));
		this.payRecordLayout = (RelativeLayout) this.rootLayout.findViewById(ResourceUtil2.getViewId("ra_usercenter_pay_record"));
		this.updatePassLayout = (RelativeLayout) this.rootLayout.findViewById(ResourceUtil2.getViewId("ra_usercenter_update_pass"));
		this.savingSettingLayout = (RelativeLayout) this.rootLayout.findViewById(ResourceUtil2.getViewId("ra_usercenter_saving_setting"));
		this.aboutUsLayout = (RelativeLayout) this.rootLayout.findViewById(ResourceUtil2.getViewId("ra_usercenter_about_us"));

		this.iconView = (ImageView) this.rootLayout.findViewById(ResourceUtil2.getViewId("iv_usercenter_icon"));
		this.aboutUsArrow = (ImageView) this.rootLayout.findViewById(ResourceUtil2.getViewId("iv_usercenter_about_us_arrow"));
		this.lookChargeRecordView = (ImageView) this.rootLayout.findViewById(ResourceUtil2.getViewId("iv_usercenter_look_charge_record"));
		this.lookPayRecordView = (ImageView) this.rootLayout.findViewById(ResourceUtil2.getViewId("iv_usercenter_look_pay_record"));
		this.savingSettingArrow = (ImageView) this.rootLayout.findViewById(ResourceUtil2.getViewId("iv_usercenter_save_setting_arrow"));
		this.updatePassArrow = (ImageView) this.rootLayout.findViewById(ResourceUtil2.getViewId("iv_usercenter_update_pass_arrow"));

		this.mayiCoinView = (ScrollTextView) this.rootLayout.findViewById(ResourceUtil2.getViewId("tv_usercenter_mayi_coint"));
		this.userNameView = (TextView) this.rootLayout.findViewById(ResourceUtil2.getViewId("tv_usercenter_uname"));
		this.mayiCoinLabel = (TextView) this.rootLayout.findViewById(ResourceUtil2.getViewId("tv_mayi_coint_str"));
		this.logoutButton = (Button) this.rootLayout.findViewById(ResourceUtil2.getViewId("btn_usercenter_loginout"));
	}

	/**
	 * 刷新用户信息
	 */
	public final void refreshUserInfo() {
		try {
			// Any exception is caught below, including a null login user or an unparseable
			// balance, and the remaining steps are skipped. For example, a balance of "abc" leaves
			// the name set but the coin value untouched.
			this.userNameView.setText(PaymentConstants.NOW_LOGIN_USER.getName());
			// A null, empty or whitespace-only balance shows 0; for example, "12.5" shows 12.5.
			double maYiCoin = 0;
			if (PaymentConstants.NOW_LOGIN_USER.getMaYiCoin() != null
					&& PaymentConstants.NOW_LOGIN_USER.getMaYiCoin().trim()
							.length() > 0) {
				maYiCoin = Double
						.valueOf(PaymentConstants.NOW_LOGIN_USER.getMaYiCoin());
			}
			mayiCoinView.setValue(maYiCoin);
		} catch (Exception e) {
			PaymentLog.getInstance().E("UsercenterLayout", e);
		}
		// This is outside the try, so the avatar load is queued even when the name or balance
		// update failed.
		loadAvatar();
	}

	/**
	 * 绑定监听
	 */
	public final void bindClickListeners() {
		this.lookChargeRecordView.setOnClickListener(this.clickHandler);
		this.lookPayRecordView.setOnClickListener(this.clickHandler);
		this.savingSettingArrow.setOnClickListener(this.clickHandler);
		this.updatePassArrow.setOnClickListener(this.clickHandler);
		// The about-us row and its arrow get their own listeners that open PaymentCenterAboutUs
		// directly, instead of going through clickHandler.
		this.aboutUsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UsercenterLayout.this.context,PaymentCenterAboutUs.class);
				getContext().startActivity(intent);
			}
		});
		this.aboutUsArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UsercenterLayout.this.context,PaymentCenterAboutUs.class);
				getContext().startActivity(intent);
			}
		});
		this.updatePassLayout.setOnClickListener(this.clickHandler);
		this.savingSettingLayout.setOnClickListener(this.clickHandler);
		this.payRecordLayout.setOnClickListener(this.clickHandler);
		this.chargeRecordLayout.setOnClickListener(this.clickHandler);
		this.logoutButton.setOnClickListener(this.clickHandler);
		this.iconView.setOnClickListener(this.clickHandler);
		this.mayiCoinView.setOnClickListener(this.clickHandler);
		// Returning true consumes the long press, so a long press on logout does not go on to
		// trigger a click and start a logout.
		this.logoutButton.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	/**
	 * Each call queues a new load on PaymentThreadPoolManager. AvatarLoader posts the result back to the main
	 * thread itself.
	 */
	public final void loadAvatar() {
		AvatarLoader avatarLoader = new AvatarLoader(this);
		PaymentThreadPoolManager.getInstance().addTask(avatarLoader);
	}

	/**
	 * 登出
	 */
	public final void logout() {

		// The dialog stays up until one of the four LogoutCallback result tasks dismisses it.
		this.loadingDialog = new TitledProgressDialog(this.context);
		this.loadingDialog.setMessage("正在注销。。");
		((ProgressDialog) this.loadingDialog).show();
		// getName is called on this user directly, so a login user must be set before logout is
		// tapped.
		UserBean activeUser = PaymentConstants.NOW_LOGIN_USER;
		AccountFactory accountFactory = AccountFactory.createFactory(context);
		// 请求注销，并且拥有回调
		accountFactory.loginOut(activeUser.getName(),
				new LogoutCallback(UsercenterLayout.this));
	}

	/**
	 * 打开url
	 * 
	 * @param url 要打开的地址
	 * @param title 页面标题
	 */
	public final void openUrl(String url, String title) {
		System.out.println("url:" + url);
		// A null or empty address is ignored without any feedback to the user.
		if (url != null && !url.equals("")) {
			try {
				Intent intent = new Intent(context,
						PaymentMiniBrowserActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				this.getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				PaymentToast.ToastLong(context, "亲,你还没安装浏览器哦~");
				PaymentLog.getInstance().E("UsercenterLayout", e);
			}

		}
	}

	/**
	 * 按钮点击事件的监听类
	 */
	public class ClickHandler implements android.view.View.OnClickListener {
		/**
		 * Views are compared by reference, branch by branch in this order. The first match wins,
		 * and a view that matches no branch does nothing.
		 */
		@Override
		public void onClick(View v) {
			if (v == UsercenterLayout.this.aboutUsLayout
					|| v == UsercenterLayout.this.aboutUsArrow) {
				Intent intent = new Intent(UsercenterLayout.this.context,
						PaymentCenterAboutUs.class);
				getContext().startActivity(intent);
			} else if (v == UsercenterLayout.this.logoutButton) {
				UsercenterLayout.this.logout();
			} else if (v == UsercenterLayout.this.updatePassLayout
					|| v == UsercenterLayout.this.updatePassArrow) {
				// 修改密码

				Intent intent = new Intent(UsercenterLayout.this.context,PaymentCenterModifyPwd.class);
				getContext().startActivity(intent);
			}

			else if (v == UsercenterLayout.this.savingSettingLayout
					|| v == UsercenterLayout.this.savingSettingArrow) {
				Intent intent = new Intent(UsercenterLayout.this.context,BindShowActivity.class);
				// The "usercenter" extra tells BindShowActivity that it was opened from this
				// screen.
				intent.putExtra("usercenter", "userinfo");
				getContext().startActivity(intent);
			}

			else if (v == UsercenterLayout.this.chargeRecordLayout
					|| v == UsercenterLayout.this.lookChargeRecordView) {// 充值记录
				Intent intent = new Intent(UsercenterLayout.this.context,
						PaymentCenterChargeRecord.class);
				getContext().startActivity(intent);
			} else if (v == UsercenterLayout.this.payRecordLayout
					|| v == UsercenterLayout.this.lookPayRecordView) {// 查看消费记录
				Intent intent = new Intent(UsercenterLayout.this.context,
						PaymentCenterConsumeRecord.class);
				getContext().startActivity(intent);
			} else if (v == UsercenterLayout.this.iconView) {// 用户中心页面
				// Only the icon link gets "?isapp=true" added; the coin view opens the
				// charge-center address unchanged.
				UsercenterLayout.this.openUrl(
						PaymentServerInterface.USER_CENTER_WEB_URL
								+ "?isapp=true", "用户中心");
			} else if (v == UsercenterLayout.this.mayiCoinView) {// 充值中心页面

				UsercenterLayout.this.openUrl(
						PaymentServerInterface.CHARGE_CENTER_WEB_URL, "充值中心");
			}

		}
	}

	/**
	 * Returns false for every event, so touch handling continues normally wherever this listener
	 * is attached.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

}
