/*
 * Shows which phone number and email the logged-in user has bound, and sends taps on those rows to
 * the right binding or verification screen. onCreate must run findViews, initViews and loadData in
 * that order, because initViews wires listeners on the found views and creates the handler that
 * loadData's callback posts to. loadData posts the server's bindinfo reply as message 4 to
 * BindShowHandler, which parses it on the main thread and fills the email and phone fields and
 * their labels. onClick reads those same fields, and onRestart reloads them after a child screen
 * returns.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.CryptoUtils;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.vo.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定信息显示
 */
public class BindShowActivity extends ZeusBaseActivity implements OnClickListener {
	public TextView tv_top_titele;
	public Button iv_top_return;
	public RelativeLayout ra_usercenter_iphone;
	public RelativeLayout ra_usercenter_mail;
	public TextView tv_usercenter_iphone_sign;//显示未绑定或已经绑定手机号码
	public TextView tv_usercenter_mail_sign; //显示未绑定或已经绑定的邮箱
	/**
	 * Created in initViews; loadData's callback posts to it, so it must exist before any request
	 * can return.
	 */
	public BindShowHandler mHandler;
	/**
	 * email and phone stay null until a successful bindinfo reply includes them; an empty string
	 * means not bound, and onClick ignores the tap while either is null.
	 */
	public String email;
	public String phone;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 	 	if (Build.VERSION.SDK_INT != 26) {
 	 	 	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 	 	}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(ResourceUtil2.getLayoutId("paycenter_activity_bind_show"));
		findViews();
		initViews();
		loadData();
	}

	@Override
	public void onClick(View view) {
		if(view.getId() ==  ResourceUtil2.getViewId("iv_top_return"))
		{
			finish();
		}else if (view.getId() == ResourceUtil2.getViewId("ra_usercenter_iphone")) {
			// Phone row: a bound phone opens phone binding directly. With no phone but a bound
			// email, the user first verifies the email through CheckCodeActivity. With neither
			// bound, binding starts directly.
			if(phone!=null&&!phone.equals(""))
			{
				Intent intent = new Intent(this, PaymentCenterBindPhone.class);
				intent.putExtra("usercenter", "userinfo");
				startActivity(intent);	
			}else if(phone!=null&&phone.equals("")&&email!=null&&!email.equals(""))
			{
				// CheckCodeActivity picks what to verify from which extra is empty; here phone is
				// empty, so it verifies the email.
				Intent intent =  new Intent(this,CheckCodeActivity.class);
				//传递数据给发送验证码邮箱
				intent.putExtra("email",email);
				intent.putExtra("phone",phone);
				startActivity(intent);
			}else if(email!=null&&phone!=null&&phone.equals("")&&email.equals(""))
			{
				Intent intent = new Intent(this, PaymentCenterBindPhone.class);
				intent.putExtra("usercenter", "userinfo");
				startActivity(intent);	
			}
		}else if(view.getId() == ResourceUtil2.getViewId("ra_usercenter_mail")){
			// Mail row mirrors the phone row: a bound email or no binding at all opens
			// BindMailActivity, and with only a phone bound the phone is verified first.
			if(email!=null&&!email.equals(""))
			{
				Intent intent = new Intent(this, BindMailActivity.class);
				intent.putExtra("email",email);
				intent.putExtra("phone",phone);
				startActivity(intent);
			}else if(email!=null&&email.equals("")&&phone!=null&&!phone.equals("")){
				
				Intent intent =  new Intent(this,CheckCodeActivity.class);
				//传递数据给发送验证码邮箱
				intent.putExtra("email",email);
				intent.putExtra("phone",phone);
				startActivity(intent);

			}else if(email!=null&&phone!=null&&phone.equals("")&&email.equals(""))
			{
				Intent intent = new Intent(this, BindMailActivity.class);
				intent.putExtra("email",email);
				intent.putExtra("phone",phone);
				startActivity(intent);
			}
		}
	}
	@Override
	public void onRestart() {
		super.onRestart();
		// Reload so values changed on a child binding screen show up when the user comes back.
		loadData();
	}
	/**
	 * 绑定相关查看数据
	 */
	public final void loadData() {			
		// NOW_LOGIN_USER must be set before this screen opens; its uid and password go into the
		// request.
		UserBean user = PaymentConstants.NOW_LOGIN_USER;	
		String password = user.getPass();
		
		String pwd="";
		// pwd is the Base64 of the MD5 hex of the stored password; if hashing throws, the stored
		// password is sent as it is.
		try {
			pwd=CryptoUtils.encodeBase64(CryptoUtils
					.md5Hex(password));
		} catch (Exception e1) {
			pwd=user.getPass();
		}
		
		RequestFactory factory = RequestFactory.createRequestFactory();
		
		String url = "http://pay.example/index.php?m=index&a=bindinfo";
		factory.request(this, url, new String[]{"uid", "source","pwd"}, new String[]{user.getUid(), "phone",pwd}, new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object obj) {
				String data = obj.toString();
				// Views are updated only from mHandler, which handles this reply text as message 4
				// on its looper.
				Message msg = Message.obtain();
				msg.obj = data;
				msg.what = 4;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFail(Object msg) {}
		});
	}
	public final void initViews() {
		mHandler = new BindShowHandler();
		tv_top_titele.setText("安全设置");
		iv_top_return.setOnClickListener(this);
		ra_usercenter_iphone.setOnClickListener(this);
		ra_usercenter_mail.setOnClickListener(this);
	}
	public final void findViews() {		
		tv_top_titele = (TextView) findViewById(ResourceUtil2.getViewId("tv_top_title"));
		iv_top_return = (Button) findViewById(ResourceUtil2.getViewId("iv_top_return"));
		ra_usercenter_iphone = (RelativeLayout) findViewById(ResourceUtil2.getViewId("ra_usercenter_iphone"));
		ra_usercenter_mail = (RelativeLayout) findViewById(ResourceUtil2.getViewId("ra_usercenter_mail"));
		tv_usercenter_iphone_sign = (TextView) findViewById(ResourceUtil2.getViewId("tv_usercenter_iphone_sign"));
		tv_usercenter_mail_sign = (TextView) findViewById(ResourceUtil2.getViewId("tv_usercenter_mail_sign"));
		
	}
	public class BindShowHandler extends Handler {
		public final BindShowActivity activity;
		/**
		 * The no-argument Handler constructor binds to the creating thread's looper; initViews
		 * runs from onCreate, so this is the main looper.
		 */
		public BindShowHandler() {
			activity = BindShowActivity.this;
			activity.getMainLooper();
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 4&&msg.obj!=null){
				String data = msg.obj.toString();
				try {
					
					JSONObject json = new JSONObject(data);
					int status = json.getInt("status");
					//请求成功
					if(status==1){
						if(json.has("email")){
							activity.email = json.getString("email");
							if(activity.email.equals(""))
							{
								activity.tv_usercenter_mail_sign.setText("添加");
							}else
							{
								activity.tv_usercenter_mail_sign.setText(activity.email);
							}
							
						}
						if(json.has("phone")){
							activity.phone = json.getString("phone");
							if(activity.phone.equals("")){
								activity.tv_usercenter_iphone_sign.setText("添加");
							}else
							{
								activity.tv_usercenter_iphone_sign.setText(activity.phone);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
