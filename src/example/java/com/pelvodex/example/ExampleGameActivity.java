package com.pelvodex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvodex.paymentmain.business.ILoginCallback;
import com.pelvodex.paymentmain.business.ILogoutCallback;
import com.pelvodex.paymentmain.business.ITradeCallback;
import com.pelvodex.paymentmain.business.InitCallBack;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;

import org.json.JSONObject;

/**
 * An example game: it does a game's part and no more. It initialises the SDK with its callbacks
 * and has a button each for login, pay, user centre, float ball and logout.
 */
public class ExampleGameActivity extends Activity {
	public PaymentCenterInstance center;
	public String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		setContentView(buttons);
		center = PaymentCenterInstance.getInstance(this);
		center.setInitCallBack(new InitCallBack() {
			public void initSuccess(String msg) {
				System.out.println("[game] init success: " + msg);
			}

			public void initFail(String msg) {
				System.out.println("[game] init failed: " + msg);
			}
		});
		center.setLoginCallBack(new ILoginCallback() {
			public void onLoginSuccess(String json) {
				System.out.println("[game] login success: " + json);
				try {
					token = new JSONObject(json).optString("token");
				} catch (Exception e) {
					token = "";
				}
			}

			public void onLoginFail(String loginError, String arg) {
				System.out.println("[game] login failed: " + loginError + " " + arg);
			}
		});
		center.setLogoutCallback(new ILogoutCallback() {
			public void onLogoutSuccess(String json) {
				System.out.println("[game] logout success: " + json);
			}

			public void onLogoutFail(String msg) {
				System.out.println("[game] logout failed: " + msg);
			}
		});
		center.setTradeCallback(new ITradeCallback() {
			public void onTradeSuccess(String payType, int code, android.content.Intent data) {
				System.out.println("[game] paid with " + payType + ": " + data.getExtras());
			}

			public void onTradeFail(String payType, int code, android.content.Intent data) {
				System.out.println("[game] not paid with " + payType + ": " + data.getExtras());
			}
		});
		center.setUserArea("1区");
		center.setUserName("勇士");
		center.setUserLevel(10);
		center.initial("example-app-key", "示例游戏");
		add(buttons, "登录", v -> center.go2Login(this));
		add(buttons, "支付", v -> center.getUsercenterApi(this).pay(this, "100金币", "1.00", "示例游戏的100金币"));
		add(buttons, "用户中心", v -> center.getUsercenterApi(this).go2Ucenter(this));
		add(buttons, "悬浮球", v -> center.createFloat().show());
		add(buttons, "注销", v -> center.getUsercenterApi(this).loginout(this, token));
	}

	private void add(LinearLayout buttons, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		buttons.addView(button);
	}
}
