/*
 * Drives an account login screen. onCreate reads the channel to choose bank-account mode or
 * third-party login, wires every control, and asks the server whether play is blocked. A login
 * starts from the button, the keyboard Done key or a third-party authorization result; the input
 * is validated, the credentials are RSA-wrapped and posted, and resolveLoginResult turns the reply
 * into the current user, a database row and an entry in the shared recent-accounts list. Login and
 * registration callbacks report through numbered messages to the static LoginHandler, whose what
 * codes select toast, success, failure, auto-registration or blocking-dialog handling. After a
 * success the host's login callback runs, then an identity-verification query decides whether a
 * verification screen follows.
 */
package com.pelvodex.paymentuserinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.CaptchaDialog;
import com.pelvodex.TitledProgressDialog;
import com.pelvodex.FieldCrypto;
import com.pelvodex.UrlConstants;
import com.pelvodex.TimeUtils;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.business.UserDataFactory;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.UserListAdapter;
import com.pelvodex.PreferenceHelper;
import com.pelvodex.ToastUtil;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.UserStore;
import com.pelvodex.XiaoKaXiuLauncher;
import com.pelvodex.RsaUtil;
import com.pelvodex.UserDatabaseManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号登录页面
 */
public class PaymentCenterLogin extends ZeusBaseActivity {
	public Context context;
	public Button loginButton = null;
	public Button badDialogButton = null;
	public TextView badDialogTitle = null;
	public TextView badDialogContent = null;
	public LinearLayout titleLayout = null;
	public TextView registText, titleText, autoRegistText = null,
			findPasswordText = null, loginTypeText;
	public TextView questionsText, gameCenterText;
	public ImageView displayPassIcon, userPopupIcon = null,
			loginTypeArrowIcon = null;
	public EditText userNameEdit = null, passwordEdit = null;
	public PopupWindow accountPopup = null, loginTypePopup;
	public String userName = "", userPass = "";
	/**
	 * Static, so once the blocking dialog's button sets it, onDestroy of this or any later
	 * instance of the screen ends the process; nothing shown here resets it.
	 */
	public static Boolean exitOnDestroy = false;
	/**
	 * errorMessage keeps the latest failure text and is shown as a toast when the title is
	 * long-pressed.
	 */
	public String autoRegistName = null, errorMessage = null;
	public UserListAdapter accountAdapter = null;
	/**
	 * Static so the request callbacks can post to it through sendToastMessage; each onCreate
	 * replaces it, so messages reach the most recently created screen.
	 */
	public static LoginHandler loginHandler = null;
	public UserStore userDao = null;
	public ListView accountListView = null;
	/**
	 * Shared by login and auto-registration; the handler's branches dismiss it and set it back to
	 * null.
	 */
	public TitledProgressDialog progressDialog = null;
	public boolean bankAccountMode = false, passDisplayed = false,
			accountListShown = false, loginTypeShown = false,
			floatLogin = false;
	public int loginType = 0;// 0:星果帐号登录 1:农行帐号登录 2:第三方授权登录
	public Button xksLoginButton;
	public LinearLayout xksLoginLayout;
	public Dialog badDialog;
	public PreferenceHelper prefs;
	public CaptchaDialog dialog;
	/**
	 * Set when a login request starts and cleared only by the captcha dialog's dismiss callback,
	 * so every attempt after the first goes through the captcha first.
	 */
	public boolean loggingIn;

	/**
	 * Returns the context field, which is assigned only in onCreate, so it is null before then.
	 */
	public static Context getContext(PaymentCenterLogin login) {
		return login.context;
	}

	/**
	 * Keeps at most one captcha dialog: a showing one is dismissed before a fresh one is created
	 * with the given dismiss callback.
	 */
	public final void showDialog(CaptchaDialog.DismissCallback callback) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		dialog = new CaptchaDialog(this);
		dialog.setDismissCallback(callback);
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is forced on every API level except 26.
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		context = this;
		// When set, every login or registration outcome sets MMY_IS_FLOAT_OPREATE, and the flag is
		// passed on to the registration screen.
		floatLogin = getIntent().getBooleanExtra("isFloatLogin", false);
		// The handler and the user store must exist before any request below can call back and
		// post messages.
		initLoginHandler();
		setContentView(ResourceUtil2
				.getLayoutId("paycenter_activity_login_new"));
		// checkChannel has to run before initViews, which reads bankAccountMode and loginType to
		// set up the type selector and the third-party button.
		checkChannel();
		initViews();
		prefs = PreferenceHelper.getInstance(this);
		// Runs last because it sends the loginType that checkChannel and initViews settle as its
		// cooperation parameter.
		requestServerConfig();
	}

	@Override
	public void onResume() {
		// Refills the fields every time the screen comes back to the front, so a user chosen or
		// logged in elsewhere shows up.
		restoreLoginFields();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		Log.e("PaymentLogin", "这是onBackPressed  finish了界面");
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10005 is the request code used when xksLoginButton starts the third-party authorization
		// screen. Result 10000 with data carries an authData JSON string whose nickname and
		// memberid become the user name and password for a type 2 login, and that path returns
		// without calling super. 10000 without data and 10001 reach super.
		if (requestCode == 10005) {
			switch (resultCode) {
			case 10000:
				if (data != null) {
					try {
						JSONObject jsonObject = new JSONObject(data.getExtras()
								.getString("authData"));
						userName = jsonObject.getString("nickname");
						userPass = jsonObject.getString("memberid");
						loginType = 2;
						doLogin();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return;
				}
				break;
			case 10001:
				// 用户取消授权
				Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// The captcha dialog is dismissed first so its window is not left attached to a destroyed
		// activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		super.onDestroy();
		// The exit comes after super.onDestroy so the normal teardown has already run.
		if (exitOnDestroy)
			System.exit(0);
	}

	/**
	 * Channel 101359 turns on bank-account mode, which initViews applies as login type 1; 101493
	 * preselects login type 2; any other channel leaves type 0.
	 */
	public final void checkChannel() {
		String channel = PaymentDevice.getChanelFromXml(context);
		if (channel.equals("101359")) {
			bankAccountMode = true;
		} else if (channel.equals("101493")) {
			loginType = 2;
		}
	}

	public final void initLoginHandler() {
		loginHandler = new LoginHandler();
		// The user store is created only once per instance, even if this method runs again.
		if (userDao == null) {
			userDao = new UserDatabaseManager(this);
		}
	}

	/**
	 * Sends device identity, app key, channel and the current loginType with action "stopGame".
	 * Only a reply whose xsta is "33" has an effect: its message and title go to the handler as
	 * what 33, which shows the blocking dialog. Other replies and parse errors are ignored, and a
	 * network failure becomes a what 5 toast.
	 */
	public final void requestServerConfig() {
		// 获取imei
		String xid = PaymentDevice.getImei(context);

		// 获取mac地址
		String xwifimac = PaymentDevice.getWlanMacAddress(context);
		// 获取版本号
		String xversioncode = PaymentDevice.getVersionCode(context);
		// 传递key
		String[] keys = new String[] { "a", "ximei", "xpn", "xwifimac",
				"xversioncode", "token", "xequipment", "xappkey", "channelId",
				"cooperation", "xucenter" };
		// 传递value
		String[] values = new String[] { "stopGame", xid,
				PaymentConstants.USER_TYPE, xwifimac, xversioncode, "", "",
				PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context), String.valueOf(loginType), "1.5.2" };
		RequestFactory.createRequestFactory().request(this,
				"http://pay.example/user/index.php", keys, values,
				new ResponseCallBack() {
					@Override
					public void onSuccess(Object result) {
						if (result != null) {
							try {
								String responseJson = result.toString();
								JSONObject jsonObject = new JSONObject(
										responseJson);
								if (jsonObject.getString("xsta").equals("33")) {
									sendDialogMessage(33, jsonObject
											.getString("message"), jsonObject
											.getString("title"));
								}
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFail(Object result) {
						sendToastMessage(5, "请检查网络稍后重试~");
					}
				});
	}

	/**
	 * 初始化控件
	 */
	public final void initViews() {
		// All wiring sits in one try, so a missing view id logs the error and leaves every later
		// listener unattached.
		try {
			autoRegistText = (TextView) findViewById(ResourceUtil2
					.getViewId("tv_login_autoregist"));
			loginButton = (Button) findViewById(ResourceUtil2
					.getViewId("btn_login_login"));
			titleLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_usercenter_title_login"));
			registText = (TextView) findViewById(ResourceUtil2
					.getViewId("tv_login_regist"));
			displayPassIcon = (ImageView) findViewById(ResourceUtil2
					.getViewId("iv_login_display_pass"));
			userPopupIcon = (ImageView) findViewById(ResourceUtil2
					.getViewId("iv_login_user_show_popwindow"));
			loginTypeArrowIcon = (ImageView) findViewById(ResourceUtil2
					.getViewId("iv_login_user_type"));
			loginTypeText = (TextView) findViewById(ResourceUtil2
					.getViewId("tv_login_type"));
			userNameEdit = (EditText) findViewById(ResourceUtil2
					.getViewId("et_login_user_name"));
			passwordEdit = (EditText) findViewById(ResourceUtil2
					.getViewId("et_login_password"));
			titleText = (TextView) findViewById(ResourceUtil2
					.getViewId("tv_top_title_login_new"));
			findPasswordText = (TextView) findViewById(ResourceUtil2
					.getViewId("tv_login_find_password"));
			questionsText = (TextView) findViewById(ResourceUtil2
					.getViewId("tv_questions"));
			questionsText.setOnClickListener(new LoginClickListener());
			// 游戏中心字符串监听长按
			gameCenterText = (TextView) findViewById(ResourceUtil2.getViewId("tv_gamecenter"));
			// Bank-account mode shows the type arrow and sets loginType to 1, overriding any value
			// checkChannel set.
			if (bankAccountMode) {
				loginTypeArrowIcon.setVisibility(View.VISIBLE);
				loginTypeText.setText("农行帐号");
				userNameEdit.setHint("农业银行帐号");
				loginType = 1;
			}
			xksLoginLayout = (LinearLayout) findViewById(ResourceUtil2
					.getViewId("la_xks_login"));
			xksLoginButton = (Button) findViewById(ResourceUtil2
					.getViewId("btn_xks_login"));
			xksLoginButton.setOnClickListener(new LoginClickListener());
			// At this point loginType 2 can only come from checkChannel, so the third-party button
			// appears only for that channel.
			if (loginType == 2) {
				xksLoginLayout.setVisibility(View.VISIBLE);
			}
			if (!PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE) {
				findPasswordText.setVisibility(View.GONE);
			} else {
				findPasswordText.setVisibility(View.VISIBLE);
			}
			displayPassIcon.setOnClickListener(new LoginClickListener());
			userPopupIcon.setOnClickListener(new LoginClickListener());
			loginTypeArrowIcon.setOnClickListener(new LoginClickListener());
			loginButton.setOnClickListener(new LoginClickListener());
			titleLayout.setOnClickListener(new LoginClickListener());
			registText.setOnClickListener(new LoginClickListener());
			autoRegistText.setOnClickListener(new LoginClickListener());
			findPasswordText.setOnClickListener(new LoginClickListener());
			// The Done key on the password keyboard follows the same path as the login button.
			passwordEdit.setOnEditorActionListener(new EditorActionListener());
			// 长按标题弹出最近的错误信息
			titleText.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (errorMessage != null) {
						ToastUtil.showToast(PaymentCenterLogin.this,
								errorMessage);
					}
					return false;
				}
			});
			// A long press on the game center text hands this activity to
			// ChannelInfoLongClickListener.
			gameCenterText.setOnLongClickListener(new ChannelInfoLongClickListener(this));
		} catch (Exception e) {
			PaymentLog.getInstance().E("PaymentCenterLogin", e);
		}
	}

	/**
	 * One class serves every clickable control, and onClick tells them apart by comparing the view
	 * with the fields, so a new control needs both a setOnClickListener call and a branch here.
	 */
	public class LoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Both fields are copied first, so validateInput and requestLogin see the text as it
			// was at this click.
			userName = userNameEdit.getText().toString();
			userPass = passwordEdit.getText().toString();

			if (view == loginButton) {
				try {
					if (validateInput()) {
						doLogin();
					}
				} catch (Exception e) {
					// An UnsupportedEncodingException thrown by validateInput ends up here as an
					// invalid-input toast sent as what 3.
					sendToastMessage(3, "帐号或密码不合法，请重新输入");
				}
			} else if (view == registText) {
				Intent registIntent = new Intent(PaymentCenterLogin.this,
						PaymentCenterRegist.class);
				if (floatLogin) {
					registIntent.putExtra("isFloatRegist", true);
				}
				PaymentCenterLogin.this.startActivity(registIntent);
				// Finishing after starting registration means going back from registration does
				// not return here.
				finish();
			} else if (view == autoRegistText) {
				// The spinner is dismissed by the handler's what 7 branch on success or its what 8
				// branch on failure.
				progressDialog = new TitledProgressDialog(
						PaymentCenterLogin.this);
				progressDialog.setMessage("正在一键注册..");
				progressDialog.show();
				autoRegist();
			} else if (view == titleLayout) {
				onBackPressed();
			} else if (view == displayPassIcon) {
				// Each click flips between visible and masked text and swaps the icon to match.
				passDisplayed = !passDisplayed;
				if (passDisplayed) {
					passwordEdit
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					displayPassIcon
							.setImageResource(ResourceUtil2
									.getDrawableId("pay_display_password"));
				} else {
					passwordEdit
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					displayPassIcon
							.setImageResource(ResourceUtil2
									.getDrawableId("pay_undisplay_password"));
				}
			} else if (view == userPopupIcon) {
				// accountListShown flips on every click. A popup is built only when more than one
				// account is saved, since the first one is already in the fields.
				accountListShown = !accountListShown;
				if (accountListShown) {
					userPopupIcon
							.setImageResource(ResourceUtil2
									.getDrawableId("pay_down_arrow_click"));
					if (PaymentConstants.ALL_LOGIN_ACCOUNT.size() > 1) {
						accountAdapter = new UserListAdapter(
								PaymentCenterLogin.this,
								PaymentConstants.ALL_LOGIN_ACCOUNT);
						accountListView = new ListView(PaymentCenterLogin.this);
						accountListView
								.setBackgroundResource(ResourceUtil2
										.getDrawableId("pay_login_user_select"));
						accountListView.setDivider(null);
						accountListView.setAdapter(accountAdapter);
						// The popup is 20 px wider than the username field and eight field heights
						// tall, placed 20 px to its left and just below it. Example: a 600×100
						// field at screen (40, 300) gives a 620×800 popup at (20, 400).
						accountPopup = new PopupWindow(accountListView,
								userNameEdit.getWidth() + 20,
								userNameEdit.getHeight() * 8);
						int[] location = new int[2];
						userNameEdit.getLocationOnScreen(location);
						accountPopup.showAtLocation(userNameEdit, Gravity.NO_GRAVITY,location[0]-20, location[1] + userNameEdit.getHeight());
					}
				} else {
					userPopupIcon
							.setImageResource(ResourceUtil2
									.getDrawableId("pay_down_arrow_normal"));
					if (accountPopup != null)
						accountPopup.dismiss();
				}
			} else if (view == loginTypeArrowIcon) {
				loginTypeShown = !loginTypeShown;
				if (loginTypeShown) {
					loginTypeArrowIcon
							.setImageResource(ResourceUtil2
									.getDrawableId("pay_down_arrow_click"));
					showLoginTypeMenu(loginTypeText);

				} else {
					loginTypeArrowIcon
							.setImageResource(ResourceUtil2
									.getDrawableId("pay_down_arrow_normal"));
					if (loginTypePopup != null)
						loginTypePopup.dismiss();
				}
			} else if (view == findPasswordText) {
				Intent intent = new Intent(context,
					PaymentMiniBrowserActivity.class);
				String url = "http://u.example/m/?a=retrievepass&isapp=true";
				intent.putExtra("url", url);
				intent.putExtra("title", "找回密码");
				startActivity(intent);
			} else if (view == questionsText) {
				Intent intent = new Intent(
						PaymentCenterLogin.this,
						PaymentCenterQuestion.class);
				startActivity(intent);
			} else if (view == xksLoginButton) {
				// A null intent does nothing; the result comes back in onActivityResult under
				// request code 10005.
				Intent xksIntent = XiaoKaXiuLauncher.getInstance().buildXiaoKaXiuIntent(
						PaymentCenterLogin.this);
				if (xksIntent != null) {
					PaymentCenterLogin.this.startActivityForResult(xksIntent,
							10005);
				}
			}
		}

		/**
		 * Inflates a two-entry menu as a drop-down below the given view. Entry one selects type 1
		 * and entry two type 0; each one flips loginTypeShown back and resets the arrow icon, so
		 * the next arrow click opens the menu again.
		 */
		public final void showLoginTypeMenu(View view) {
			View login_type_menu = ((Activity) context).getLayoutInflater().inflate(
					ResourceUtil2
							.getLayoutId("paycenter_popupwindow_logintype"),
					null);
			loginTypePopup = new PopupWindow(login_type_menu,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			loginTypePopup.setOutsideTouchable(true);

			TextView oneTextView = (TextView) login_type_menu
					.findViewById(ResourceUtil2
							.getViewId("tv_logintye_one"));

			TextView twoTextView = (TextView) login_type_menu
					.findViewById(ResourceUtil2
							.getViewId("tv_logintye_two"));

			oneTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loginTypeText.setText("农行帐号");
					userNameEdit.setHint("农业银行帐号登录");
					loginType = 1;
					loginTypeShown = !loginTypeShown;
					loginTypeArrowIcon.setImageResource(ResourceUtil2
							.getDrawableId("pay_down_arrow_normal"));
					loginTypePopup.dismiss();
				}
			});
			twoTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loginTypeText.setText("星果帐号");
					userNameEdit.setHint("星果帐号登录");
					loginType = 0;
					loginTypeShown = !loginTypeShown;
					loginTypeArrowIcon.setImageResource(ResourceUtil2
							.getDrawableId("pay_down_arrow_normal"));
					loginTypePopup.dismiss();
				}
			});
			loginTypePopup.showAsDropDown(view);

		}
	}

	/**
	 * 恢复输入框中的帐号和密码
	 */
	public final void restoreLoginFields() {
		// 若之前登录过用户记录,初始化输入框信息
		try {
			// The app name goes into the title only when it is non-empty.
			if (!TextUtils.isEmpty(PaymentConstants.MMY_APP_NAME)) {
				titleText.setText("登录  " + PaymentConstants.MMY_APP_NAME);
			}
			// The current user takes priority; otherwise the first saved account is used. The
			// fallback fills only the edit boxes, which the click handlers read again anyway.
			if (PaymentConstants.NOW_LOGIN_USER != null) {
				userName = PaymentConstants.NOW_LOGIN_USER.getName();
				userPass = PaymentConstants.NOW_LOGIN_USER.getPass();
				userNameEdit.setText(userName);
				passwordEdit.setText(userPass);
			} else {
				fillFromAllAccounts();
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("PaymentCenterLogin", e);
		}
	}

	/**
	 * 填充之前登录过的第一个帐号和密码
	 */
	public final void fillFromAllAccounts() {
		// A null or empty list leaves the fields untouched. Index 0 is the newest name, because
		// resolveLoginResult prepends names it has not seen.
		if (PaymentConstants.ALL_LOGIN_ACCOUNT != null&&!PaymentConstants.ALL_LOGIN_ACCOUNT.isEmpty()) {
			UserBean userBean = PaymentConstants.ALL_LOGIN_ACCOUNT.get(0);
			if(userBean!=null){
				userNameEdit.setText(userBean.getName());
				passwordEdit.setText(userBean.getPass());
			}
		}
	}

	/**
	 * 验证输入框的输入是否合理
	 * 
	 * @return 验证结果
	 */
	public final boolean validateInput() throws UnsupportedEncodingException {
		// Length is measured in GBK bytes, one per ASCII character and two per Chinese character,
		// and 2 to 16 bytes are accepted: "ab" (2) passes, "a" (1) fails, eight Chinese characters
		// (16) pass and nine (18) fail. The password only has to be non-empty. Each failure is a
		// what 3 toast.
		if (userName.getBytes("GBK").length == 0) {
			sendToastMessage(3, "用户名不能为空");
			return false;
		} else if (userName.getBytes("GBK").length < 2
				|| userName.getBytes("GBK").length > 16) {
			sendToastMessage(3, "用户名长度应为3-15个字节");
			return false;
		} else if (userPass.length() == 0) {
			sendToastMessage(3, "你忘了填写密码");
			return false;
		}
		return true;
	}

	/**
	 * 验证输入内容没问题之后登录
	 */
	public final void doLogin() {
		// The first call shows the spinner and sends the request.
		if (!loggingIn) {
			loggingIn = true;
			progressDialog = new TitledProgressDialog(PaymentCenterLogin.this);
			progressDialog.setMessage("正在登录..");
			progressDialog.show();
			requestLogin();
		} else {
			// Any later call, including a second tap while a request is running, shows the
			// captcha; dismissing it clears loggingIn and calls doLogin again, which then sends
			// the request.
			showDialog(new CaptchaDialog.DismissCallback() {
				@Override
				public void onDismissed() {
					loggingIn = false;
					doLogin();
				}
			});
		}
	}

	/**
	 * 登录主要请求
	 */
	public final void requestLogin() {
		// 获取imei
		String xid = PaymentDevice.getImei(context);
		// 获取mac地址
		String xwifimac = PaymentDevice.getWlanMacAddress(context);
		// 获取版本号
		String xversioncode = PaymentDevice.getVersionCode(context);
		// 读取该帐号保存的登录方式
		String auto_lgoin_type = PreferenceHelper.getInstance(
				PaymentCenterLogin.this.context).getString(userName, "0");
		// A stored "2" for this user name, written by resolveLoginResult after a third-party
		// login, forces type 2; otherwise the current loginType is kept.
		if (auto_lgoin_type.equals("2")) {
			loginType = 2;
		}
		// 传递key
		String[] keys = new String[] { "a", "ximei", "xpn", "xwifimac",
				"xversioncode", "token", "xequipment", "xappkey", "channelId",
				"cooperation", "userinfo" };
		// Name and password travel as one JSON object encrypted by RsaUtil under the userinfo key.
		// The other values line up with the keys by index, and cooperation carries loginType.
		Map params =new HashMap();
		params.put("xname", userName);
		params.put("xpass", userPass);
		JSONObject mapToJson = new JSONObject(params);
		String map = RsaUtil.encryptWithPrivateKey(mapToJson.toString());
		// 传递value
		String[] values = new String[] { "login", xid,
				PaymentConstants.USER_TYPE, xwifimac, xversioncode, "", "",
				PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context), String.valueOf(loginType), map };
		
		RequestFactory.createRequestFactory().request(
				PaymentCenterLogin.this, UrlConstants.loginUrl, keys, values,
				new ResponseCallBack() {
					@Override
					public void onSuccess(Object result) {
						try {
							// When resolveLoginResult returns null it has already sent a toast, so
							// nothing more happens here.
							Object obj = resolveLoginResult(result);
							if (obj != null) {
								JSONObject jsonObject = (JSONObject) obj;
								// 判断登录是否成功
								if (jsonObject.getString("loginCode").trim()
										.equals("success")) {
									if (floatLogin) {
										PaymentConstants.MMY_IS_FLOAT_OPREATE = true;
									}
									String uname = jsonObject.getString("uname");
									String uid = jsonObject.getString("uid");
									String token = jsonObject
											.getString("token");
									String session = jsonObject
											.getString("session");
									Boolean isAuthenticated = jsonObject.getBoolean("isAuthenticated");
									String birthday = jsonObject.getString("birthday");
									// gid is optional; when present and non-empty it replaces uid
									// in what the host receives. Example: uid "100" with gid "900"
									// gives the host "900"; with gid "" it gives "100".
									String gid = null;
									if(!jsonObject.isNull("gid")) {
										gid = jsonObject.getString("gid");
									}
									JSONObject successJson = new JSONObject();
									successJson.put("login_state", "success");
									successJson.put("uname", uname);
									if(gid!=null&&!gid.equals("")){
										//当登录的登录成功时返回的gid不为空时，UID以gid为准，否则以uid为准
										successJson.put("uid", gid);
									}else{
										successJson.put("uid",uid);
									}
									successJson.put("token", token);
									successJson.put("session", session);
									successJson.put("isAuthenticated", isAuthenticated);
									successJson.put("birthday",birthday);
									// what 4 dismisses the spinner, notifies the host and starts
									// the verification check.
									Message message = Message.obtain();
									message.what = 4;
									message.obj = successJson.toString();
									// loadUserCenterUrl, called right after, reads NOW_LOGIN_USER,
									// which resolveLoginResult has just set.
									PaymentCenterLogin.loginHandler
											.sendMessage(message);
									
									//請求用戶中心的url
									loadUserCenterUrl();
								} else {
									if (floatLogin) {
										PaymentConstants.MMY_IS_FLOAT_OPREATE = true;
									}
									String message = jsonObject
											.getString("message");
									JSONObject failedJson = new JSONObject();
									failedJson.put("login_state", "failed");
									// The server text only decides which message the user sees:
									// text containing 密码 gives the account-and-password message,
									// anything else the network message. The failure JSON for the
									// host carries only login_state, and the raw reply goes as
									// arg0.
									if (message.contains("密码")) {
										message = "登录失败,请检查账号和密码后重试~";
									} else {
										message = "登录失败,请检查网络稍后再试~";
									}
									Message message2 = new Message();
									message2.what = 23;
									Bundle bundle = new Bundle();
									bundle.putString("loginError",
											failedJson.toString());
									bundle.putString("arg0", result.toString());
									message2.setData(bundle);
									loginHandler.sendMessage(message2);
									sendToastMessage(5, message);
								}
							}
						} catch (Exception e) {
							PaymentCenterLogin.this.errorMessage = e.toString();
							PaymentLog.getInstance().E(
									"PaymentCenterLogin", e);
							sendToastMessage(5, "登录失败,请检查网络稍后再试~");
						}
					}

					@Override
					public void onFail(Object result) {
						// Failure handling mirrors the success callback's failure path.
						if (floatLogin) {
							PaymentConstants.MMY_IS_FLOAT_OPREATE = true;
						}
						// errorMessage is updated only for a non-null result.
						if (result != null) {
							errorMessage = result.toString();
						}

						try {
							JSONObject failedJson = new JSONObject();
							failedJson.put("login_state", "failed");
							Message message2 = new Message();
							message2.what = 23;
							Bundle bundle = new Bundle();
							bundle.putString("loginError", failedJson.toString());
							// String.valueOf turns a null result into "null", so the handler's
							// non-empty check still passes and the host is told.
							bundle.putString("arg0", String.valueOf(result));
							message2.setData(bundle);
							loginHandler.sendMessage(message2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendToastMessage(5, "登录失败：请检查网络稍后重试~");
					}
				});
	}

	/**
	 * 在主线程中显示穿过来的消息
	 */
	public class LoginHandler extends Handler {
		/**
		 * Created in onCreate on the main thread, where the no-argument Handler constructor binds
		 * to that thread's looper, so handleMessage runs where views may be touched.
		 */
		public LoginHandler() {
			super();
			getMainLooper();
		}

		@Override
		public void handleMessage(Message msg) {
			// Every branch sits in one try; an exception in any branch is logged and the message
			// is dropped.
			super.handleMessage(msg);
			String messageTxt = "";
			try {
				switch (msg.what) {
				case 10:
					passwordEdit.setText(userPass);
					break;
				// Assumes accountListView and accountPopup were already built by a click on the
				// user-list icon.
				case 11:
					accountAdapter = new UserListAdapter(
							PaymentCenterLogin.this,
							PaymentConstants.ALL_LOGIN_ACCOUNT);
					accountListView.setAdapter(accountAdapter);

					accountAdapter.notifyDataSetChanged();
					accountPopup.showAsDropDown(userNameEdit);

					fillFromAllAccounts();
					break;
				// Expects obj to be a UserBean. It fills both fields, closes the popup and flips
				// accountListShown back, so the next icon click reopens the list.
				case 12:
					accountListShown = !accountListShown;
					UserBean userBean = (UserBean) msg.obj;
					userNameEdit.setText(userBean.getName());
					passwordEdit.setText(userBean.getPass());
					accountPopup.dismiss();
					userPopupIcon.setImageResource(ResourceUtil2
							.getDrawableId("pay_down_arrow_normal"));
					break;
				// Toast codes carry their text under the "toast" key; dismissing the spinner here
				// ends any running login or registration progress.
				case 3:
				case 2:
				case 5:
					messageTxt = msg.getData().getString("toast");
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (messageTxt != null) {
						Toast.makeText(PaymentCenterLogin.this,
								messageTxt, Toast.LENGTH_SHORT).show();
					}
					break;
				case 4:
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					String successJsonString = msg.obj.toString();
					try {
						JSONObject jsonObject = new JSONObject(successJsonString);
						// getString throws when uid is missing, which jumps to the catch, so the
						// host is not notified and no verification check starts.
						jsonObject.getString("uid");
						if (PaymentCenterInstance.getInstance(
								PaymentCenterLogin.this).getLoginCallBack() != null) {
							PaymentCenterInstance.getInstance(
									PaymentCenterLogin.this).getLoginCallBack()
									.onLoginSuccess(successJsonString.toString());
						}

						checkVerification(jsonObject);
						Toast.makeText(PaymentCenterLogin.this, "登陆成功!",
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// The host's onLoginFail runs only when both strings are non-empty. With no break,
				// control then continues into the what 8/1 branch, which dismisses the spinner;
				// this message has no toast key, so no toast appears there.
				case 23:
					Bundle failedInfo = msg.getData();
					if (failedInfo != null) {
						String loginError = failedInfo.getString("loginError");
						String arg0 = failedInfo.getString("arg0");
						if (!TextUtils.isEmpty(loginError)
								&& !TextUtils.isEmpty(arg0)) {
							if (PaymentCenterInstance.getInstance(
									PaymentCenterLogin.this).getLoginCallBack() != null) {
								PaymentCenterInstance.getInstance(
										PaymentCenterLogin.this)
										.getLoginCallBack()
										.onLoginFail(loginError, arg0);
							}
						}
					}
				case 8:
				case 1:
					messageTxt = msg.getData().getString("toast");
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (messageTxt != null) {
						Toast.makeText(PaymentCenterLogin.this,
								messageTxt, Toast.LENGTH_SHORT).show();
					}
					break;
				// 一建注册成功
				case 7:
					// Auto-registration success notifies the host, then always opens
					// VerificationActivity with uname and uid and closes this screen, without any
					// verification query.
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}

					String successJsonString7 = msg.obj.toString();
					JSONObject jsonObject7 = new JSONObject(successJsonString7);
					if (PaymentCenterInstance.getInstance(
							PaymentCenterLogin.this).getLoginCallBack() != null) {
						PaymentCenterInstance.getInstance(
								PaymentCenterLogin.this).getLoginCallBack()
								.onLoginSuccess(successJsonString7.toString());
					}
					Toast.makeText(PaymentCenterLogin.this, "一键注册成功!",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(
							PaymentCenterLogin.this,
							VerificationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("username", jsonObject7.getString("uname"));
					bundle.putString("uid", jsonObject7.getString("uid"));
					intent.putExtras(bundle);
					PaymentCenterLogin.this.startActivity(intent);
					PaymentCenterLogin.this.finish();
					break;
				// what 33 comes only from requestServerConfig.
				case 33:
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					showBadDialog(msg.getData().getString("message"), msg
							.getData().getString("title"));
				}
			} catch (Exception e) {
				PaymentLog.getInstance().E("PaymentCenterLogin", e);
			}
		}
	}

	/**
	 * 封装数据Toast提示消息，利用Handler类
	 * 
	 * @param messageId
	 *            消息的类型标志
	 * @param toastString
	 *            发送的Toast消息
	 */
	public final void sendToastMessage(int messageId, String toastString) {
		// The id selects the handler branch: 1, 2, 3, 5 and 8 all dismiss the spinner and show the
		// text.
		Bundle bundle = new Bundle();
		bundle.putString("toast", toastString);
		// Message.obtain takes a message from the platform's pool instead of allocating a new one.
		Message toastMessage = Message.obtain();
		toastMessage.what = messageId;
		toastMessage.setData(bundle);
		PaymentCenterLogin.loginHandler.sendMessage(toastMessage);
	}

	/**
	 * 封装对话框的内容和标题，利用Handler类发送
	 */
	public final void sendDialogMessage(int messageId, String messageTxt, String titleTxt) {
		Bundle bundle = new Bundle();
		bundle.putString("message", messageTxt);
		bundle.putString("title", titleTxt);
		Message dialogMessage = Message.obtain();
		dialogMessage.what = messageId;
		dialogMessage.setData(bundle);
		PaymentCenterLogin.loginHandler.sendMessage(dialogMessage);
	}

	/**
	 * Builds a blocking notice whose only button finishes the screen and, through exitOnDestroy,
	 * ends the process.
	 */
	public final void showBadDialog(String messageTxt, String titleTxt) {
		LayoutInflater localLayoutInflater = this.getLayoutInflater();
		View view = localLayoutInflater.inflate(ResourceUtil2.getLayoutId("paycenter_login_baddialog"), null);
					
		badDialogButton = (Button) view.findViewById(ResourceUtil2.getViewId("btn_paycenter_bad_dialog_button"));
		
		badDialogContent = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_paycenter_bad_dialog_content"));
		
		badDialogTitle = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_paycenter_bad_dialog_title"));
		badDialogTitle.setText(titleTxt);
		badDialogContent.setText(messageTxt);
		badDialogButton.setOnClickListener(new View.OnClickListener() {
			// 关闭页面，销毁时退出进程

			@Override
			public void onClick(View v) {
				badDialog.dismiss();
				badDialog = null;
				exitOnDestroy = true;
				PaymentCenterLogin.this.finish();
			}
		});
		badDialog = new Dialog(this);
		badDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		badDialog.setContentView(view);

		// Width is 80% of the screen when it is taller than wide and 60% otherwise: a 1080-px-wide
		// portrait screen gives 864, a 1920-px-wide landscape screen gives 1152.
		int screenWidth = PaymentScreenUtil.getScreenWidth(context);
		int width = 0;
		// 如果高大于宽
		if (PaymentScreenUtil.getScreenHeight(context) > screenWidth) {
			width = (int) (screenWidth * 0.8);
		} else {
			width = (int) (screenWidth * 0.6);
		}

		Window dialogWindow = badDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// A transparent window background leaves only the layout's own background visible.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		lp.y = 0;
		lp.width = width;
		dialogWindow.setAttributes(lp);
		// With outside touches and the back key both disabled, the button is the only way to close
		// the dialog.
		badDialog.setCanceledOnTouchOutside(false);

		badDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// 取消back的事件
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		badDialog.show();
	}

	/**
	 * 解析帐号登录返回结果
	 * 
	 * @param result
	 *            登录请求返回结果
	 * @return 返回JSONObject封装的操作结果
	 */
	public final Object resolveLoginResult(Object result) {
		// Turns the raw reply into a flat JSONObject with loginCode. xsta "0" means failure with
		// the server's message, and any other xsta is read as success. xinfo must then hold a JSON
		// string with every required key; a missing key throws, is caught, sends a what 5 toast
		// and returns null. A null input also sends a toast and returns null.
		JSONObject parentJsonObject1 = null;
		String xsta = "";
		JSONObject infoJsonObject = null;
		String xuid = "";
		try {
			if (result != null) {
				Log.d("login()", "resovleResult: 1");
				String response = result.toString();
				parentJsonObject1 = new JSONObject(response);
				xsta = parentJsonObject1.getString("xsta");
				JSONObject reObject = new JSONObject();
				Log.d("login()", "resovleResult: 2" + xsta);
				if (xsta.equals("0")) {
					Log.d("login()", "resovleResult: 3");
					String message = parentJsonObject1.getString("message");
					reObject.put("loginCode", "failed");
					reObject.put("message", message);
				} else {
					Log.d("login()", "resovleResult: 4");
					infoJsonObject = new JSONObject(
							parentJsonObject1.getString("xinfo"));
					xuid = infoJsonObject.getString("xuid");
					String xname = infoJsonObject.getString("xname");
					String xsession = infoJsonObject.getString("xsession");
					String xavatar = infoJsonObject.getString("xavatar");
					String xtoken = infoJsonObject.getString("xtoken");
					String xphone = infoJsonObject.getString("xphone");
					Boolean isAuthenticated = infoJsonObject.getBoolean("isAuthenticated");
					String birthday = infoJsonObject.getString("birthday");
					String type = null;
					// xuser_type, coin and xmodify_pass are optional; without them the type stays
					// null, the coin 0 and the modify flag false. Only xmodify_pass "1" sets the
					// flag.
					if (infoJsonObject.has("xuser_type")) {
						type = infoJsonObject.getString("xuser_type");
					}
					double xcoin = 0;
					if (infoJsonObject.has("coin")) {
						xcoin = infoJsonObject.getDouble("coin");
					}
					boolean isModifyPassword = false;
					if (infoJsonObject.has("xmodify_pass")) {
						String tag = infoJsonObject.getString("xmodify_pass");
						if (tag.equals("1")) {
							isModifyPassword = true;
						}
					}
					UserBean userBean = new UserBean();
					userBean.setUid(xuid);
					userBean.setPhone(xphone);

					userBean.setAvator(xavatar);
					userBean.setName(xname);
					// For type 2 with xpass present, the server's password is stored and the name
					// is remembered as type 2 for requestLogin; otherwise the typed password is
					// stored.
					if (infoJsonObject.has("xpass") && loginType == 2) {
						userBean.setPass(infoJsonObject.getString("xpass"));
						PreferenceHelper prefs = PreferenceHelper.getInstance(
								PaymentCenterLogin.this.context);
						prefs.putString(xname, "2");
					} else {
						userBean.setPass(userPass);
					}
					userBean.setLoginType("loginin");
					userBean.setSession(xsession);
					userBean.setToken(xtoken);
					userBean.setUserType(type);
					userBean.setModify_password(isModifyPassword);
					userBean.setLoginTime(TimeUtils.currentTimestamp());
					// Because xcoin defaults to 0, a reply without coin gives "0.0", coin 12.5
					// gives "12.5", and a negative value leaves the coin unset.
					if (xcoin >= 0) {
						userBean.setMaYiCoin(String.valueOf(xcoin));
					}
					PaymentLog.getInstance().d("登录之后的uid:" + xuid);
					// Set before the database and list updates, so loadUserCenterUrl can read it
					// once this method returns.
					PaymentConstants.NOW_LOGIN_USER = userBean;

					// The uid is passed through FieldCrypto.encrypt before the lookup. A row with
					// a non-blank name is updated with saveUser; otherwise the bean is inserted
					// through UserDataFactory with 6.
					UserBean tempUser = userDao.findUser("uid=?",
							new String[] { FieldCrypto.encrypt(userBean
									.getUid()) });
					if (tempUser != null&&tempUser.getName()!=null&&tempUser.getName().trim().length()>0) {
						userDao.saveUser(userBean);
					} else {
						List<UserBean> users = new ArrayList<UserBean>();
						users.add(userBean);
						UserDataFactory
								.createDataControllerFactory(
										PaymentCenterLogin.this.context)
								.insertUser(users, 6);
					}
					// Matching is by name, not uid: a known name keeps its position and a new name
					// is put at index 0. A null or empty list is replaced by a one-element list.
					boolean havesave = false;
					if (PaymentConstants.ALL_LOGIN_ACCOUNT != null
							&& PaymentConstants.ALL_LOGIN_ACCOUNT.size() > 0) {
						for (int i = 0; i < PaymentConstants.ALL_LOGIN_ACCOUNT
								.size(); i++) {
							if (PaymentConstants.ALL_LOGIN_ACCOUNT.get(i)
									.getName().equals(userBean.getName())) {
								havesave = true;
							}
						}
						if (!havesave) {
							PaymentConstants.ALL_LOGIN_ACCOUNT.add(0, userBean);
						}
					} else {
						PaymentConstants.ALL_LOGIN_ACCOUNT = new ArrayList<UserBean>();
						PaymentConstants.ALL_LOGIN_ACCOUNT.add(userBean);
					}
					reObject.put("loginCode", "success");
					reObject.put("uname", xname);
					reObject.put("uid", xuid);
					reObject.put("token", xtoken);
					reObject.put("session", xsession);
					reObject.put("birthday", birthday);
					reObject.put("isAuthenticated", isAuthenticated);
				}
				// result is reassigned, so both the success and the failure objects leave through
				// the final return.
				result = reObject;
			} else {
				sendToastMessage(5, "登录失败：请检查网络稍后重试~");
				return null;
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("AccountBiz", e);
			sendToastMessage(5, "登录失败：请检查网络稍后重试~");
			return null;
		}
		return result;
	}

	/**
	 * 一键注册主要方法
	 */
	public final void autoRegist() {
		// Mirrors the login callbacks but uses what 7 for success and what 8 for failure toasts.
		AccountFactory.createFactory(this).autoRegist(
				new ResponseCallBack() {
					@Override
					public void onSuccess(Object result) {
						try {
							// The result is cast straight to JSONObject; any other type throws
							// into the catch, which sends a what 8 toast.
							JSONObject jsonObject = (JSONObject) result;
							// 判断注册是否成功
							if (jsonObject.getString("autoRegistCode").trim()
									.equals("success")) {
								if (floatLogin) {
									PaymentConstants.MMY_IS_FLOAT_OPREATE = true;

								}
								autoRegistName = jsonObject.getString("uname");
								String uid = jsonObject.getString("uid");
								String token = jsonObject.getString("token");
								String session = jsonObject
										.getString("session");
								JSONObject successJson = new JSONObject();
								successJson.put("login_state", "success");
								successJson.put("uname", autoRegistName);
								successJson.put("uid", uid);
								successJson.put("token", token);
								successJson.put("session", session);
								Message message = Message.obtain();
								message.what = 7;
								message.obj = successJson.toString();
								PaymentCenterLogin.loginHandler
										.sendMessage(message);
								// user_type is set to "auto" only after the success message has
								// been posted.
								PreferenceHelper.getInstance(
										context)
										.putString("user_type", "auto");

							} else {
								if (floatLogin) {
									PaymentConstants.MMY_IS_FLOAT_OPREATE = true;
								}
								String message = jsonObject
										.getString("message");
								JSONObject failedJson = new JSONObject();
								failedJson.put("login_state", "failed");
								// Unlike a login failure, the failure JSON for the host includes
								// the server's error text.
								failedJson.put("error", message);
								Message message2 = new Message();
								message2.what = 23;
								Bundle bundle = new Bundle();
								bundle.putString("loginError",failedJson.toString());
								bundle.putString("arg0", result.toString());
								message2.setData(bundle);
								loginHandler.sendMessage(message2);
							sendToastMessage(8, "注册失败："+ message);
							}
						} catch (Exception e) {
							PaymentCenterLogin.this.errorMessage = e
									.toString();
							PaymentLog.getInstance().E(
									"PaymentCenterLogin", e);
							sendToastMessage(8, "注册失败,请检查网络稍后再试");
						}
					}

					@Override
					public void onFail(Object result) {
						if (floatLogin) {
							PaymentConstants.MMY_IS_FLOAT_OPREATE = true;
						}
						if (result != null) {
							errorMessage = result.toString();
						}
						try {
							JSONObject failedJson = new JSONObject();
							failedJson.put("login_state", "failed");
							Message message2 = new Message();
							message2.what = 23;
							Bundle bundle = new Bundle();
							bundle.putString("loginError", failedJson.toString());
							bundle.putString("arg0", String.valueOf(result));
							message2.setData(bundle);
							loginHandler.sendMessage(message2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					// errorMessage is the result text when result is non-null; otherwise it keeps
					// whatever it held before.
					sendToastMessage(8, "一键注册失败：" + errorMessage);
					}
				});
	}

	/**
	 * Lets the Done key on the password keyboard follow the same read, validate and login path as
	 * the login button.
	 */
	public class EditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * 键盘完成键被按下时校验输入并登录
		 */
		@Override
		public boolean onEditorAction(TextView textView, int actionId,
				KeyEvent keyEvent) {
			// 6 is EditorInfo.IME_ACTION_DONE.
			if (actionId == 6) {
				userName = userNameEdit.getText().toString();
				userPass = passwordEdit.getText().toString();
				try {
					if (validateInput()) {
						doLogin();
					}
				} catch (Exception e) {
					sendToastMessage(3, "帐号或密码不合法，请重新输入");
				}
			}
			// Returning true consumes every editor action, not only Done.
			return true;
		}
	}

	/**
	 * 查询实名认证状态
	 * 
	 * @param json
	 *            登录成功返回的数据
	 */
	public final void checkVerification(final JSONObject json) {
		// Posts "qidentity" for the uid the host received, which is gid when the login reply had
		// one.
		try {
			String uid = json.getString("uid");
			String[] keys = new String[] { "a", "uid" };
			// 传递value
			String[] values = new String[] { "qidentity", uid };
			RequestFactory.createRequestFactory().request(PaymentCenterLogin.this,
					UrlConstants.indexUrl, keys, values, new ResponseCallBack() {

						@Override
						public void onSuccess(Object result) {
							if (!TextUtils.isEmpty(result.toString())){
								try {
									JSONObject resultObject = new JSONObject(result.toString());
									// Status 1 stores verification in prefs and reads it back. A
									// value of 0 opens VerificationActivity with the typed
									// userName and the uid and finishes, 1 just finishes, and any
									// other value leaves the screen open. A status other than 1
									// shows a retry toast.
									int status = resultObject.getInt("status");
									if (status == 1){
										int verification = resultObject.getInt("verification");
										prefs.putInt("verification",verification);

									// An empty or unparsable reply, like onFail, leaves the screen
									// as it is.
									if (prefs.getInt("verification", 0) == 0 ){
											Intent intent = new Intent(PaymentCenterLogin.this,VerificationActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("username", userName);
										bundle.putString("uid",json.getString("uid"));
										intent.putExtras(bundle);
										startActivity(intent);
										PaymentCenterLogin.this.finish();

									}else if(prefs.getInt("verification", 0) == 1){
											PaymentCenterLogin.this.finish();
									}
									}else {
										Toast.makeText(PaymentCenterLogin.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onFail(Object result) {
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取充值中心和用户中心的地址
	 */
	public final void loadUserCenterUrl(){
		// Assumes NOW_LOGIN_USER is non-null, which holds only after a successful
		// resolveLoginResult. Sends the uid, the typed password and the phone.
		UserBean user = PaymentConstants.NOW_LOGIN_USER;
		AccountFactory.createFactory(context).getUserCenterUrl(user.getUid(), userPass, user.getPhone(), new ResponseCallBack() {
			@Override
			public void onSuccess(Object result) {
				JSONObject jObject = (JSONObject) result;
				try {
					// The pay and wapUserCenter URLs go into static fields; if pay is missing, the
					// exception skips the second assignment too and both keep their earlier
					// values.
					PaymentServerInterface.CHARGE_CENTER_WEB_URL = jObject.getString("pay");
					PaymentServerInterface.USER_CENTER_WEB_URL = jObject.getString("wapUserCenter");
				} catch (JSONException e) {
					PaymentLog.getInstance().E("PaymentCenterLogin",e);
				}
			}
			
			@Override
			public void onFail(Object result) {
				PaymentLog.getInstance().d(result==null?"getUcenterUrl response null":result.toString());
			}
		});
	}
}
