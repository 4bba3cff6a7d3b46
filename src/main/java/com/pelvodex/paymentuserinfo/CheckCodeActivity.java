/*
 * Verifies the email or phone number a user already has bound before letting them bind the other
 * one. findViews reads the email and phone extras and sets bind_flag to email mode when only the
 * email is non-empty, or to phone mode when only the phone is. The send button requests a code and
 * starts a 60-second countdown on a pool thread, and the submit button posts the typed code to
 * checkVerifyCode. Results and countdown ticks all reach CheckCodeHandler as numbered messages,
 * and the shared countdown field lets a failed send stop the ticking thread early.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelvodex.CryptoUtils;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.ToastUtil;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.ui.EditTextWithDel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeActivity extends ZeusBaseActivity implements OnClickListener{
	public Button iv_top_return;
	public TextView tv_top_titele;
	public TextView tv_bindphone_text;
	public TextView btn_release_tip;
	public EditTextWithDel et_bind_validcode;
	public CheckCodeHandler mHandler;
	/**
	 * Seconds left on the resend timer, written by both the UI thread and the countdown thread;
	 * setting it to 0 makes the loop end at its next check.
	 */
	public int countdown; //倒计时
	public Button btn_phone_release;
	public Button btn_phone_release_valid;
	public String email;
	public String phone;//从绑定邮箱和绑定手机进来
	private static final int BIND_PHONE=2;//绑定手机
	private static final int BIND_MAIL=1;//绑定邮箱
	/**
	 * Stays 0 when both extras are empty or both are non-empty; the send and submit buttons then
	 * do nothing.
	 */
	public int bind_flag = 0;//绑定类型标识
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 	 	if (Build.VERSION.SDK_INT != 26) {
 	 	 	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 	 	}
 	 	
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
 	 	setContentView(ResourceUtil2.getLayoutId("paycenter_activity_bind_check")); 
 	 	findViews();
		bindListener();
	}
	@Override
	public void onClick(View view ){
		if(view == btn_phone_release_valid){
			if(bind_flag == BIND_MAIL){
				sendEmailCode(btn_phone_release_valid, 1);
			}else if(bind_flag == BIND_PHONE){
				sendPhoneCode(btn_phone_release_valid, 1);	
			}
		}else if(view == btn_phone_release){
			if(bind_flag == BIND_MAIL){
				// The typed code is submitted with the field name and the bound value the code was
				// sent to.
				submitVerifyCode("email",email, et_bind_validcode.getText().toString());
			}else if(bind_flag == BIND_PHONE){
				submitVerifyCode("phone",phone, et_bind_validcode.getText().toString());
			}	
		}else if(view == iv_top_return){
			//返回键按钮
			finish();
		}
	}
	/**
	 * 检查验证码请求是否正确
	 * @param field 
	 * @param value
	 * @param vercode
	 */
	public void submitVerifyCode(String field,String value, String vercode) {
		UserBean user = PaymentConstants.NOW_LOGIN_USER;
		
		String password = user.getPass();
		
		String pwd="";
		// Same pwd derivation as in sendEmailCode: the Base64 of the MD5 hex, or the stored
		// password if hashing throws.
		try {
			pwd=CryptoUtils.encodeBase64(CryptoUtils
					.md5Hex(password));
		} catch (Exception e1) {
			pwd=user.getPass();
		}
		
		RequestFactory factory = RequestFactory.createRequestFactory();
		String url = "http://pay.example/index.php?m=index&a=checkVerifyCode";
		factory.request(this, url, new String[]{"uid", "source","pwd","field","value","vercode"},
				new String[]{user.getUid(), "phone",pwd,field,value,vercode}, new ResponseCallBack() {

					@Override
					public void onSuccess(Object obj) {

						// The reply reaches the handler as message 4; a failure is posted as
						// message 5, which no case in CheckCodeHandler handles.
						Message msg = Message.obtain();
						msg.obj = obj.toString();
						msg.what = 4;
						mHandler.sendMessage(msg);

					}

					@Override
					public void onFail(Object msg) {
						Message msg1 = Message.obtain();
						msg1.obj = msg.toString();
						msg1.what = 5;
						mHandler.sendMessage(msg1);		

					}
				});
	}
	public final void bindListener() {
		btn_phone_release_valid.setOnClickListener(this);
		btn_phone_release.setOnClickListener(this);
		iv_top_return.setOnClickListener(this);
	}
	public final void findViews() {
		iv_top_return = (Button) findViewById(ResourceUtil2.getViewId("iv_top_return"));
		tv_top_titele = (TextView) findViewById(ResourceUtil2.getViewId("tv_top_title"));
		tv_bindphone_text = (TextView) findViewById(ResourceUtil2.getViewId("tv_bindphone_text"));
		btn_release_tip = (TextView) findViewById(ResourceUtil2.getViewId("btn_release_tip"));
		btn_phone_release_valid = (Button) findViewById(ResourceUtil2.getViewId("btn_phone_release_valid"));
		et_bind_validcode = (EditTextWithDel) findViewById(ResourceUtil2.getViewId("et_bind_validcode"));
		btn_phone_release = (Button) findViewById(ResourceUtil2.getViewId("btn_phone_release"));
		// Created before the extras are read and before any click can post to it.
		mHandler = new CheckCodeHandler();
		
		//接收从邮箱和手机绑定传来的参数
		email = getIntent().getStringExtra("email");
		phone = getIntent().getStringExtra("phone");
		if(phone.equals("")&&!email.equals("")){
			bind_flag = BIND_MAIL;
			//设置标题我已经绑定邮箱可以直接发送验证码
			tv_top_titele.setText("验证邮箱");
			tv_bindphone_text.setText("请先验证邮箱");
			btn_release_tip.setText("已绑定的邮箱:"+email);
		}else if(!phone.equals("")&&email.equals("")){
			bind_flag = BIND_PHONE;
			tv_top_titele.setText("验证手机");
			tv_bindphone_text.setText("请先验证手机号");
			btn_release_tip.setText("已绑定的手机号:"+phone);
		}
	}
	/**
	 * op 1 validates the bound phone before sending; any other op skips the check.
	 */
	public final void sendPhoneCode(final Button view, int op) {
		switch (op) {
		case 1:
			//op为1时先校验手机号
			if(!isValidPhone()){
				ToastUtil.showToast(CheckCodeActivity.this, "请输入合法的手机号~");
				return;	
			}
			
			break;

		default:
			break;
		}
		
		// The button stays disabled while the thread posts message 0 with the remaining seconds
		// once a second, so the label counts from 60 down to 1; after about 60 seconds message 1
		// enables it again.
		view.setEnabled(false);
		countdown = 60;
		
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				try{
					while(countdown >= 1) {
						Message msg = Message.obtain();
						msg.arg1 = countdown;
						msg.what = 0;
						msg.obj = view;
						mHandler.sendMessage(msg);
						Thread.sleep(1000);
						countdown--;						
					}
					Message msg = Message.obtain();
					msg.obj = view;
					msg.what = 1;
					mHandler.sendMessage(msg);				
				}catch(InterruptedException e) {
					
				}
			}
		};
		
		PaymentThreadPoolManager.getInstance().addTask(runnable);
		UserBean user = PaymentConstants.NOW_LOGIN_USER;
		AccountFactory factory = AccountFactory.createFactory(this);
		// The send result arrives independently of the countdown: success shows a toast through
		// message 2, while failure zeroes countdown so the thread stops, and message 3 re-enables
		// the button at once.
		factory.requestValidCode(user.getUid(), phone, new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object obj) {
				Message msg = Message.obtain();
				msg.obj = view;
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onFail(Object msg) {
				countdown = 0;
				Message msg1 = Message.obtain();
				msg1.obj = view;
				msg1.what = 3;
				mHandler.sendMessage(msg1);		
			}
		});
		
	}
	public final boolean isValidPhone() {
		
		// Accepts an optional (ddd) or ddd- prefix, then 1, a digit from 3 to 9 and nine more
		// digits, eleven in all; matches() needs the whole string, so 13812345678 and
		// 010-13812345678 pass and 12812345678 fails. Every string regEx2 accepts is already
		// accepted by regEx1.
		String regEx1 = "^((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}";//以1开头11位数字 简单校验
		String regEx2 = "15[89]\\d{8}";//正则表达式一
		Pattern pattern = Pattern.compile(regEx1 + "|" + regEx2);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
	public final boolean isValidEmail() {
        String regEx = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";//正则表达式
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(email);
		return matcher.find();
	}
	/**
	 * 发送邮箱验证码和倒计时
	 * @param view
	 * @param op
	 */
	public final void sendEmailCode(final Button view,int op) {
		
		switch (op) {
			case 1:
				//op为1时先校验邮箱
				if(!isValidEmail()){
					ToastUtil.showToast(CheckCodeActivity.this, "请输入合法的邮箱号");
					return;	
				}
				break;
			default:
				break;
		}
		UserBean user = PaymentConstants.NOW_LOGIN_USER;
		
		String password = user.getPass();
		
		String pwd="";
		try {
			pwd=CryptoUtils.encodeBase64(CryptoUtils
					.md5Hex(password));
		} catch (Exception e1) {
			pwd=user.getPass();
		}
		
		RequestFactory factory2 = RequestFactory.createRequestFactory();
		
		
		String url2 = "http://pay.example/index.php?m=index&a=sendEmailVerifyCode";
		// The bound email travels in the dirt parameter, together with the same uid, source and
		// pwd used in the other requests.
		factory2.request(this, url2, new String[]{"uid", "source","pwd","dirt"}, new String[]{user.getUid(), "phone",pwd,email}, new ResponseCallBack() {
			@Override
			public void onSuccess(Object obj) {
				obj.toString();
				Message msg = Message.obtain();
				msg.obj = view;
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onFail(Object msg) {
				countdown = 0;
				Message msg1 = Message.obtain();
				msg1.obj = view;
				msg1.what = 3;
				mHandler.sendMessage(msg1);		
			}
		});
		// Here the request is issued before the countdown starts; the timer loop is the same as in
		// sendPhoneCode.
		view.setEnabled(false);
		countdown = 60;
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				try{
					while(countdown >= 1) {
						Message msg = Message.obtain();
						msg.arg1 = countdown;
						msg.what = 0;
						msg.obj = view;
						mHandler.sendMessage(msg);
						Thread.sleep(1000);
						countdown--;						
					}
					Message msg = Message.obtain();
					msg.obj = view;
					msg.what = 1;
					mHandler.sendMessage(msg);				
				}catch(InterruptedException e) {
					
				}
			}
		};
		
		PaymentThreadPoolManager.getInstance().addTask(runnable);		
	}
	public class CheckCodeHandler extends Handler {
		public final CheckCodeActivity activity;
		public CheckCodeHandler() {
			activity = CheckCodeActivity.this;
			activity.getMainLooper();
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				//倒计时
				case 0:
					Button view = (Button) msg.obj;
					int seconds = msg.arg1;
					String sec = String.valueOf(seconds);
					view.setText("重新获取" + "(" + sec + ")");
					break;
				case 2:
					ToastUtil.showToast(activity, "验证码发送中~");
					break;
				// A failed send re-enables the button right away; the countdown thread then sees
				// countdown at 0 and also posts message 1, which sets the same state again.
				case 3:
					ToastUtil.showToast(activity, "验证码发送失败,请重新获取~");
					final Button restartView = (Button) msg.obj;
					restartView.setEnabled(true);
					restartView.setText("获取验证码");
					if(restartView == activity.btn_phone_release_valid) {
						restartView.setText("获取验证码");
					}
					break;
				//倒计时结束
				case 1:
					final Button v = (Button) msg.obj;
					v.setEnabled(true);
					v.setText("获取验证码");
					if(v == activity.btn_phone_release_valid) {
						v.setText("获取验证码");
					}
					break;
				case 4:
					String result = msg.obj.toString();	
					JSONObject json;
					try {
						json = new JSONObject(result);
						int status = json.getInt("status");
						// 成功
						if(status == 1){
							//验证通过后进入对应的绑定页面
							if(activity.bind_flag == BIND_MAIL)
							{
								Intent intent = new Intent(activity, PaymentCenterBindPhone.class);
								intent.putExtra("usercenter", "userinfo");
								activity.startActivity(intent);
							}else if(activity.bind_flag == BIND_PHONE)
							{
								Intent intent = new Intent(activity, BindMailActivity.class);
								intent.putExtra("email",activity.email);
								intent.putExtra("phone",activity.phone);
								activity.startActivity(intent);
							}
							ToastUtil.showToast(activity, "验证成功");
							activity.finish();
						}
						else
						{
							ToastUtil.showToast(activity, "验证没成功，请重试！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}
	
}
