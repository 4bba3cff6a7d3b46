/*
 * Android view that collects a prepaid phone-card type, face value, number and password, then pays
 * an order through a card gateway and reports the outcome by broadcast. Input is checked by
 * validateCardInput. The card value is then compared with PaymentConstants.PRODUCT_PRICE to set
 * payMode and either show a confirm dialog or call requestOrder at once. Order creation, the
 * verify thread, the gateway request and status polling all report back by posting numbered
 * messages to MessageHandler, which updates the UI on the handler's thread. The pay button's
 * listener is removed while a payment is in flight and restored by the handler's terminal cases.
 */
package com.pelvodex.paymentpay.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.Md5Utils;
import com.pelvodex.PrepaidChoiceAdapter;
import com.pelvodex.http.factory.HttpApiFactory;
import com.pelvodex.DialogFactory2;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.CipherUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Serves as its own focus and editor-action listener for the two text inputs, while clicks go to
 * the separate ClickHandler instance held in clickListener.
 */
public class PrepaidCardLayout extends FrameLayout implements
		View.OnFocusChangeListener, TextView.OnEditorActionListener {

	public RelativeLayout priceContent = null, typeContent;
	public TextView cardPriceText = null, cardTypeText;
	public EditText cardNumberInput, cardPassInput = null;
	public ImageView priceChoiceIcon = null, typeChoiceIcon;
	public Button payButton = null;
	
	public RelativeLayout rootView = null;
	/**
	 * tipDialog is shared by the charge-success, price-exceed and price-short dialogs; each show
	 * method dismisses a visible one first, so only one of them is on screen at a time.
	 */
	public Dialog typeDialog = null, priceDialog = null, tipDialog = null;
	//充值卡类型ID
	public int selectedType = -1;
	//充值卡面值选项
	public List<String> typeOption = null;
	//订单日期
	public String orderDate = "";
	//19pay商户号
	public String merchantId = "";
	//19pay支付类型ID
	public String payTypeId = "";
	//19pay支付渠道ID
	public String payChannelId = "";
	//19pay的验证密钥
	public String merchantKey = "";
	//加密的验证参数
	public String verifyString = "";
	//充值卡卡号的最小长度
	public int cardNumberMinLength = 0;
	//充值卡卡密码的最小长度
	public int cardPassMinLength = 0;
	//19pay支付地址
	public String payUrl = "";
	//充值界面等待对话框
	public ProgressDialog progressDialog =null;
	//充值卡卡号
	public String cardNumber = "";
	//充值卡卡密
	public String cardPassword = "";
	//充值卡卡面值，默认是0
	public String cardPrice = "0.0";
	//查询支付结果的次数
	public int retryCount = 0;
	//提交支付时的上下文
	public Context context = null;
	//消息队列处理的Handler
	public Handler handler = null;
	//充值卡是否是测试模式
	public boolean testMode = false;
	//界面点击的监听事件 
	public OnClickListener clickListener = new ClickHandler();
	//当前的支付方式
	public static int payMode = 1;

	/**
	 * Order matters: handler must exist before anything posts to it, and initViews must fill the
	 * view fields before bindListeners attaches listeners to them, or bindListeners would
	 * dereference null fields.
	 */
	public PrepaidCardLayout(Context context){
		super(context);
		this.context = context;
		handler = new MessageHandler();
		initViews();
		bindListeners();
	}

	/**
	 * Sends a message with no obj, so it suits codes 1, 2, 7 and 10; case 2 treats a missing obj
	 * as no server reason and shows the generic toast.
	 */
	public void postMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Creates the server order, then keeps the merchant id and key from its pay_channel_info,
	 * which later go into the verify string and the gateway request.
	 */
	public void requestOrder() {
		PaymentLog.getInstance().d("show19Pay");
		// The global pay-type code is set before it is built into the device info string sent here
		// and again by payStatus.
		PaymentConstants.MMY_PAY_TYPE = "4";
		// Removing the listener blocks a second submit while this payment runs; handler cases 2,
		// 4, 5, 7, 8 and 9 put it back.
		payButton.setOnClickListener(null);
		progressDialog = ProgressDialog.show(context, "请稍候", "正在提交支付...");

		String mobileInfo = PaymentDevice.getMMYDeviceInfo(context,
				PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
				PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE,
				PaymentConstants.PRODUCT_DESC, null);
		String keys[] = {"mobileinfo", "cardPrice"};
		String values[] = {mobileInfo, cardPrice};
		RequestFactory requestFactory = RequestFactory.createRequestFactory();
		requestFactory.request(context,
				PaymentServerInterface.PELVODEX_REQUEST_ORDER_19PAY,
				keys,values,
				new ResponseCallBack() {

					@Override
					public void onSuccess(Object obj) {
						if (obj != null) {
							String json = (String) obj;
							String orderId = "";
							try {
								JSONObject main = new JSONObject(json);
								String status = main.getString("status");
								// Only status "1" counts as a created order; any other status
								// forwards the server's message text as msg.obj so case 2 can show
								// it.
								if (status.equals("1")) {
									orderId = main.getString("order_id");
									// 订单编号
									PaymentConstants.ORDER_ID = orderId;
									SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
									Date date = new Date(System.currentTimeMillis());
									// orderDate is stamped on the device when the order arrives,
									// as eight digits yyyyMMdd, and the same value goes into both
									// the verify string and the gateway parameters.
									orderDate = format.format(date);
									// 支付渠道信息
									JSONObject pay_channel_info = new JSONObject(main.getString("pay_channel_info"));
									// 19pay的商户号
									merchantId = pay_channel_info.getString("merchant_id");
									// 19pay的秘钥
									merchantKey = pay_channel_info.getString("merchant_key");

									PaymentLog.getInstance().d("orderId=" + orderId);
									// retryCount is the payStatus poll counter; resetting it here
									// gives each new order the full five polls before message 1
									// starts verification.
									if (orderId != null && !orderId.equals("")) {
										retryCount = 0;
										postMessage(1);// 进行验证并获得加密字符串
									} else {
										postMessage(2);
									}
								} else {
									String message = main.getString("message");
									Message msg = Message.obtain();
									msg.obj = message;
									msg.what = 2;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								// A missing key or malformed JSON lands here and is reported as an
								// order failure through case 2 with no reason text.
								PaymentLog.getInstance().E("PrepaidCardLayout",e);
								postMessage(2);
							}
						}
					}

					@Override
					public void onFail(Object obj) {
						// Transport failure of the order request is reported the same way as a
						// refused order, with no reason text.
						postMessage(2);// 获取订单失败
					}
				});
	}
	/**
	 * 请求充值，如果出现错误重新发送请求，最多发送两次请求
	 * 
	 * @param context
	 * @param url
	 * @param keys 请求串参数
	 * @param values 请求串参数值
	 * @param retryCount 请求次数
	 */
	public void requestWithRetry(Context context, String url, String[] keys,
			String[] values, int retryCount) {
		// retryCount here is the parameter, not the field. The first call passes 0. An exception
		// on attempt 1 recurses with 1, an exception on attempt 2 recurses with 2, and that call
		// gives up with message 7, so at most two requests are made.
		if (retryCount >= 2) {
			postMessage(7);
			return;
		}
		retryCount++;
		try {
			// Blocking call whose reply is returned as a String; requestWithRetry is only reached
			// from the thread started by startVerifyThread, never from the handler's thread.
			String result = HttpApiFactory.getHttpApi(4).getUrlContentString(url, keys, values);
			PaymentLog.getInstance().d("19pay返回信息:" + result);
			if ((result != null) && (result.trim().length() > 0)) {
				// The reply is cut as text, not parsed as XML. For "<resultstr>6</resultstr>" the
				// substring from the opening tag up to the closing tag is "<resultstr>6", and
				// dropping everything through the first '>' leaves "6". If a tag is absent,
				// indexOf gives -1, substring throws, and the catch resends the request.
				int start = result.indexOf("<resultstr>");
				int end = result.indexOf("</resultstr>");
				String s = result.substring(start, end);
				s = s.substring(s.indexOf(">") + 1);
				start = result.indexOf("<result>");
				end = result.indexOf("</result>");
				// The same cut applied to the result tag yields the flag letter, for example "P".
				String flag = result.substring(start, end);
				flag = flag.substring(flag.indexOf(">") + 1);
				// A non-numeric resultstr throws here and is treated as a failed attempt, so the
				// request is sent again.
				int p = Integer.valueOf(s).intValue();
				// result为P时按状态6处理，查询最终支付结果
				if (flag.equals("P")) {
					p = 6;
				}
				if (p == 6) {
					// 主动请求服务器查询支付是否成功的方法
					payStatus();
				} else {
					Message message = new Message();
					message.what = 7;
					handler.sendMessage(message);
				}
			} else {
				postMessage(7);
			}
		} catch (Exception ee) {
			PaymentLog.getInstance().E("PaymentHttpRequestUtil", ee);
			// The retry reuses the same keys and values, including the already transformed card
			// fields and verifyString.
			requestWithRetry(context, url, keys, values, retryCount);
		}
	}

	/**
	 * Resolves layout and view ids by name through ResourceUtil2 rather than compiled resource
	 * constants; the public fields filled here are read by every other method.
	 */
	public final void initViews() {
		//充值卡
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = (RelativeLayout) inflater.inflate(ResourceUtil2.getLayoutId("paycenter_layout_prepaid_card"), null);
		this.addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 充值卡金额选择
		priceContent = (RelativeLayout) rootView.findViewById(ResourceUtil2.getViewId("la_prepaid_card_price_content"));
		// 充值卡类型选择
		typeContent = (RelativeLayout) rootView.findViewById(ResourceUtil2.getViewId("la_prepaid_card_type_content"));
		cardPriceText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_prepaid_card_price"));
		cardTypeText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_prepaid_card_type"));
		// 充值卡卡号输入框
		cardNumberInput = (EditText) rootView.findViewById(ResourceUtil2.getViewId("et_prepaid_card_number"));
		// 充值卡密码输入框
		cardPassInput = (EditText) rootView.findViewById(ResourceUtil2.getViewId("et_prepaid_card_pass"));
		// 卡面值选择按钮
		priceChoiceIcon = (ImageView) rootView.findViewById(ResourceUtil2.getViewId("iv_prepaid_card_price_choice"));
		typeChoiceIcon = (ImageView) rootView.findViewById(ResourceUtil2.getViewId("iv_prepaid_card_type_choice"));
		// 确认支付按钮
		payButton = (Button) rootView.findViewById(ResourceUtil2.getViewId("btn_goto_pay_prepaid_card"));
	}

	/**
	 * The price area and its icon, and the type area and its icon, open their dialogs through the
	 * shared ClickHandler; clicks on the two inputs also reach ClickHandler but match none of its
	 * branches.
	 */
	public final void bindListeners() {
		priceContent.setOnClickListener(clickListener);//单击可以选择充值金额
		typeContent.setOnClickListener(clickListener);//单击可以选择充值卡类型
		priceChoiceIcon.setOnClickListener(clickListener);
		typeChoiceIcon.setOnClickListener(clickListener);
		cardNumberInput.setOnClickListener(clickListener);
		cardPassInput.setOnClickListener(clickListener);

		cardNumberInput.setOnFocusChangeListener(this);
		cardPassInput.setOnFocusChangeListener(this);
		cardNumberInput.setOnEditorActionListener(this);
		cardPassInput.setOnEditorActionListener(this);

		payButton.setOnClickListener(clickListener);
		//仅针对测试
		payButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				testMode = !testMode;
				Toast.makeText(getContext(), "充值是否是测试模式：" + testMode,Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}

	//===============================充值卡刷新界面调用函数============================================
	//让等待对话框消失
	public final void dismissProgress(){
		// Nulls the reference after dismissing, so a second call, or a call when no payment is
		// running, does nothing.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * Lists typeOption, which selectCardType builds; ClickHandler calls this only once a type is
	 * chosen, and selectedType leaves -1 only inside selectCardType, which then always fills
	 * typeOption.
	 */
	public final void showPriceDialog() {
		LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		MyDialogContentView contentView = new MyDialogContentView(context);
		contentView.setTitle("请选择充值卡面额");
		LinearLayout contentLayout = (LinearLayout) inflater.inflate(ResourceUtil2.getLayoutId("paycenter_layout_prepaid_choice"), null);
		ListView payChoice = (ListView) contentLayout.findViewById(ResourceUtil2.getViewId("lv_prepaid_card_choice"));
		// The adapter gets code 103 and the handler; MessageHandler's 103 case reads the picked
		// label from msg.obj.
		payChoice.setAdapter(new PrepaidChoiceAdapter(context,
				103, typeOption, handler));
		contentView.addView(contentLayout);
		// Dismissing an open price dialog before the reference is replaced avoids a window the
		// handler could no longer reach, since cases 102 and 103 check only the current reference.
		if (priceDialog != null && priceDialog.isShowing()) {
			priceDialog.dismiss();
		}
		priceDialog = DialogFactory2.createDialog(context, contentView);
		// The dialog takes 80% of screen width, for example 864 px on a 1080 px wide screen.
		int width = (int) (PaymentScreenUtil.getScreenWidth(context) * 0.8);
		Window dialogWindow = priceDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.y = 0; // 设置窗口距离垂直中心的高度为0像素
		params.width = width;
		dialogWindow.setAttributes(params);
		priceDialog.show();
	}

	/**
	 * The labels added below must equal the strings compared in selectCardType character for
	 * character; a label with no match there leaves selectedType, the limits and the channel ids
	 * unchanged.
	 */
	public final void showTypeDialog() {
		MyDialogContentView contentView = new MyDialogContentView(context);
		contentView.setTitle("请选择充值卡类型");
		LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		LinearLayout contentLayout = (LinearLayout) inflater.inflate(
				ResourceUtil2.getLayoutId("paycenter_layout_prepaid_choice"), null);
		ListView payChoice = (ListView) contentLayout.findViewById(ResourceUtil2.getViewId("lv_prepaid_card_choice"));// 实例化展示卡类型的ListView
		List<String> typeList = new ArrayList<String>();
		typeList.add("全国移动充值卡");
		typeList.add("全国联通一卡充");
		typeList.add("全国电信卡");
		typeList.add("福建移动呱呱通充值卡");
		typeList.add("江苏移动充值卡");
		typeList.add("辽宁移动电话缴费卡");
		typeList.add("浙江移动缴费券");
		// Code 102 tells MessageHandler that msg.obj holds a card-type label.
		payChoice.setAdapter(new PrepaidChoiceAdapter(context,102, typeList, handler));
		contentView.addView(contentLayout);
		if (typeDialog != null && typeDialog.isShowing()) {
			typeDialog.dismiss();
		}
		typeDialog = DialogFactory2.createDialog(context, contentView);
		int width = (int) (PaymentScreenUtil.getScreenWidth(context) * 0.8);
		Window dialogWindow = typeDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.y = 0; // 设置窗口距离垂直中心的高度为0像素
		params.width = width;
		dialogWindow.setAttributes(params);
		typeDialog.show();
	}

	/**
	 * 开始验证充值卡信息
	 */
	public final void startVerifyThread(){
		// Runs on a new thread because the work ends in blocking network calls and sleeps in
		// sendPayRequest and payStatus; results come back only as handler messages.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String priceStr = cardPrice;
				// Checked again because the type could be unset between validation and this
				// thread's run; message 3 only shows a toast.
				if(selectedType == -1) {//未选择充值卡类型，提示用户选择充值卡类型
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}else {
					PaymentLog.getInstance().d("cardMoney-->" + priceStr);
					PaymentLog.getInstance().d("sn-->" + cardNumber);
					try {
						// cardNumber and cardPassword are overwritten in place with CipherUtils
						// output keyed by merchantKey, so sendPayRequest sends the transformed
						// values. validateCardInput re-reads both fields from the inputs on the
						// next submit, so repeated attempts always start from the typed text.
						cardNumber = CipherUtils.applyCipher(cardNumber, merchantKey);
						cardPassword = CipherUtils.applyCipher(cardPassword, merchantKey);
						// 生成支付参数
						String verifyStr = "version_id=" + "2.00"
								+ "&merchant_id=" + merchantId
								+ "&order_date=" + orderDate
								+ "&order_id=" + PaymentConstants.ORDER_ID
								+ "&amount=" + cardPrice
								+ "&currency=RMB"
								+ "&cardnum1=" + cardNumber
								+ "&cardnum2=" + cardPassword
								+ "&pm_id=" + payTypeId
								+ "&pc_id=" + payChannelId
								+ "&merchant_key=" + merchantKey;
						
						// The hash covers the whole parameter string, merchant key included, and
						// is sent as verifystring. The other values in it are the same ones sent
						// in sendPayRequest, while merchant_key appears only inside this hash.
						String mac = Md5Utils.hash(verifyStr, "");
						verifyString = mac;
						PaymentLog.getInstance().d("充值卡信息验证串加密后:" + verifyString);
						payUrl = PaymentServerInterface.PELVODEX_19PAY_URL;
						// The URL is stored in a field because sendPayRequest reads it from there
						// rather than taking it as an argument.
						sendPayRequest();
					} catch (Exception e) {
						PaymentLog.getInstance().E("PrepaidCardLayout", e);
						// Any failure while building the string or sending is reported as message
						// 7, which restores the pay button.
						postMessage(7);
					}
				}
				
			}
		};
		new Thread(runnable).start();
	}
	/**
	 * 判断充值卡及密码的合法性
	 * @return 输入合法时返回true
	 */
	public final boolean validateCardInput(){
		// Checks run in a fixed order and only the first failing one shows a toast: type chosen,
		// price set, both fields digits only, number present and long enough, password present and
		// long enough.
		boolean result = true;
		// This is also where cardNumber and cardPassword take fresh input, replacing any
		// transformed values left by an earlier attempt.
		cardNumber = cardNumberInput.getText().toString();
		cardPassword = cardPassInput.getText().toString();
		// The pattern also matches the empty string, so empty fields pass this test and are caught
		// by the emptiness checks further down.
		Pattern cardNumberPattern = Pattern.compile("^[0-9]*$");
		Matcher snMatcher = cardNumberPattern.matcher(cardNumber);
		Matcher pwdMatcher = cardNumberPattern.matcher(cardPassword);
		boolean snResult = snMatcher.matches();
		boolean pwdResult = pwdMatcher.matches();
	
		try{
			
			// These values are parsed only so that a bad one throws. After a type change cardPrice
			// is "", Double.valueOf throws, and the catch reports "choose a price"; a non-numeric
			// PRODUCT_PRICE is reported the same way.
			Double.valueOf(this.cardPrice).doubleValue();
			Double.valueOf(PaymentConstants.PRODUCT_PRICE).doubleValue();
			if(selectedType == -1){
				Toast.makeText(getContext(), "请选择充值卡类型。", Toast.LENGTH_SHORT).show();
				result = false;
			}else{
				// After a pick in the price dialog, case 103 leaves values such as "50.00" here,
				// so only an unset price fails this test.
				if((this.cardPrice == null || this.cardPrice.equals("") || this.cardPrice.equals("0.00"))){
					Toast.makeText(getContext(), "请选择充值金额。", Toast.LENGTH_SHORT).show();
					result = false;
				}else if(!snResult || !pwdResult){
					Toast.makeText(getContext(), "充值卡卡号和密码都必须为数字。", Toast.LENGTH_SHORT).show();
					result = false;
				}else if(cardNumber == null || cardNumber.trim().equals("")){
					Toast.makeText(getContext(), "充值卡卡号不能为空。", Toast.LENGTH_SHORT).show();
					result = false;
				}else if(cardNumber.trim().length() < cardNumberMinLength){
					Toast.makeText(getContext(), "充值卡卡号输入错误，请检查卡号重新输入", Toast.LENGTH_SHORT).show();
					result = false;
				}else{
					if(cardPassword == null || cardPassword.equals("")){
						Toast.makeText(getContext(), "充值卡密码不能为空。", Toast.LENGTH_SHORT).show();
						result = false;
					}else if(cardPassword.trim().length() < cardPassMinLength){
						Toast.makeText(getContext(), "充值卡密码输入错误，请检查密码重新输入", Toast.LENGTH_SHORT).show();
						result = false;
					}
				}
			}
		}catch(Exception e){
			Toast.makeText(getContext(), "请选择充值金额。", Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	//===============================访问网络支付的相关子过程=========================================
	/**
	 * 请求19pay支付
	 * 请求次数最多为2次
	 */
	public final void sendPayRequest(){
		// Keys and values are matched by index, so both arrays must keep the same order;
		// merchant_key is not among them and enters only through verifyString.
		String[] keys = { "version_id", "merchant_id", "verifystring", "order_date", "order_id", "amount", "cardnum1", "cardnum2","currency", "pm_id", "pc_id","notify_url" };
		String[] values = { 
				"2.00", 
				merchantId, 
				verifyString, 
				orderDate,
				PaymentConstants.ORDER_ID, 
				cardPrice, 
				cardNumber,
				cardPassword, 
				"RMB", 
				payTypeId,
				payChannelId, 
				"http://pay.paycenter.example/payment/19pay/notify_url.php" };
		// Starts the attempt counter at 0, which allows two tries before message 7.
		requestWithRetry(context, payUrl, keys, values, 0);
	}

	public final void payStatus() {
		// Polls the payment server up to five times, sleeping 2, 4, 6, 8 and then 10 seconds
		// before each try, about 30 seconds in all. Each unclear answer raises retryCount and
		// calls payStatus again from the callback.
		if (retryCount < 5) {
			PaymentLog.getInstance().d("请求19Pay index:" + retryCount);
			// 服务器阻尼时间递增
			try {
				// Sleeps on whatever thread calls payStatus; the first call comes from the verify
				// thread through requestWithRetry.
				Thread.sleep(2000 * (retryCount + 1));
			} catch (InterruptedException e1) {
				PaymentLog.getInstance().E("PrepaidCardLayout",e1);
			}

			// 充值卡支付 发送充值状态判断
			// 服务器请求判断支付结果
			String mobileInfo = PaymentDevice.getMMYDeviceInfo(context,
					PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
					PaymentConstants.PRODUCT_NAME,
					PaymentConstants.PRODUCT_PRICE,
					PaymentConstants.PRODUCT_DESC, "");
			// The test flag is sent as the constant "0", and cardPrice is the normalized value
			// such as "50.00".
			String keys[] = { "mobileinfo", "test", "cardPrice" };
			String values[] = { mobileInfo, "0", cardPrice };
			RequestFactory requestFactory = RequestFactory.createRequestFactory();
			requestFactory.request(
					context,
					PaymentServerInterface.PELVODEX_REQUEST_19PAY_PAY_STATUS,
					keys, values, new ResponseCallBack() {

						@Override
						public void onSuccess(Object obj) {
							boolean issend = false;
							String payResult = null;
							Message message = null;
							try {
								// 服务器最终支付结果
								payResult = (String) obj;
								PaymentLog
										.getInstance()
										.d("服务器返回这笔订单的最终支付情况 ------"
												+ payResult);
								// An empty or blank reply throws into the catch, leaving issend
								// false, so the poll is retried.
								if ((payResult != null)
										&& (!payResult.equals(""))
										&& (payResult.trim().length() > 0)) {
									JSONObject main = new JSONObject(payResult);
									String status = main.getString("status");
									// Status "1" means paid and sends message 4; "0" passes the
									// server's reason as message 5's text; any other status is a
									// generic failure.
									if (status.equals("1")) {
										PaymentLog.getInstance().d(
												"支付方式"
														+ PaymentConstants.MMY_PAY_TYPE
														+ ",订单号："
														+ PaymentConstants.ORDER_ID
														+ "支付成功 status:" + status);
										message = Message.obtain();
										message.what = 4;
										handler.sendMessage(
												message);
									} else if (status.equals("0")) {
										// 从服务器返回
										String paysResultError = main
												.getString("message");
										message = Message.obtain();
										message.what = 5;
										message.obj = paysResultError;
										handler.sendMessage(
												message);
									} else {
										message = Message.obtain();
										message.what = 5;
										message.obj = "支付失败~";
										handler.sendMessage(
												message);
									}
									// Set only after a result message has been sent, so a definite
									// answer stops further polling.
									issend = true;
								} else {
									throw new Exception("服务器返回数据 payResult:"
											+ payResult);
								}
							} catch (Exception e) {
								PaymentLog.getInstance().E(
										"PrepaidCardLayout", e);
							}
							// Covers a JSON error, a missing status key and an empty reply alike:
							// each costs one of the five polls.
							if (!issend) {
								retryCount++;
								payStatus();
							}
						}

						@Override
						public void onFail(Object obj) {
							// A transport failure also uses up one poll and tries again.
							retryCount++;
							payStatus();
						}
					});

		} else {
			// Reset so the next order starts with a full poll budget; the failure is then reported
			// through message 5 with a fixed reason.
			retryCount = 0;
			// 超过5次则显示支付失败
			PaymentLog.getInstance().d("19pay实际支付失败");
			Message message = Message.obtain();
			message.what = 5;
			message.obj = "充值卡支付失败，请稍后再试";
			handler.sendMessage(message);
		}
	}
	//===============================访问蚂蚁帐号中心的处理======================================
	/**
	 * 界面与支付过程的消息处理，包括支付结果的广播与充值蚂蚁币的过程
	 *
	 */
	public class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every case runs inside one try, so an exception in a case is only logged and the
			// rest of that case's UI steps are skipped.
			try {
				switch (msg.what) {
					// 2: the order could not be created; obj, when present, is the server's
					// message text.
					case 2:
					{
						payButton.setOnClickListener(clickListener);
						dismissProgress();
						String errorMsg = null;
						if(msg.obj != null){
							errorMsg = (String)msg.obj;
						}
						Toast toast = errorMsg != null ? Toast.makeText(getContext(), "获取订单失败，请稍后再试,错误原因：" + errorMsg,Toast.LENGTH_SHORT)
								: Toast.makeText(getContext(), "获取订单失败，请稍后再试", Toast.LENGTH_SHORT);
						toast.show();
						PaymentLog.getInstance().d(msg.what + "获取订单失败");
					}
						break;
					case 3:
					{
						Toast.makeText(getContext(), "请选择充值卡类型",Toast.LENGTH_SHORT).show();
						PaymentLog.getInstance().d(msg.what + "当前充值卡类型无效");
					}
					break;
					// 4: the card payment is confirmed. With user-centre payment on, payMode 11
					// credits the surplus as Mayi coin and 12 shows the charge-success dialog;
					// otherwise a success broadcast carries the order and product details.
					case 4:
					{
						dismissProgress();
						payButton.setOnClickListener(clickListener);
						// 广播充值成功的消息
						if (PaymentConstants.MMY_IS_UCENTER_PAY && payMode == 11) {//使用蚂蚁币支付
							//充值卡面值大于商品价格时需要进行蚂蚁币的充值
							addMayiCoin();
						}else if(PaymentConstants.MMY_IS_UCENTER_PAY && payMode == 12){//充值当前充值卡面值
							showChargeSuccess();
						}else{
							PaymentLog.getInstance()
							.d("支付成功");
							Intent searchIntent = new Intent();
							// Every outcome broadcast uses this same action; receivers tell
							// results apart by the payState, useMayiCoin and chargeMayibi extras.
							searchIntent.setAction("com.pelvodex.payment.pay.prepaid");
							searchIntent.putExtra("payState", "success");
							searchIntent
									.putExtra("orderId", PaymentConstants.ORDER_ID);
							searchIntent.putExtra("productPrice",
									PaymentConstants.PRODUCT_PRICE);
							searchIntent.putExtra("productDesc",
									PaymentConstants.PRODUCT_DESC);
							searchIntent.putExtra("productName",
									PaymentConstants.PRODUCT_NAME);
							searchIntent.putExtra("useMayiCoin", false);
							context.sendBroadcast(searchIntent);
						}
					}
					break;
					// 5: payment failed; every sender of 5 in this class sets obj to a reason,
					// which is forwarded as payFailedMsg.
					case 5:
					{
						payButton.setOnClickListener(clickListener);
						dismissProgress();
						Toast.makeText(getContext(),"支付失败",Toast.LENGTH_SHORT).show();
						Intent searchIntent = new Intent();
						searchIntent.setAction("com.pelvodex.payment.pay.prepaid");
						searchIntent.putExtra("orderId",
								PaymentConstants.ORDER_ID);
						searchIntent.putExtra("payState", "failed");
						searchIntent.putExtra("payFailedMsg",
								msg.obj.toString());
						context.sendBroadcast(searchIntent);
						PaymentLog.getInstance().d(
								msg.what + "支付失败，失败原因：" + msg.obj);
					}
					break;
					// 102: a card type was picked; this acts only while the type dialog is
					// showing, so a message arriving after dismissal is ignored.
					case 102:
						if (typeDialog != null && typeDialog.isShowing()) {
							typeDialog.dismiss();
							String cardTypeStr = msg.obj.toString();
							cardTypeText.setText(cardTypeStr);
							// The price is cleared so a new pick is needed, since the old value
							// may not be among the new type's face values.
							cardPriceText.setText("请选择");
							cardPrice = "";
							selectCardType(cardTypeStr);
						}
						break;
					// 103: a face value was picked. The label, for example "50元", is shown as is,
					// while cardPrice becomes "50.00" by cutting at the last 元 and appending
					// ".00". A label without 元 makes lastIndexOf return -1, substring throws, and
					// the outer catch logs it.
					case 103:
						if (priceDialog != null && priceDialog.isShowing()) {
							priceDialog.dismiss();
							cardPrice = msg.obj.toString();
							cardPriceText.setText(cardPrice);
							//界面上显示原值，金额格式化为两位小数
							cardPrice = cardPrice.substring(0, cardPrice.lastIndexOf("元")) + ".00";
						}
						break;
					// 1: the order exists and the gateway credentials are stored; verification
					// starts off the handler's thread.
					case 1:
						// 进行验证并获得加密字符串
						startVerifyThread();
						break;
					// 10: the user confirmed in the price-exceed or price-short dialog.
					case 10:
						requestOrder();
						break;
					// 8 and 9: the card payment succeeded and useMayiCoin is true; chargeMayibi
					// tells whether the coin credit succeeded.
					case 8: {
						payButton.setOnClickListener(clickListener);
						dismissProgress();
						Intent searchIntent = new Intent();
						searchIntent.setAction("com.pelvodex.payment.pay.prepaid");
						searchIntent.putExtra("orderId", PaymentConstants.ORDER_ID);
						searchIntent.putExtra("payState", "success");
						searchIntent.putExtra("useMayiCoin", true);
						searchIntent.putExtra("chargeMayibi", "success");
						context.sendBroadcast(searchIntent);
					}
						break;
					case 9: {
						payButton.setOnClickListener(clickListener);
						dismissProgress();
						Intent searchIntent = new Intent();
						searchIntent.setAction("com.pelvodex.payment.pay.prepaid");
						searchIntent.putExtra("orderId", PaymentConstants.ORDER_ID);
						searchIntent.putExtra("payState", "success");
						searchIntent.putExtra("useMayiCoin", true);
						searchIntent.putExtra("chargeMayibi", "failed");
						context.sendBroadcast(searchIntent);
					}
						break;
					// 7: the gateway request failed, was refused, or could not be built.
					case 7:
					{
						payButton.setOnClickListener(clickListener);
						dismissProgress();
						Toast.makeText(getContext(),"支付失败，充值卡请求参数错误，请稍候再试。", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				PaymentLog.getInstance().E("PrepaidCardLayout", e);
			}
		}

		/**
		 * 向账号中心添加蚂蚁币
		 */
		public final void addMayiCoin(){
			// Only the surplus is credited: a 50.00 card for a product priced 30 sends
			// String.valueOf(20.0), which is "20.0". The local cardPrice shadows the field and
			// holds this surplus, not the card value.
			double money = Double.valueOf(cardPrice) - Double.valueOf(PaymentConstants.PRODUCT_PRICE);
			final String cardPrice = String.valueOf(money);
			AccountFactory factory = AccountFactory.createFactory(context);
			// NOW_LOGIN_USER must be set; this path runs only when MMY_IS_UCENTER_PAY is true and
			// payMode is 11.
			factory.addMayiCoint(PaymentConstants.NOW_LOGIN_USER.getUid(), cardPrice, PaymentConstants.ORDER_ID, new ResponseCallBack() {
				@Override
				public void onSuccess(Object obj) {
					try {
						if (obj != null) {
							// obj is cast to Double as the new balance; any other type throws and
							// is reported as message 9.
							double balance = (Double) obj;
							String amount = String.valueOf(balance);
							// 将返回的蚂蚁币余额更新本地变量值
							PaymentConstants.NOW_LOGIN_USER.setMaYiCoin(amount);
							PaymentLog.getInstance().d("蚂蚁币充值成功，剩余蚂蚁币:" + amount);
							handler.sendEmptyMessage(8);
						} else {
							handler.sendEmptyMessage(9);
						}
					} catch (Exception e) {
						PaymentLog.getInstance().E("PrepaidCardLayout", e);
						handler.sendEmptyMessage(9);
					}
				}

				@Override
				public void onFail(Object obj) {
					PaymentLog.getInstance().d("蚂蚁币充值失败:" + (String) obj);
					handler.sendEmptyMessage(9);
				}
			});
		}

		/**
		 * 根据选择的充值卡类型设置卡号密码长度、支付渠道及面值选项
		 */
		public final void selectCardType(String cardTypeStr) {
			// Each branch sets selectedType, the minimum number and password lengths, and the
			// channel and type ids later sent as pc_id and pm_id; an unmatched string changes none
			// of them.
			if (cardTypeStr.equals("全国移动充值卡")) {
				selectedType = 0;
				cardNumberMinLength = 17;
				cardPassMinLength = 18;
				payChannelId = "CMJFK00010001";
				payTypeId = "CMJFK";
			} else if (cardTypeStr.equals("全国联通一卡充")) {//联通卡
				selectedType = 1;
				cardNumberMinLength = 15;
				cardPassMinLength = 19;
				payChannelId = "LTJFK00020000";
				payTypeId = "LTJFK";
			} else if (cardTypeStr.equals("全国电信卡")) {//电信卡
				selectedType = 2;
				cardNumberMinLength = 19;
				cardPassMinLength = 18;
				payChannelId = "DXJFK00010001";
				payTypeId = "DXJFK";
			} else if (cardTypeStr.equals("福建移动呱呱通充值卡")) {//福建移动呱呱通
				selectedType = 3;
				cardNumberMinLength = 16;
				cardPassMinLength = 17;
				payChannelId = "CMJFK00010014";
				payTypeId = "CMJFK";
			} else if (cardTypeStr.equals("江苏移动充值卡")) {//江苏移动
				selectedType = 4;
				cardNumberMinLength = 16;
				cardPassMinLength = 17;
				payChannelId = "CMJFK00010111";
				payTypeId = "CMJFK";
			} else if (cardTypeStr.equals("辽宁移动电话缴费卡")) {//辽宁移动
				selectedType = 5;
				cardNumberMinLength = 16;
				cardPassMinLength = 21;
				payChannelId = "CMJFK00010102";
				payTypeId = "CMJFK";
			} else if (cardTypeStr.equals("浙江移动缴费券")) {//浙江移动
				selectedType = 6;
				cardNumberMinLength = 10;
				cardPassMinLength = 8;
				payChannelId = "CMJFK00010112";
				payTypeId = "CMJFK";
			}
			// typeOption is rebuilt on every call from selectedType; the -1 case yields a single
			// placeholder entry.
			typeOption = new ArrayList<String>();
			switch (selectedType) {
			case -1:
				typeOption.add("请选择");
				break;
			case 0:
				typeOption.add("10元");
				typeOption.add("20元");
				typeOption.add("30元");
				typeOption.add("50元");
				typeOption.add("100元");
				typeOption.add("200元");
				typeOption.add("300元");
				typeOption.add("500元");
				break;
			case 1://联通卡面值
				typeOption.add("20元");
				typeOption.add("30元");
				typeOption.add("50元");
				typeOption.add("100元");
				typeOption.add("200元");
				typeOption.add("300元");
				typeOption.add("500元");
				break;
			case 2://电信卡面值
				typeOption.add("20元");
				typeOption.add("30元");
				typeOption.add("50元");
				typeOption.add("100元");
				break;
			case 3:
			case 5:
				typeOption.add("10元");
				typeOption.add("20元");
				typeOption.add("30元");
				typeOption.add("50元");
				typeOption.add("100元");
				break;
			case 4:
				typeOption.add("30元");
				typeOption.add("50元");
				typeOption.add("100元");
				break;
			case 6:
				typeOption.add("10元");
				typeOption.add("20元");
				typeOption.add("30元");
				typeOption.add("50元");
				typeOption.add("100元");
				typeOption.add("200元");
				break;
			default:
				break;
			}
			// setMaxEms sizes the fields' width in ems from the same lengths; it does not limit
			// how many characters can be typed.
			cardNumberInput.setMaxEms(cardNumberMinLength);
			cardPassInput.setMaxEms(cardPassMinLength);
		}
	}

	/**
	 * Shown after a successful card payment when payMode is 12; it only informs, and its button
	 * just closes it.
	 */
	public final void showChargeSuccess() {
		MyDialogContentView contentView = new MyDialogContentView(context);
		contentView.setTitle(ResourceUtil2.getStringId("pay_title"));
		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"), null);
		TextView msgTv = (TextView) contentLayout.findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_content"));
		msgTv.setText("充值蚂蚁币成功，请到用户中心查看蚂蚁币余额");
		msgTv.setVisibility(View.VISIBLE);
		contentView.addView(contentLayout);
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		tipDialog = DialogFactory2.createDialog(context, contentView);
		contentView.setButton_2(ResourceUtil2.getStringId("Ensure"),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						tipDialog.dismiss();

					}
				});
		int screenWidth = PaymentScreenUtil.getScreenWidth(context);
		int height = PaymentScreenUtil.getScreenHeight(context);
		int width = (int) (screenWidth * 0.8);
		// In landscape, where height is less than width, the dialog is half the width: 1920 by
		// 1080 gives 960 px instead of 1536.
		if (height < screenWidth)
			width = (int) (screenWidth * 0.5);
		Window dialogWindow = tipDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.y = 0; // 设置窗口距离垂直中心的高度为0像素
		params.width = width;
		dialogWindow.setAttributes(params);
		// Touches outside the dialog do not close it, so the button is the intended way out.
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.show();
	}

	/**
	 * Shown when the card value exceeds PRODUCT_PRICE and payMode is 11; its only button closes it
	 * and posts 10, which runs requestOrder.
	 */
	public final void showPriceExceedDialog() {
		MyDialogContentView contentView = new MyDialogContentView(context);
		contentView.setTitle(ResourceUtil2.getStringId("pay_title"));
		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(
				ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"),
				null);
		TextView tipMsgTv = (TextView) contentLayout
				.findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_content"));
		// 提示信息
		String msg = "您选择的充值卡金额高于商品金额，充值完成后剩余金额会转换为蚂蚁币，方便下次直接充值";
		tipMsgTv.setText(msg);
		tipMsgTv.setVisibility(View.VISIBLE);
		contentView.addView(contentLayout);
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		tipDialog = DialogFactory2.createDialog(context, contentView);
		contentView.setButton_2(ResourceUtil2.getStringId("Ensure"),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						tipDialog.dismiss();
						// Posting queues requestOrder on the handler rather than running it inside
						// this click callback.
						postMessage(10);

					}
				});
		// This dialog always uses 80% width, unlike the other two tip dialogs, which narrow in
		// landscape.
		int width = (int) (PaymentScreenUtil.getScreenWidth(context) * 0.8);
		Window dialogWindow = tipDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.y = 0; // 设置窗口距离垂直中心的高度为0像素
		params.width = width;
		dialogWindow.setAttributes(params);
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.show();
	}

	/**
	 * Shown when the card value is below PRODUCT_PRICE and payMode is 12; Cancel just closes it
	 * with nothing sent, and Ensure posts 10 to start the order.
	 */
	public final void showPriceShortDialog() {
		MyDialogContentView contentView = new MyDialogContentView(context);
		contentView.setTitle(ResourceUtil2.getStringId("pay_title"));
		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(
				ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"),
				null);
		TextView tipMsgTv = (TextView) contentLayout
				.findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_content"));
		// 提示信息
		String msg = "充值卡面值不足以购买道具，将直接转换为蚂蚁币，供下次购买行为(转换为蚂蚁币需要扣除5%手续费)";
		tipMsgTv.setText(msg);
		tipMsgTv.setVisibility(View.VISIBLE);
		contentView.addView(contentLayout);
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		tipDialog = DialogFactory2.createDialog(context, contentView);
		contentView.setButton_1(ResourceUtil2.getStringId("Cancel"),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						tipDialog.dismiss();
						
					}
				});
		contentView.setButton_2(ResourceUtil2.getStringId("Ensure"),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						tipDialog.dismiss();
						postMessage(10);

					}
				});
		int screenWidth = PaymentScreenUtil.getScreenWidth(context);
		int height = PaymentScreenUtil.getScreenHeight(context);
		int width = (int) (screenWidth * 0.8);
		
		if (height < screenWidth)
			width = (int) (screenWidth * 0.5);
		Window dialogWindow = tipDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.y = 0; // 设置窗口距离垂直中心的高度为0像素
		params.width = width;
		dialogWindow.setAttributes(params);
		tipDialog.setCanceledOnTouchOutside(false);//对话框的外围区域是不是拦截事件，
		tipDialog.show();
	}
	//===============================输入框的监听事件=============================================
	/**
	 * 焦点变化时事件
	 */
	@Override
	public void onFocusChange(View viewId, boolean hasFocus) {
		// Clears the hint while a field has focus and restores it when focus leaves, keeping the
		// hint from showing under typed text.
		if (viewId == cardNumberInput) {// 如果是卡号输入框聚焦
			if (hasFocus) {// 如果获得焦点
				cardNumberInput.setHint("");
			} else {
				cardNumberInput.setHint("请输入充值卡序列号");
			}
		} else if (viewId == cardPassInput) {// 如果密码输入框聚焦
			if (hasFocus) {// 如果获得焦点
				cardPassInput.setHint("");
			} else {
				cardPassInput.setHint("请输入充值卡密码");
			}
		}
	}
	/**
	 * 输入法按键事件
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action on the number field moves focus on to the password field.
		if (v == cardNumberInput) {
			PaymentLog.getInstance().d("卡号");
			cardPassInput.setFocusable(true);
			cardPassInput.setFocusableInTouchMode(true);
			cardPassInput.requestFocus();
		} else if (v == cardPassInput) {
			// Only the Done action on the password field submits, following the same path as the
			// pay button.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (validateCardInput()) {
					double cardPrice = Double.valueOf(this.cardPrice);
					double productPrice = Double.valueOf(PaymentConstants.PRODUCT_PRICE);
					// A 50.00 card against a product priced 30 gives payMode 11 and the surplus
					// dialog, and 10.00 against 30 gives 12; equal values skip the dialogs and
					// order at once.
					if(cardPrice > productPrice){
						payMode = 11;
						showPriceExceedDialog();
					}else if(cardPrice < productPrice){
						payMode = 12;
						showPriceShortDialog();
					}else{
						//充值卡金额与商品金额正好相等的时候直接进行充值
						payMode = 1;
						requestOrder();
					}
				}
			}
		}
		// Returning true consumes the action, so the keyboard's default handling for it does not
		// run.
		return true;
	}

	/**
	 * Single click listener for all registered views, told apart by identity; the input fields
	 * reach it too but match no branch.
	 */
	public class ClickHandler implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(v == priceContent){
				// Face values depend on the card type, so the price dialog is refused until
				// selectCardType has run.
				if(selectedType == -1){//如果未选择充值卡类型
					Toast.makeText(getContext(), "请先选择充值卡类型。",Toast.LENGTH_SHORT).show();
					return;
				}
				showPriceDialog();
				
			}else if (v == typeContent) {
				showTypeDialog();
			}else if(v == priceChoiceIcon){
				if(selectedType == -1){//如果未选择充值卡类型
					Toast.makeText(getContext(), "请先选择充值卡类型。",Toast.LENGTH_SHORT).show();
					return;
				}
				showPriceDialog();
			}else if (v == typeChoiceIcon) {//点击下拉按钮
				showTypeDialog();
			}else if (v == payButton) {
				if (validateCardInput()) {
					// The qualified field name is needed because the local double cardPrice
					// shadows the String field.
					double cardPrice = Double.valueOf(PrepaidCardLayout.this.cardPrice);
					double productPrice = Double.valueOf(PaymentConstants.PRODUCT_PRICE);
					if(cardPrice > productPrice){
						payMode = 11;
						showPriceExceedDialog();
					}else if(cardPrice < productPrice){
						payMode = 12;
						showPriceShortDialog();
					}else{
						// payMode is static, so its last value is shared by every instance and
						// read later by case 4 in MessageHandler.
						payMode = 1;
						requestOrder();
					}
				}
		   }
		}
	}
	
}
