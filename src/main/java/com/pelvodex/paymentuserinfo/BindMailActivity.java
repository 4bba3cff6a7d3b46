/*
 * Screen that lets the logged-in user either bind a new email address or unbind the current one,
 * picking the panel from the "email" intent extra. Both flows first ask for a verification code: a
 * click checks the input and opens a captcha dialog. When that dialog is dismissed, the code
 * request is sent and a 60-second countdown starts on a pool thread. Network callbacks and the
 * countdown never touch views directly. They post numbered messages to MessageHandler, which
 * updates buttons, shows toasts, closes the progress dialog and finishes the activity when the
 * server returns status 1.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.CaptchaDialog;
import com.pelvodex.TitledProgressDialog;
import com.pelvodex.CryptoUtils;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentuserinfo.ui.EditTextWithDel;
import com.pelvodex.ToastUtil;
import com.pelvodex.ResourceUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 绑定/解绑 邮箱
 */
public class BindMailActivity extends ZeusBaseActivity implements OnClickListener{

	public RelativeLayout bindLayout;
	public Button backButton,getCodeButton,bindButton,releaseButton,releaseValidButton;
	public TextView releaseTip,emailText,titleText;
	public RelativeLayout releaseLayout;
	public EditTextWithDel codeInput,validCodeInput,emailInput;
	/**
	 * Remaining countdown seconds. onDismissed sets it to 60 on the UI thread, and CountdownTask
	 * lowers it once per second on a pool thread.
	 */
	public int countdown;
	public MessageHandler handler;
	/**
	 * Email sent with code and bind requests. In the bind flow it is the typed address; in the
	 * unbind flow it is copied from boundEmail.
	 */
	public String pendingEmail;
	/**
	 * Taken from the "email" intent extra. A non-empty value switches the screen into unbind mode.
	 */
	public String boundEmail;
	/**
	 * Assigned only when submitBind runs with type 1; any other type reuses the earlier value.
	 */
	public String verifyCode;
	/**
	 * The captcha dialog currently tracked, or null when none is open.
	 */
	public CaptchaDialog dialog;
	public LinearLayout titleLayout;
	public TitledProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Portrait is requested on every API level except 26, where the orientation is left
		// unchanged.
		if (Build.VERSION.SDK_INT != 26) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(ResourceUtil2.getLayoutId("paycenter_activity_pay_center_bindmail"));
		// bindViews must come first, because setClickListeners and updateBindState dereference the
		// view fields it fills and it also creates the handler.
		bindViews();
		setClickListeners();
		updateBindState();
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by identity. Type 1 requests a bind code and type 2 requests an
		// unbind code.
		if (view == releaseTip) {
			
		} else if (view == releaseValidButton) {// 发送邮箱解绑验证码
			requestVerifyCode(releaseValidButton, 2);
		} else if (view == releaseButton) {// 点击解绑邮箱
			submitUnbind();
		} else if (view == getCodeButton) {// 点击获取邮箱绑定验证码
			requestVerifyCode(getCodeButton, 1);
		} else if (view == bindButton) {// 绑定邮箱
			submitBind(1);
		} else if (view == backButton) {
			finish();
		}
	}

	@Override
	public void onStop() {
		// Closes any open captcha dialog before the activity leaves the screen and clears the
		// dialog field.
		this.dismissDialog();
		super.onStop();
	}

	/** 更新页面布局（显示绑定邮箱还是解绑邮箱界面） */
	public final void updateBindState() {
		Intent intent=getIntent();
		boundEmail = intent.getStringExtra("email");
		Log.e("邮箱", boundEmail + "");
		if ((boundEmail != null) &&  !(boundEmail.equals(""))) {
			Log.e("邮箱", "    1   ");
			releaseLayout.setVisibility(View.VISIBLE);
			titleText.setText("解绑邮箱");
			bindLayout.setVisibility(View.INVISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
			emailText.setText("绑定邮箱:"+boundEmail); 
		} else {
			Log.e("邮箱", "    2   ");
			titleText.setText("绑定邮箱");
			emailText.setText("暂时没有绑定邮箱！");
			bindLayout.setVisibility(View.VISIBLE);
			releaseLayout.setVisibility(View.INVISIBLE);
			titleLayout.setVisibility(View.INVISIBLE);
		}
	}

	/** 根据资源名称，绑定资源视图Id */
	public final void bindViews() {
		backButton = (Button)findViewById(ResourceUtil2.getViewId("iv_top_return"));
		titleText = (TextView)findViewById(ResourceUtil2.getViewId("tv_top_title"));
		// Created here on the UI thread, so its messages are handled on the main looper where
		// views may be changed.
		handler = new MessageHandler();
		emailText = (TextView)findViewById(ResourceUtil2.getViewId("tv_bindphone_text"));
		releaseTip = (TextView)findViewById(ResourceUtil2.getViewId("btn_release_tip"));
		
		releaseLayout = (RelativeLayout)findViewById(ResourceUtil2.getViewId("rl_release_phone"));
		releaseValidButton = (Button)findViewById(ResourceUtil2.getViewId("btn_phone_release_valid"));
		validCodeInput = (EditTextWithDel)findViewById(ResourceUtil2.getViewId("et_bind_phone_validcode"));
		releaseButton = (Button)findViewById(ResourceUtil2.getViewId("btn_phone_release"));
		
		bindLayout = (RelativeLayout)findViewById(ResourceUtil2.getViewId("rl_bind_phone"));
		emailInput = (EditTextWithDel)findViewById(ResourceUtil2.getViewId("et_bind_phone_phonenum"));
		getCodeButton = (Button)findViewById(ResourceUtil2.getViewId("btn_phone_getvalid"));
		codeInput = (EditTextWithDel)findViewById(ResourceUtil2.getViewId("et_phone_validcode"));
		bindButton = (Button)findViewById(ResourceUtil2.getViewId("btn_bindphone_bind"));
		titleLayout = (LinearLayout)findViewById(ResourceUtil2.getViewId("ll_titile"));
	}

	/** 设置点击事件 */
	public final void setClickListeners() {
		releaseTip.setOnClickListener(this);
		releaseValidButton.setOnClickListener(this);
		releaseButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	
	/**
	 * requestVerifyCode:(点击获取邮箱绑定验证码)
	 * @param button
	 * @param type 1--绑定 2--解绑
	 */
	public final void requestVerifyCode(Button button, int type) {
		// 为获取邮箱绑定验证码
		if (type == 1) {
			//获取用户填写的邮箱号
			pendingEmail = emailInput.getText().toString();
			//校验邮箱格式是否正确
			boolean verify = isEmailValid();
			if (!verify) {
				ToastUtil.showToast(BindMailActivity.this, "请输入合法的邮箱号");
				return;
			}
		} else {// 若为解绑验证码,则发送绑定于当前账号的邮箱号
			if ((boundEmail != null) && !(boundEmail.equals(""))) {
				this.pendingEmail = boundEmail;
			}
		}
		showDialog(new SendCodeCallback(button, type));
	}

	/**
	 * sendVerifyCodeRequest:(发送邮箱验证码)
	 * @param button
	 * @param type 1--绑定 2--解绑
	 */
	public final void sendVerifyCodeRequest(final Button button, final int type) {
		String pwd = PaymentConstants.NOW_LOGIN_USER.getPass();
		try {
			// The password goes out as Base64 of its MD5 hex digest. If that throws, pwd keeps its
			// earlier value.
			pwd = CryptoUtils.encodeBase64(CryptoUtils.md5Hex(pwd));
		} catch (Exception e) {

		}		
		
		// Names pair with vals by position: "dirt" carries pendingEmail and "bindtype" carries 1
		// or 2.
		final String[] howNames = {"uid","source","pwd","dirt","bindtype"};
		String[] vals = {PaymentConstants.NOW_LOGIN_USER.getUid(),"phone", pwd,pendingEmail,type+""};
		
		RequestFactory.createRequestFactory().request(this, "http://api.example/index.php?m=index&a=sendEmailVerifyCode", howNames, vals, new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				// Success posts what 2 with the button and no arg1, which refreshes the countdown
				// label. Failure posts what 3, which re-enables the button.
				Message msg = Message.obtain();
				msg.obj = button;
				msg.what = 2;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFail(Object result) {
				Message msg = Message.obtain();
				msg.obj = button;
				msg.what = 3;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * showDialog:(显示提示框)
	 * @param callback
	 */
	public final void showDialog(CaptchaDialog.DismissCallback callback) {
		// Closes the previous dialog so only one captcha dialog is ever tracked.
		this.dismissDialog();
		CaptchaDialog dialog = new CaptchaDialog(this);
		this.dialog = dialog;
		dialog.setDismissCallback(callback);
		this.dialog.show();
	}
	
	public final void dismissDialog() {
		// Works when the dialog is null or already hidden, and always leaves the field null.
		if ((this.dialog != null) && (this.dialog.isShowing())) {
			this.dialog.dismiss();
		}
		this.dialog = null;
	}

	/**
	 * submitUnbind:解绑邮箱
	 */
	public final void submitUnbind() {
		// Without a bound email, this returns silently with no toast.
		if ((boundEmail == null) || boundEmail.equals("")) {
			return;
		}
		String pwd = PaymentConstants.NOW_LOGIN_USER.getPass();
		try {
			pwd = CryptoUtils.encodeBase64(CryptoUtils.md5Hex(pwd));
		} catch (Exception e) {
		}
		String unbindCode = validCodeInput.getText().toString();
		// Only checks that the code is non-empty; unlike the bind flow, no format check is made.
		if ((unbindCode == null) || unbindCode.equals("")) {
			ToastUtil.showToast(BindMailActivity.this, "请填入接收到的短信验证码~");
			return;
		}
		
		progressDialog = new TitledProgressDialog(this);
		progressDialog.setMessage("正在解绑邮箱...");
		progressDialog.show();
		
		final String[] howNames = {"uid","source","pwd","email","vercode"};
		String[] vals = {PaymentConstants.NOW_LOGIN_USER.getUid() ,  "phone" , pwd,boundEmail ,unbindCode };
		
		RequestFactory.createRequestFactory().request(this, "http://api.example/index.php?m=index&a=unbindemail", howNames, vals, new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				// The server response is passed on as a string. MessageHandler case 6 parses it as
				// JSON, and a failure becomes case 7 with no payload.
				Log.e("这个请求的url","   2   "+result.toString());
				String strResult = result.toString();
				Message msg = Message.obtain();
				msg.obj = strResult;
				msg.what = 6;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFail(Object result) {
				handler.sendEmptyMessage(7);
			}
		});
	}
	
	/**
	 * submitBind:提交绑定邮箱
	 */
	public final void submitBind(final int type) {
		if (type == 1) {
			verifyCode = codeInput.getText().toString();
		}

		if ((verifyCode == null) || verifyCode.equals("")) {
			ToastUtil.showToast(BindMailActivity.this, "请填入接收到的短信验证码~");
			return;
		}
		// isValidCode accepts one or more ASCII letters or digits. For example, "a1B2" passes and
		// "12 34" fails.
		boolean is = isValidCode(verifyCode);
		if (!is) {
			ToastUtil.showToast(BindMailActivity.this, "验证码只能是4位数字或字母~");
			return;
		}
		// The progress dialog is closed by handler case 0 or 1, whichever comes back.
		progressDialog = new TitledProgressDialog(this);
		progressDialog.setMessage("正在绑定邮箱...");
		progressDialog.show();

		String pwd = PaymentConstants.NOW_LOGIN_USER.getPass();
		try {
			pwd = CryptoUtils.encodeBase64(CryptoUtils.md5Hex(pwd));
		} catch (Exception e) {
		}
		
		final String[] howNames = {"uid","source","pwd","email","vercode"};
		String[] vals = {PaymentConstants.NOW_LOGIN_USER.getUid(), "phone", pwd,pendingEmail, this.verifyCode};
		
		RequestFactory.createRequestFactory().request(this, "http://api.example/index.php?m=index&a=bindemail", howNames, vals, new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				String strResult = result.toString();
				Message msg = Message.obtain();
				msg.obj = strResult;
				msg.what = 0;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFail(Object result) {
				// The failure object's text is shown in a long Toast by case 1.
				String strResult = result.toString();
				Message msg = Message.obtain();
				msg.obj = strResult;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * MessageHandler:消息处理内部类
	 * 处理邮箱发送验证码倒计时
	 *
	 */
	public class MessageHandler extends Handler{
		public MessageHandler() {
			super();
			BindMailActivity.this.getMainLooper();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			//绑定邮箱请求返回
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}


				try {
					// Expects an int "status" and a string "info". Status 1 shows info and closes
					// the screen; any other value shows info and stays. A parse error is only
					// printed, and the progress dialog is already closed by then.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					int status = jsonObject.getInt("status");
					if (status == 1) {
						ToastUtil.showToast(
								BindMailActivity.this,
								jsonObject.getString("info"));

						finish();
					} else {
						ToastUtil.showToast(
								BindMailActivity.this,
								jsonObject.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				//绑定邮箱失败
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				String errorString = (String) msg.obj;
				Toast.makeText(BindMailActivity.this, errorString, Toast.LENGTH_LONG)
						.show();
				break;
				
			case 2:	
				Button button = (Button)msg.obj;
				// arg1 holds the seconds left. For example, a countdown of 60 produces "重新获取(60)".
				String seconds = String.valueOf(msg.arg1);
				button.setText("重新获取(" + seconds + ")");
				break;
			case 3:
				Button button2 = (Button) msg.obj;
				button2.setEnabled(true);
				button2.setText("获取验证码");
				// The unbind button gets its own label; every other button keeps the generic one.
				if (button2 == releaseValidButton) {
					button2.setText("获取解绑验证码");
				} 
				break;
			case 4:
				ToastUtil.showToast(BindMailActivity.this, "验证码发送中~");
				break;
			case 5:
				ToastUtil.showToast(BindMailActivity.this, "验证码发送失败,请重新获取~");
				// msg.obj must be the Button to restore, just as in case 3.
				Button button3 = (Button)msg.obj;
				button3.setEnabled(true);
				button3.setText("获取验证码");
				if(button3 == releaseValidButton){
					button3.setText("获取解绑验证码");
				}
				break;
				
			case 6:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					int status = jsonObject.getInt("status");
					if(status==1){
						ToastUtil.showToast(BindMailActivity.this, jsonObject.getString("info"));
						finish();
					}else{
						ToastUtil.showToast(BindMailActivity.this, jsonObject.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 7:
				// Unbind failure shows a fixed message, because the failure object is not passed
				// along.
				if (progressDialog != null) { 
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtil.showToast(BindMailActivity.this, "解绑邮箱失败");
				break;
			default:
				break;
			}
		};
	};
	
	
	/** SendCodeCallback:发送验证码的回调接口 */
	public class SendCodeCallback implements CaptchaDialog.DismissCallback{
		public final int type;
		public final Button button;

		public SendCodeCallback(Button button, int type) {
			this.button = button;
			this.type = type;
		}

		@Override
		public void onDismissed() {
			sendVerifyCodeRequest(this.button, this.type);
			// The button stays disabled until case 3 or case 5 re-enables it.
			this.button.setEnabled(false);
			// Resets the shared counter, so a new request restarts the countdown at 60.
			BindMailActivity.this.countdown = 60;
			Runnable task = new CountdownTask();
			PaymentThreadPoolManager.getInstance().addTask(task);
		}

		/** 验证码倒计时，每秒刷新一次按钮文字 */
		public class CountdownTask implements Runnable {
			public CountdownTask() {
			}

			@Override
			public void run() {
				try {
					// From 60 this posts 60, 59, … 1, sleeping one second after each post, then
					// sends what 3 to restore the button. An interrupt ends the loop without that
					// final message.
					while (BindMailActivity.this.countdown >= 1) {
						Message msg = Message.obtain();
						msg.arg1 = BindMailActivity.this.countdown;
						msg.what = 2;
						msg.obj = button;
						handler.sendMessage(msg);
						Thread.sleep(1000L);
						BindMailActivity.this.countdown -= 1;
					}
					Message msg = Message.obtain();
					msg.obj = button;
					msg.what = 3;
					handler.sendMessage(msg);
				} catch (InterruptedException ignored) {
				}
			}
		}
	}
	/** 验证邮箱输入格式是否正确 */
	public final boolean isEmailValid() {
		// Reads the field directly instead of pendingEmail. find() behaves as a full match because
		// the pattern is anchored at both ends.
		String email = emailInput.getText().toString();
		String regEx1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p;
		Matcher m;
		p = Pattern.compile(regEx1);
		m = p.matcher(email);
		return m.find();
	}
	
	/** 验证码格式是否正确 */
	public final boolean isValidCode(String code) {
		// Anchored, so every character must be an ASCII letter or digit, and an empty string
		// fails.
		String regx = "^[a-z0-9A-Z]+$";
		return code.matches(regx);
	}
}
