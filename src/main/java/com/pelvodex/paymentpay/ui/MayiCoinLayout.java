/*
 * Shows a coin-balance payment screen and runs its payment and card-recharge flows. Tapping pay
 * first requests an order id from the server. The code then either pays at once or shows a
 * password dialog first. A successful payment call starts polling the server for the final result,
 * and each outcome becomes a numbered message for MessageHandler. Network callbacks never change
 * views themselves: they call sendMessage2 or notifyResult, and the handler updates the UI and
 * broadcasts order and product data. The order id, price, name, description and logged-in user
 * come from static PaymentConstants fields, which this code also writes.
 */
package com.pelvodex.paymentpay.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.PrefsHelper;
import com.pelvodex.InputValidator;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentpay.MMYPayMain;
import com.pelvodex.paymentuserinfo.PaymentMiniBrowserActivity;
import com.pelvodex.ResourceUtil2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 蚂蚁币支付布局
 */
public class MayiCoinLayout extends FrameLayout {
	
	private static String TAG ="MayiCoinLayout";

	public Context context = null;
	public RelativeLayout rootView = null;
	public Button payButton = null;
	public TextView balanceText = null;
	public TextView remindText = null;
	public TextView chargeText = null;
	public EditText cardInput = null;
	public Button cardChargeButton = null;
	public View cardLayout = null;
	public ProgressDialog progressDialog = null;
	public Dialog dialog = null;
	
	/**
	 * Receives the result codes 0 to 6 posted by sendMessage2 and notifyResult; it is bound to the
	 * looper of the thread that constructs this layout.
	 */
	public MessageHandler messageHandler = null;
	
	/**
	 * Passed to payWithMayiCoin when message 1 arrives; it stays empty unless other code assigns
	 * it.
	 */
	public String payPassword = "";
	/**
	 * Counts result queries in pollPayResult from 0 to 5; it goes back to 0 when a payment or
	 * charge succeeds and when polling gives up.
	 */
	public int retryCount = 0;
	
	/**
	 * Held weakly so queued messages do not keep the activity alive; MessageHandler drops any
	 * message once the activity has been collected.
	 */
	public WeakReference<MMYPayMain> activityRef = null;
	public OnClickListener clickListener = new ClickHandler();
	
	public MayiCoinLayout(Context context) {
		
		super(context);
		this.context = context;	
		// The cast requires the context to be an MMYPayMain; any other context throws
		// ClassCastException here.
		activityRef = new WeakReference<MMYPayMain>((MMYPayMain)context);
		messageHandler = new MessageHandler();
		initView(context);
		// initView must run first, because setupBalanceView fills views that initView finds.
		setupBalanceView();
	}
	
	/**
	 * 获取订单号
	 */
	private void getOrder(){
		PaymentLog.getInstance().d("pay_mayi_coin");
		PaymentConstants.MMY_PAY_TYPE = "蚂蚁币支付";
		// Clearing the listener blocks repeat taps while an order is pending; handler cases 0, 2,
		// 3 and 5 restore it.
		payButton.setOnClickListener(null);
		progressDialog = ProgressDialog.show(context, "请稍候", "正在请求订单号...");
		String mobileInfo = PaymentDevice.getMMYDeviceInfo(context
				, PaymentConstants.ORDER_ID
				, PaymentConstants.MMY_PAY_TYPE
				, PaymentConstants.PRODUCT_NAME
				, PaymentConstants.PRODUCT_PRICE
				, PaymentConstants.PRODUCT_DESC,null);
		String[] keys = new String[] { "a", "mobileinfo" };
		String[] values = new String[] { PaymentServerInterface.PELVODEX_PAY_GET_MAYI_ORDER, mobileInfo };
		
		// The request sends the order action code plus device info built from the current order
		// and product fields.
		RequestFactory.createRequestFactory().request(context,"http://paysvc.example/?s=Index/processcoin",keys, values, new ResponseCallBack() {

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					String result = (String) data;
					// A null or empty reply posts no message at all.
					if(result != null && !result.equals("")){
						try {
							PaymentLog.getInstance().d("蚂蚁币获取订单:"+result);
							JSONObject resultJO = new JSONObject(result);
							String status = resultJO.getString("status");
							if (status.equals("1")) {
								PaymentConstants.ORDER_ID = resultJO.getString("order_id");
								PaymentLog.getInstance().i("PaymentConstants.ORDER_ID:"+ PaymentConstants.ORDER_ID);
								// A status of 1 with an empty order id still counts as an order
								// failure.
								if (PaymentConstants.ORDER_ID == null || PaymentConstants.ORDER_ID.length() <= 0) {
									PaymentLog.getInstance().d("蚂蚁币获取订单失败:"+resultJO.toString());
									sendMessage2(0);
									return;
								}
								// The flag is optional; when it is absent, whatever value the
								// shared field already held is used.
								if (resultJO.has("pay_pass_is_set")) {
									PaymentConstants.PELVODEX_PAY_IS_SET_PAY_PASS = resultJO.getString("pay_pass_is_set");
								}
								// A flag of "0" sends message 1, which pays at once with
								// payPassword; any other value shows the password dialog first.
								if (PaymentConstants.PELVODEX_PAY_IS_SET_PAY_PASS.equals("0")) {
									sendMessage2(1);
								}else{
									showPasswordDialog();
								}
							} else {
								PaymentLog.getInstance().d("蚂蚁币获取订单失败:"+resultJO.toString());
								sendMessage2(0);
							}
						} catch (Exception e) {
							PaymentLog.getInstance().E(TAG, e);
							sendMessage2(0);
						}
					
					}
				} 
			}

			@Override
			public void onFail(Object data) {
				// Marks the shared pay result false before reporting the failure.
				MMYInstance.payResult = false;
				PaymentLog.getInstance().d("蚂蚁币获取订单失败:"+data.toString());
				sendMessage2(0);
			}
		});
	}

	/**
	 * 关闭进度对话框
	 */
	public void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// Nulling the field means a later call skips the dismissed dialog.
				progressDialog = null;
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E(TAG, e);
		}
	}
	
	/**
	 * 初始化View
	 * @param context
	 */
	public final void initView(Context context){
		// Layout and view ids are looked up by name at run time through ResourceUtil2, so these
		// names must match the packaged resources.
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_layout_mayicoin"), null);
		this.addView(rootView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		payButton = (Button) rootView.findViewById(ResourceUtil2.getViewId("btn_goto_pay_mayicoin"));
		remindText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_mayicoin_remind"));
		balanceText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_mayicoin_balance"));
		chargeText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_mayicoin_charge"));
		cardInput = (EditText) rootView.findViewById(ResourceUtil2.getViewId("et_mayicoin_card_charge"));
		cardLayout = (View) rootView.findViewById(ResourceUtil2.getViewId("la_mayi_card"));
		cardChargeButton = (Button) rootView.findViewById(ResourceUtil2.getViewId("btn_mayicoin_card_charge_sibmit"));
		// 显示渠道号和版本号
		TextView channelVersion = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_channel_version_mayicoin"));
		String channel = PaymentDevice.getChanelFromXml(context);
		
		String payCid = PrefsHelper.getInstance(context).getString("paycid", null);
		// A missing paycid preference is printed as the text null.
		channelVersion.setText("v4.0.2  " + channel + " - "+payCid);
		// Listeners are bound last because they need every view found above.
		bindListeners();
	}
	
	/**
	 * 初始化余额以及充值提示
	 */
	public final void setupBalanceView(){
		
		if(PaymentConstants.NOW_LOGIN_USER != null && PaymentConstants.NOW_LOGIN_USER.getMaYiCoin() !=null){
			// The balance goes through parseDouble, so "12" shows as "12.0", and a non-numeric
			// value throws NumberFormatException.
			balanceText.setText(Double.parseDouble(PaymentConstants.NOW_LOGIN_USER.getMaYiCoin()) +"");
		}else{
			balanceText.setText("0");
		}
		String  pcUrl ="PC访问 paysvc.example 进行充值再到手机端直接支付更方便";
		SpannableString spannableString = new SpannableString(pcUrl);
		int pcUrlColor = context.getResources().getColor(ResourceUtil2.getColorId("paycenter_green"));
		// The span colors characters 4 through 18, since the end index 19 is exclusive. These
		// indices are fixed and must change if the text changes.
		spannableString.setSpan(new ForegroundColorSpan(pcUrlColor), 4, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remindText.setText(spannableString);
		remindText.setGravity(Gravity.CENTER_VERTICAL);
		remindText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl("http://paysvc.example");	
			}
		});
		
	}
	
	public final void openUrl(String url){
		// Opens the in-app browser activity, passing the url and a fixed title as extras.
		Intent intent = new Intent();
		intent.putExtra("url",url);
		intent.putExtra("title","充值中心");
		intent.setClass(context,PaymentMiniBrowserActivity.class);
		getContext().startActivity(intent);
	}

	/**
	 * 绑自监听器
	 */
	public final void bindListeners(){
		// All three clickable views share one ClickHandler, which tells them apart by reference.
		payButton.setOnClickListener(clickListener);
		chargeText.setOnClickListener(clickListener);
		cardChargeButton.setOnClickListener(clickListener);
		cardInput.addTextChangedListener(textWatcher);
	}
	
	public TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			System.out.println("onTextChanged");
		}
		
		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			System.out.println("beforeTextChanged");
			
		}
		
		@Override
		public void afterTextChanged(Editable editable){
			if(editable == null){
				return;
			}
			String content = editable.toString();
			content = content.trim();
			//上报测试信息
			if(content.equals("MMYTEST")){
				reportPayInfo(content);
			}
		}
	};
	
	/**
	 * 上报测试信息
	 */
	public final void reportPayInfo(String info){
		// Requires a logged-in user; a null NOW_LOGIN_USER throws here. Both callbacks ignore the
		// reply.
		UserBean userBean = PaymentConstants.NOW_LOGIN_USER;
		AccountFactory.createFactory(context).sendInfoToServer(userBean.getUid(), userBean.getName(), info, new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object data) {
			}
			
			@Override
			public void onFail(Object data) {
			}
		});
	}

	/**
	 * 显示支付密码输入框
	 */
	public final void showPasswordDialog() {
		// Posting to the main looper builds the dialog on the main thread, whatever thread calls
		// this, such as the order callback.
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new PasswordDialogTask(MayiCoinLayout.this));
	}

	
	public class ClickHandler implements OnClickListener{

		@Override
		public void onClick(View v) {
			if (v == payButton) {
				//检查蚁币余额
				if(PaymentConstants.NOW_LOGIN_USER  != null && PaymentConstants.NOW_LOGIN_USER.getMaYiCoin() != null){
					double maYiCoinBlance = Double.valueOf(PaymentConstants.NOW_LOGIN_USER.getMaYiCoin());
				}
				//检查产品价格
				double productPrice =Double.valueOf(PaymentConstants.PRODUCT_PRICE);
				getOrder();
			} else if (v == cardChargeButton) {
				String cardNumber = cardInput.getText().toString();
				// Emptiness is checked on the trimmed text, but the untrimmed text goes to the
				// validator and to the charge request.
				if (cardNumber != null && cardNumber.trim().length() > 0) {
					if(InputValidator.isAlphanumeric(cardNumber)){
						chargeByCard(cardNumber);
					}else{
						Toast.makeText(context, "蚂蚁卡密码只能包含数字和字母", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "蚂蚁卡密码不能为空", Toast.LENGTH_SHORT).show();
				}
			} else if ( v == chargeText ) {
				// Only an INVISIBLE card panel is revealed; a GONE one stays hidden.
				if (cardLayout.getVisibility() == View.INVISIBLE) {
					cardLayout.setVisibility(View.VISIBLE);
				}
			}
		}		
	}
	
	public final void payWithMayiCoin(String paypassword) {
		String mayiCoinToProduct = null;
		try {
			// Multiplying by 1.0 turns a price of "6" into the amount string "6.0".
			double tradeMoney = 1.0;
			tradeMoney = tradeMoney * Double.valueOf(PaymentConstants.PRODUCT_PRICE); 
			PaymentLog.getInstance().d("支付蚂蚁币："+tradeMoney);
			mayiCoinToProduct = String.valueOf(tradeMoney);
		} catch (Exception e) {
			PaymentLog.getInstance().E(TAG, e);
		}
		// Requires a logged-in user. The amount stays null if the price could not be parsed.
		AccountFactory.createFactory(context).payMayiCoint(PaymentConstants.NOW_LOGIN_USER.getUid(),
				mayiCoinToProduct,
				paypassword,PaymentConstants.PRODUCT_PRICE,PaymentConstants.PRODUCT_NAME ,PaymentConstants.PRODUCT_DESC,PaymentConstants.ORDER_ID
				, new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object data) {
				String msg = "支付失败，请联系客服";
				try {
					if (data != null) {
						PaymentLog.getInstance().d("支付成功，剩余蚂蚁币："+data.toString());
						// The success payload is the remaining balance as a Double; any other type
						// throws ClassCastException and is reported as a failure below.
						double mayiCoin = (Double) data;
						if (mayiCoin >= 0) {
							retryCount = 0;
							PaymentLog.getInstance().i("修改当前蚂蚁币余额为:"+mayiCoin);
							PaymentConstants.NOW_LOGIN_USER.setMaYiCoin(String.valueOf(mayiCoin));
							// A non-negative balance sends message 4, which runs pollPayResult on
							// a pool thread to confirm the payment.
							sendMessage2(4);
						} else {
							notifyResult(3, msg);
						}
					} else {
						notifyResult(3, msg);
					}
				} catch (Exception e) {
					PaymentLog.getInstance().E(TAG, e);
					notifyResult(3, "支付失败，请稍候再试");
				}
			}
			
			@Override
			public void onFail(Object data) {
				String msg = "支付失败,请检查网络状况后重新尝试";
				if (data != null) {
					msg = "支付失败,请稍候再试,失败原因:" + data;
				} 
				notifyResult(3, msg);
			}
		});
	}
	
	/**
	 * 支付后轮询支付结果
	 */
	public final void pollPayResult(){
		// The wait grows with each try: 2, 4, 6, 8 and then 10 seconds for retryCount 0 to 4. That
		// is about 30 seconds in all before giving up.
		if (retryCount < 5) {
			PaymentLog.getInstance().d("请求mayicoin index:" + retryCount);
			try {
				Thread.sleep(2000 * (retryCount + 1));
			} catch (Exception e) {
				PaymentLog.getInstance().E(TAG, e);
			}
			String mobileInfo = PaymentDevice.getMMYDeviceInfo(context
					, PaymentConstants.ORDER_ID
					, PaymentConstants.MMY_PAY_TYPE
					, PaymentConstants.PRODUCT_NAME
					, PaymentConstants.PRODUCT_PRICE
					, PaymentConstants.PRODUCT_DESC,"");
			String[] keys = new String[] { "a", "mobileinfo" };
			String[] values = new String[] { PaymentServerInterface.PELVODEX_PAY_SUBMIT_PAY_RESULT, mobileInfo };
			
			RequestFactory.createRequestFactory().request(context,"http://paysvc.example/?s=Index/processcoin",keys, values, new ResponseCallBack() {

				@Override
				public void onSuccess(Object data) {
					boolean get = true;
					try {
						String payResult = (String) data;
						
						PaymentLog.getInstance().d("服务器返回这笔蚂蚁币订单的最终支付情况 ------"+payResult);
						// An empty reply is thrown so that the catch below counts it as a failed
						// try and polls again.
						if (payResult == null || payResult.equals("") || payResult.trim().length() <= 0) {
							throw new Exception("服务器返回数据空" + " payResult:" + payResult);
						}
						JSONObject resultJO = new JSONObject(payResult);
						String status = resultJO.getString("status");
						// Status 1 confirms the payment with message 2, and status 0 reports the
						// server's message as a failure. Both store the returned coin balance.
						if (status != null && status.equals("1")) {
							double mayiCoin = resultJO.getDouble("coin");
							PaymentConstants.NOW_LOGIN_USER.setMaYiCoin(String.valueOf(mayiCoin));
							sendMessage2(2);
						} else if (status != null && status.equals("0")) {
							double mayiCoin = resultJO.getDouble("coin");
							PaymentConstants.NOW_LOGIN_USER.setMaYiCoin(String.valueOf(mayiCoin));
							String msg = resultJO.getString("message");
							notifyResult(3, msg);
						} else {
							// 其他状态（如仍在处理中）进行下一轮查询
							get = false;
						}
					} catch (Exception e) {
						get = false;
						PaymentLog.getInstance().E(TAG, e);
					}

					if (!get) {
						// Polling recurses from inside the callback, so the next sleep and query
						// run on whatever thread delivered this reply.
						retryCount ++;
						pollPayResult();
					}
				}

				@Override
				public void onFail(Object data) {
					PaymentLog.getInstance().d("蚂蚁币支付失败:"+data.toString());
					// A network failure sends message 3 without text, so the handler shows no
					// toast and broadcasts its default failure text.
					sendMessage2(3);
				}
			});
		} else {
			// Reset so the next payment starts polling from the first try.
			retryCount = 0; 
			PaymentLog.getInstance().d("蚂蚁币实际支付失败");
			notifyResult(3, "支付失败，请稍后再试。");
		}
	}
	
	public final void chargeByCard(String cardNumber){
		// The click handler has already checked that the card text is non-empty and alphanumeric.
		progressDialog = ProgressDialog.show(context, "请稍候", "正在充值蚂蚁币...");
		AccountFactory.createFactory(context).mayiCardCharge(PaymentConstants.NOW_LOGIN_USER.getUid(), cardNumber, new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object data) {
				String msg = "蚂蚁卡充值失败，请联系客服";
				try {
					if (data != null) {
						// As with payment, the reply is the new balance as a Double; a negative or
						// null value reports failure through message 6.
						double mayiCoin = (Double) data;
						if (mayiCoin >= 0) {
							PaymentLog.getInstance().d("充值成功，剩余蚂蚁币："+data.toString());
							retryCount = 0;
							PaymentConstants.NOW_LOGIN_USER.setMaYiCoin(String.valueOf(mayiCoin));
							// Message 5 refreshes the balance text and broadcasts the
							// charge-success action.
							sendMessage2(5);
						} else {
							notifyResult(6, msg);
						}
					} else {
						notifyResult(6, msg);
					}
				} catch (Exception e) {
					PaymentLog.getInstance().E(TAG, e);
					msg = "蚂蚁卡充值失败:" + e.getMessage();
					notifyResult(6, msg);
				}
			}
			
			@Override
			public void onFail(Object data) {
				String msg = "蚂蚁卡失败，请稍候再试"
						+ ",失败原因:"
						+ data;
				notifyResult(6, msg);
			}
		});
	}
	
	public final void sendMessage2(int what) {
		// Carries only a result code; use notifyResult when the handler should also show a text.
		Message msg = new Message();
		msg.what = what;
		messageHandler.sendMessage(msg);
	}

	/**
	 * {@link Handler}
	 */
	public class MessageHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			try {
				// 如果 Activty已经结束掉，就不显示了
				MMYPayMain theActivity = activityRef.get();
				if (theActivity == null) {
					return;
				}

				// Every outcome broadcast carries the current order id and product fields; case 5
				// changes the action before sending.
				Intent intent = new Intent();
				intent.setAction("com.pelvodex.payment.pay.mayicoin");
				intent.putExtra("orderId", PaymentConstants.ORDER_ID);
				intent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
				intent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
				intent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
				
				switch (msg.what) {
				case 4:
					// pollPayResult sleeps before each query, so it runs on a pool thread.
					PaymentThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							pollPayResult();
						}
					});
					break;
				case 3:
					dismissProgressDialog();
					payButton.setOnClickListener(clickListener);
					String payFailedMsg = "支付失败，请稍后再试";
					// Without text in msg.obj no toast appears, but the broadcast still carries
					// the default failure text.
					if (msg.obj != null) {
						payFailedMsg = msg.obj.toString();
						Toast.makeText(context, payFailedMsg, Toast.LENGTH_SHORT).show();
					}
					intent.putExtra("payFailedMsg", payFailedMsg);
					intent.putExtra("payState", "failed");
					context.sendBroadcast(intent);
					break;
				case 2:
					dismissProgressDialog();
					payButton.setOnClickListener(clickListener);
					PaymentLog.getInstance().d("蚂蚁币支付成功");
					intent.putExtra("payState", "success");
					context.sendBroadcast(intent);
					break;
				case 0:
					dismissProgressDialog();
					payButton.setOnClickListener(clickListener);
					Toast.makeText(context, "获取订单失败，请稍后再试", Toast.LENGTH_SHORT).show();
					PaymentLog.getInstance().d(msg.what + "获取订单失败");
					break;
				case 1:
					// Pays with whatever payPassword holds at this moment.
					payWithMayiCoin(payPassword);
					break;
				case 5:
					payButton.setOnClickListener(clickListener);
					Toast.makeText(context, "蚂蚁币充值成功", Toast.LENGTH_SHORT).show();;
					// The balance is cut to an int for display, so 12.7 shows as 12, unlike the
					// decimal form that setupBalanceView shows.
					int maYiCoin = (int)Double.parseDouble(PaymentConstants.NOW_LOGIN_USER.getMaYiCoin());
					balanceText.setText(maYiCoin + "");
					dismissProgressDialog();
					intent.setAction("com.pelvodex.paymeny.pay.chargesuccess");
					context.sendBroadcast(intent);
					break;
				case 6:
					if (msg.obj != null) {
						String chargeFailedMsg = msg.obj.toString();
						Toast.makeText(context, chargeFailedMsg, Toast.LENGTH_SHORT).show();
					}
					dismissProgressDialog();
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				PaymentLog.getInstance().E("AlipayLayout",e);
			}
		}
	}
	
	public final void notifyResult(int what,String msg){
		Message message = new Message();
		message.what = what;
		// The text travels in obj, which cases 3 and 6 show as a toast.
		message.obj = msg;
		messageHandler.sendMessage(message);
	}
	

	/** Called when MMYPayMain is destroyed: closes the dialogs and drops pending messages. */
	public final void release() {
		dismissProgressDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A null token clears every queued callback and message of this handler, not just one
		// kind.
		messageHandler.removeCallbacksAndMessages(null);
	}
}
