/*
 * Runs a card payment screen: it reads a card number, password and amount from a layout, validates
 * them, compares the amount with the global product price and sends the card to a payment server.
 * The pay button, the Done action on the password field and the confirm buttons of the two price
 * dialogs all lead to submitCard, either directly or through handler message 2. submitCard asks
 * the server for an order; on success, message 0 starts pollPayResult on a pool thread, which
 * queries the result with growing delays. Every network callback reports back by sending a message
 * to MessageHandler, which restores the button, broadcasts the outcome and may credit surplus
 * coins. The global PaymentConstants fields (order id, price, pay type) are read and written along
 * this path.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.DialogFactory2;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.ResourceUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** 骏网一卡通充值界面
 * 功能：充值界面的初始化，事件处理。
 */
public class JunNetCardLayout extends FrameLayout implements View.OnFocusChangeListener,
                                                     TextView.OnEditorActionListener{

	/***************** UI部分 **********************/
	public RelativeLayout rootView = null;				//根View
	public EditText cardNumberInput = null;	  			//充值卡号输入框
	public EditText cardPasswordInput = null;			//充值卡密码输入框
	public EditText cardPriceInput = null;				//充值卡金额输入框
	public Button payButton = null;						//支付按钮

	/**
	 * Shared by the three show*Dialog methods: each dismisses the one currently showing before
	 * replacing it, and each button listener dismisses whatever dialog this field holds when
	 * clicked.
	 */
	public Dialog dialog = null;				//可复用的dialog
	/****************************************************/
	
	/***************** 逻辑处理部分 **********************/
	
	/**卡号与密码的长度*/
	public int cardNumberLength = 16;							
	/**
	 * checkInput compares both lengths with the trimmed input, so a card number or password is
	 * accepted only with exactly 16 digits.
	 */
	public int cardPasswordLength = 16;							
	/**
	 * 进度条加载提示框
	 */
	public ProgressDialog progressDialog = null;
	/*
	 * 骏网一卡通支付相关数据
	 */
	public String cardNumber = ""; 	// 充值卡卡号
	public String cardPassword = ""; 	// 充值卡密码
	/**
	 * checkInput overwrites these three fields from the inputs on every call, and submitCard,
	 * pollPayResult and refundSurplusToMayiCoin read them later; cardPrice has passed
	 * Double.parseDouble by then.
	 */
	public String cardPrice = "0.0"; 		// 充值卡金额
	/**
	 * 充值卡面值与商品金额的比较结果：16--面值高于商品金额，17--面值低于商品金额
	 */
	public static int pendingAction = 1;
	/**
	 * 查询/轮询操作支付结果--次数
	 */
	public int retryCount = 0;
	/*******************************************************************/
	/*************android必须值********************************/
	// Context
	public Context context = null;
	// Handler
	public Handler handler = null;
	/**
	 * Flipped by a long press on the pay button, which shows the new value in a toast.
	 */
	public boolean testMode = false;	
	/**
	 * A single listener instance, so submitCard can detach it from payButton and the handler can
	 * reattach the same object once a result arrives.
	 */
	public OnClickListener clickListener= new ClickListener();
	
	/**
	 * 支付发送消息
	 */
	public void sendMessageWhat(int what){
		// Sends a message that carries only a code; this class sends code 0 (start polling) and
		// code 2 (submit after a dialog) this way.
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}
	/**
	 * 构造函数
	 */
	public JunNetCardLayout(Context context) {
		super(context);
		this.context = context;
		// The handler is created on the constructing thread's looper before any listener is bound,
		// because every network callback posts its result to it.
		this.handler = new MessageHandler();
		// initViews must run first, because bindListeners dereferences the input and button fields
		// that initViews fills.
		initViews();
		bindListeners();
	}

	/**
	 * 初始化UI
	 */
	public final void initViews() {
		// 加载布局文件
		rootView = (RelativeLayout) LayoutInflater.from(context)
											.inflate(
													ResourceUtil2.getLayoutId("paycenter_layout_junnet_card"),
													null);
		
		// The layout was inflated with a null parent, so these match-parent params replace its own
		// root params.
		addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 获取输入框和按钮的控件引用
		cardNumberInput = (EditText) rootView.findViewById(ResourceUtil2.getViewId("et_junnet_card_number"));
		cardPasswordInput = (EditText) rootView.findViewById(ResourceUtil2.getViewId("et_junnet_card_pass"));
		cardPriceInput = (EditText) rootView.findViewById(ResourceUtil2.getViewId("et_junnet_card_price"));
		payButton = (Button) rootView.findViewById(ResourceUtil2.getViewId("btn_goto_pay_junnet_card"));
	}

	/**
	 * 初始化监听器
	 */
	public final void bindListeners() {
		// Only the number and password fields get click, focus and editor callbacks; the amount
		// field is read only inside checkInput.
		cardNumberInput.setOnClickListener(clickListener);
		cardPasswordInput.setOnClickListener(clickListener);
		cardNumberInput.setOnFocusChangeListener(this);
		cardPasswordInput.setOnFocusChangeListener(this);
		cardNumberInput.setOnEditorActionListener(this);
		cardPasswordInput.setOnEditorActionListener(this);
		payButton.setOnClickListener(clickListener);

		payButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				testMode = !testMode;
				Toast.makeText(getContext(), "充值是否是测试模式：" + testMode, Toast.LENGTH_SHORT).show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

	}
	
	/*
	 * 监听卡号和密码输入框的按键事件
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		// An action from the number field keeps focus on that field rather than moving it on.
		if(textView == cardNumberInput){
			PaymentLog.getInstance().d("卡号");
			cardNumberInput.setFocusable(true);
			cardNumberInput.setFocusableInTouchMode(true);
			cardNumberInput.requestFocus();
		}else if(textView == cardPasswordInput){
	
			// Only Done on the password field can submit; other actions from it are swallowed by
			// the true return below.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				
				if (checkInput()) {
					/**处理商品面值与支付商品金额的差异问题*/
					if(Double.valueOf(cardPrice) < Double.valueOf(PaymentConstants.PRODUCT_PRICE)){//单独判断
						pendingAction = 17;
						showInsufficientDialog();
					}else if(Double.valueOf(cardPrice) > Double.valueOf(PaymentConstants.PRODUCT_PRICE)){
						pendingAction = 16;
						showOverDialog();
					}else{
						submitCard(cardPrice, cardNumber, cardPassword);
					}
				}
				
			}
		}
		
		// Returning true marks every action on these two fields as handled, so the keyboard's
		// default handling does not run for them.
		return true;
	}

	/**
	 * 验证输入是否合法
	 * @return true--输入正确，false--输入错误
	 */
	public final boolean checkInput() {
		// The checks stop at the first failure and show its toast; flag stays true only if every
		// check passes.
		boolean flag = true;
		this.cardNumber = cardNumberInput.getText().toString();
		this.cardPassword = cardPasswordInput.getText().toString();
		this.cardPrice = cardPriceInput.getText().toString();
		try{
			//判断用户输入的金额 如果是 null ,"" , "0.00"
			if (this.cardPrice == null || this.cardPrice.equals("") || this.cardPrice.equals("0.00")) {
				Toast.makeText(getContext(), "请输入充值金额。", Toast.LENGTH_SHORT).show();
				flag = false;
			}else{//输入正确
				// 金额不是数字（如单独的小数点）时抛出异常，由下面的 catch 提示重新输入
				Double.parseDouble(this.cardPrice);
				
				//判断用户输入的 充值卡号和密码不能是 null ,""		
				if (this.cardNumber == null || this.cardNumber.trim().equals("") ) {
					Toast.makeText(getContext(), "充值卡卡号不能为空。", Toast.LENGTH_SHORT).show();
					flag = false;
				}else if(this.cardPassword == null || this.cardPassword.trim().equals("") ){
					Toast.makeText(getContext(), "充值卡密码不能为空。", Toast.LENGTH_SHORT).show();
					flag = false;
				}else{
					//判断用户输入的 充值卡号和密码只能是数字
					Pattern p = Pattern.compile("^[0-9]*$");
					Matcher mCardNumber = p.matcher(this.cardNumber);
					Matcher mCardPassword = p.matcher(this.cardPassword);
					boolean hasCardNumber = mCardNumber.matches();
					boolean hasCardPassword = mCardPassword.matches();
					
					if(hasCardNumber && hasCardPassword){//成功判断卡号密码是否满足长度要求
						
						// For example, a 15-digit number fails here even when the password is a
						// valid 16 digits.
						if(this.cardNumber.trim().length() != cardNumberLength){
							Toast.makeText(getContext(), "充值卡卡号输入错误，请检查卡号重新输入", Toast.LENGTH_SHORT).show();
							flag = false;
						}else if(this.cardPassword.trim().length() !=  cardPasswordLength){
							Toast.makeText(getContext(), "充值卡密码输入错误，请检查密码重新输入", Toast.LENGTH_SHORT).show();
							flag = false;
						}	
						
					}else{
						Toast.makeText(getContext(), "充值卡卡号和密码都必须为数字。", Toast.LENGTH_SHORT).show();
						flag = false;
					}
					

				}
			}
		}catch(Exception e){
			// Reached when the amount does not parse as a number, such as a lone ".".
			flag = false;
			Toast.makeText(getContext(), "请重新输入充值卡相关信息", Toast.LENGTH_SHORT).show();
		}
		
		return flag;
	}

	@Override
	public void onFocusChange(View view, boolean hasFoucus) {
		// A field's hint is cleared while it has focus and restored when it loses focus.
		if (view == cardNumberInput) {
			if (hasFoucus) {
				cardNumberInput.setHint("");
			} else {
				cardNumberInput.setHint("请输入充值卡序列号");
			}
		} else if (view == cardPasswordInput) {
			if (hasFoucus) {
				cardPasswordInput.setHint("");
			} else {
				cardPasswordInput.setHint("请输入充值卡密码");
			}
		}
	}
	/**
	 * 网络接口
	 * @param cardPrice
	 * @param cardNumber
	 * @param cardPassword
	 */
	public void submitCard(String cardPrice, String cardNumber, String cardPassword) {
		PaymentLog.getInstance().d("showJunnet");
		// The global pay type is written before the device info is built, so this request and the
		// later polls both send type 12.
		PaymentConstants.MMY_PAY_TYPE = "12";

		// Detaching the click listener blocks a second submission until handler case 1, 4, 5 or 6
		// reattaches it.
		payButton.setOnClickListener(null);
		progressDialog = ProgressDialog.show(context, "请稍候", "正在提交支付...");
		String mmyinfo = PaymentDevice.getMMYDeviceInfo(context,PaymentConstants.ORDER_ID,PaymentConstants.MMY_PAY_TYPE, PaymentConstants.PRODUCT_NAME,
				PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC,null);
		// Keys and values are parallel arrays matched by index; from this class, the price
		// argument is always the cardPrice field.
		String[] nameValuePairKey = new String[]{"mobileinfo","cardMoney","cardNumber","cardPassword"};
		String[] nameValuePairValue = new String[] { mmyinfo, cardPrice, cardNumber, cardPassword };
		
		RequestFactory.createRequestFactory().request(context, PaymentServerInterface.PELVODEX_REQUEST_ORDER_JUNNET, nameValuePairKey, nameValuePairValue, new ResponseCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if(obj!=null){
					String responseJson = (String)obj;
					try {
						JSONObject json = new JSONObject(responseJson);
						// A reply without status, or with status 1 but no order_id, throws
						// JSONException, which the catch turns into a message-1 failure.
						String status = json.getString("status");
						Message message;
						if (status.equals("1")) {
							PaymentConstants.ORDER_ID = json.getString("order_id");
							PaymentLog.getInstance().d("orderId=" + PaymentConstants.ORDER_ID);
							if(PaymentConstants.ORDER_ID == null || PaymentConstants.ORDER_ID.equals("")){//没有拿到订单号
								message = Message.obtain();
								message.obj = "获取订单失败，请稍候再试。";
								message.what = 1;
								handler.sendMessage(message);
							}else{
								//开始请求订单支付状态
								retryCount = 0;
								// The counter is reset before polling so pollPayResult gets its
								// full five attempts.
								sendMessageWhat(0);
							}
							
						} else {// 订单号获取失败
							message = Message.obtain();
							// The server's own text is appended to the failure toast in handler
							// case 1.
							message.obj = json.getString("message");
							message.what = 1;
							handler.sendMessage(message);
						}
						
					} catch (Exception e) {
						PaymentLog.getInstance().E("JunnetCardLayout", e);
						Message message = Message.obtain();
						message.obj = "获取订单失败，请稍候再试。";
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}
			
			@Override
			public void onFail(Object obj) {
				// A transport failure gets the same generic text as a malformed reply.
				Message message = Message.obtain();
				message.obj = "获取订单失败，请稍候再试。";
				message.what = 1;
				handler.sendMessage(message);
			}
		});
		
		

	}
	/***********************************************弹框***************************************/
	/**
	 * 面值不足以购买时的弹框
	 */
	public final void showInsufficientDialog(){
		// Each call builds a fresh content view and a new dialog around it.
		MyDialogContentView dialogView = new MyDialogContentView(context);
		dialogView.setTitle(ResourceUtil2.getStringId("pay_title"));
		LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"), null);

		// 设置dialog内容
		TextView message = (TextView) mainLayout.findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_content"));
		message.setText("充值卡面值不足以购买道具，将直接转换为蚂蚁币，供下次购买行为(转换为蚂蚁币需要扣除20%手续费)");
		message.setVisibility(View.VISIBLE);//设置显示

		dialogView.addView(mainLayout);
		
		// 如果dialog显示了，则dismiss
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss(); 
		}
		dialog = DialogFactory2.createDialog(context, dialogView);
		
		dialogView.setButton_1(ResourceUtil2.getStringId("Cancel"), new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; pendingAction stays at 17, but nothing is
				// submitted.
				dialog.dismiss();
				
			}
		});
		
		
		dialogView.setButton_2(ResourceUtil2.getStringId("Ensure"), new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm goes through handler message 2, which calls submitCard with the fields
				// stored by the last checkInput.
				dialog.dismiss();
				//开始支付
				sendMessageWhat(2);
			}
		});
		
		//自适应屏幕尺寸
		int screenW = PaymentScreenUtil.getScreenWidth(context); // 屏幕宽度（像素）
		int screenH = PaymentScreenUtil.getScreenHeight(context);
		// On a 1080x1920 portrait screen this gives 864 px; on a 1920x1080 landscape screen the
		// branch below narrows it to 960 px.
		int dialogWidth =(int) (screenW * 0.8); // 设置宽度
        if (screenH < screenW)
        {
            dialogWidth = (int) (screenW * 0.5);
        }
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		params.y = 0;
		params.width = dialogWidth;
		window.setAttributes(params);
		// With outside taps disabled, the dialog closes only through its own buttons or the back
		// key.
		dialog.setCanceledOnTouchOutside(false);//点击外面不可取消！！！
		dialog.show();
		
		
	}
	/**
	 * 充值蚂蚁币成功时的弹框
	 */
	public final void showSuccessDialog(){
		MyDialogContentView dialogView = new MyDialogContentView(context);
		dialogView.setTitle(ResourceUtil2.getStringId("pay_title"));
		LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"), null);

		// 设置dialog内容
		TextView message = (TextView) mainLayout.findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_content"));
		// Shown from handler case 4 when pendingAction is 17.
		message.setText("充值蚂蚁币成功，请到用户中心查看蚂蚁币余额");
		message.setVisibility(View.VISIBLE);//设置显示

		dialogView.addView(mainLayout);
		
		// 如果dialog显示了，则dismiss
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss(); 
		}
		dialog = DialogFactory2.createDialog(context, dialogView);
		
		// This dialog has only a confirm button, which just closes it.
		dialogView.setButton_2(ResourceUtil2.getStringId("Ensure"), new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		//自适应屏幕尺寸
		int screenW = PaymentScreenUtil.getScreenWidth(context); // 屏幕宽度（像素）
		int screenH = PaymentScreenUtil.getScreenHeight(context);
		int dialogWidth =(int) (screenW * 0.8); // 设置宽度
        if (screenH < screenW)
        {
            dialogWidth = (int) (screenW * 0.5);
        }
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		params.y = 0;
		params.width = dialogWidth;
		window.setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);//点击外面不可取消！！！
		dialog.show();
		
		
	}
	/**
	 * 面值超出时的弹框
	 */
	public final void showOverDialog(){
		MyDialogContentView dialogView = new MyDialogContentView(context);
		dialogView.setTitle(ResourceUtil2.getStringId("pay_title"));
		LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"), null);

		// 设置dialog内容
		TextView message = (TextView) mainLayout.findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_content"));
		message.setText("您选择的充值卡金额高于商品金额，充值完成后剩余金额会转换为蚂蚁币，方便下次直接充值");
		message.setVisibility(View.VISIBLE);//设置显示

		dialogView.addView(mainLayout);
		
		// 如果dialog显示了，则dismiss
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss(); 
		}
		dialog = DialogFactory2.createDialog(context, dialogView);
		
		dialogView.setButton_2(ResourceUtil2.getStringId("Ensure"), new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//开始支付
				sendMessageWhat(2);
			}
		});
		
		//自适应屏幕尺寸
		int screenW = PaymentScreenUtil.getScreenWidth(context); // 屏幕宽度（像素）
		// This dialog has no landscape branch, so a 1920 px wide screen gets a 1536 px dialog.
		int dialogWidth =(int) (screenW * 0.8); // 设置宽度
      
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		params.y = 0;
		params.width = dialogWidth;
		window.setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);//点击外面不可取消！！！
		dialog.show();
		
		
	}
	/**********************************************************************************/
	/****************************************线程业务逻辑********************************************/
	/**
	 * 网络接口获知最终支付结果
	 * 最多请求5次，第一次请求时间为2s之后计次为0, 第二次为4s后算作次数为1， 第三次为6s后算作次数为2，，，，
	 */
	public final void pollPayResult(){
		// retryCount is the attempt index: values 0 to 4 query the server, and 5 ends in the
		// failure message below.
		if ( this.retryCount < 5 ) {
			// The index is copied before the request so the delay and log use this attempt's value
			// even after a callback increments the field.
			final int runCount = retryCount;
			PaymentLog.getInstance().d("请求JunnetCardLayout index:" + runCount);
			
			try {
				// The delay grows with each attempt: 2, 4, 6, 8 and 10 s, so five failed attempts
				// wait 30 s in total. The sleep blocks the calling thread: the first call comes
				// from the pool task in case 0, and later calls run on whatever thread delivers
				// the response callback.
				Thread.sleep(1000 * (runCount + 1) * 2);
			} catch (InterruptedException e) {
				PaymentLog.getInstance().E("JunnetCardLayout", e);
			}
			// Reads back the order id and pay type that submitCard stored globally.
			String mmyinfo = PaymentDevice.getMMYDeviceInfo(context, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
					PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC, "");
			String requestUrl = "http://pay.example/payment/jnet/return_data.php";
			String[] nvKey = new String[] { "mobileinfo", "test", "cardPrice" };
			// The amount sent is the cardPrice field from the last checkInput.
			String[] nvValue = new String[] { mmyinfo, "0", this.cardPrice };
			RequestFactory.createRequestFactory().request(context, requestUrl, nvKey, nvValue, new ResponseCallBack() {
				
				@Override
				public void onSuccess(Object obj) {
					boolean isValid = true;
					try {
						String payResult = (String) obj;
						PaymentLog.getInstance().d("服务器返回这笔订单的最终支付情况 ------" + payResult);
						// An empty body is treated like a transport failure and retried, not
						// reported.
						if (payResult == null || payResult.equals("") || payResult.trim().length() <= 0) {
							isValid = false;
							throw new Exception("服务器返回数据 payResult:" + payResult);
						}
						JSONObject resultJson = new JSONObject(payResult);
						String payState = resultJson.getString("status");
						Message message;
						// Any parsed status ends polling: 1 sends 4, 0 sends 5 with the server's
						// message, and any other value sends 5 with a fixed text. Only exceptions
						// and onFail lead to another attempt.
						if (payState.equals("1")) { // 成功
							PaymentLog.getInstance().d("支付方式" + PaymentConstants.MMY_PAY_TYPE + ",订单号："
									+ PaymentConstants.ORDER_ID + "支付成功 status:" + payState);
							message = Message.obtain();
							message.what = 4;
							handler.sendMessage(message);
						} else if (payState.equals("0")) {
							message = Message.obtain();
							message.what = 5;// 实际支付失败
							message.obj = resultJson.getString("message");
							handler.sendMessage(message);
						} else {
							message = Message.obtain();
							message.what = 5;// 实际支付失败
							message.obj = "支付失败~";
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						isValid = false;
						PaymentLog.getInstance().E("JunnetCardLayout", e);
					}
					if (!isValid) {
						// 这次请求没有成功，进行下一轮重试
						retryCount++;
						// The recursion is bounded because each failed attempt raises retryCount
						// toward the limit of five.
						pollPayResult();
					}
				}
				
				@Override
				public void onFail(Object obj) {
					
					// 这次请求没有成功，进行下一轮重试
					retryCount++;
					pollPayResult();
				}
			});
			
			
		} else {
			// 没请求到就是失败了。
			retryCount = 0;
			// The counter is reset here as well so a later poll cycle starts from attempt 0.
			PaymentLog.getInstance().d("骏网卡实际支付失败");
			Message message = Message.obtain();
			message.what = 5; // 实际支付失败
			message.obj = "骏网卡支付失败，请稍后再试";
			handler.sendMessage(message);
		}
	}
	/****************************************点击业务逻辑********************************************/
	public class ClickListener implements OnClickListener{

		@Override
		public void onClick(View view) {
			if(view == payButton){
				// Same validation and price comparison as the Done action on the password field;
				// handler case 4 reads the static pendingAction set here after payment succeeds.
				if(checkInput()){
					/**处理商品面值与支付商品金额的差异问题*/
					if(Double.valueOf(cardPrice) < Double.valueOf(PaymentConstants.PRODUCT_PRICE)){//单独判断
						pendingAction = 17;
						showInsufficientDialog();
					}else if(Double.valueOf(cardPrice) > Double.valueOf(PaymentConstants.PRODUCT_PRICE)){
						pendingAction = 16;
						showOverDialog();
					}else{
						submitCard(cardPrice, cardNumber, cardPassword);
					}
					
				}
			}
		}
		
	}
	/**********************************************Handler***************************************/
	public class MessageHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				// Message 0 comes from submitCard once an order id is stored.
				case 0:
					// pollPayResult sleeps before each query, so it runs on a pool thread.
					PaymentThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							pollPayResult();
						}
					});
					break;
				case 1: // 获取订单失败
					// Case 1 covers every order-request failure: it restores the button and closes
					// the progress dialog so the user can try again.
					payButton.setOnClickListener(clickListener);

					dismissProgressDialog();
					String errorMessage = null;
					if (msg.obj != null) {
						errorMessage = (String) msg.obj;
					}
					if (errorMessage != null) {
						Toast.makeText(getContext(), "获取订单失败，请稍后再试,错误原因：" + errorMessage, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getContext(), "获取订单失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
					PaymentLog.getInstance().d(msg.what + "获取订单失败");
					break;
				case 2:
					// Reached from either confirm dialog; it submits with the fields stored by the
					// last checkInput.
					submitCard(cardPrice, cardNumber, cardPassword);
					break;

				case 4:// 实际支付成功
					dismissProgressDialog();
					payButton.setOnClickListener(clickListener);
					/**
					 * 进行蚂蚁币兑换
					 */
					if(PaymentConstants.MMY_IS_UCENTER_PAY){//仅仅在中心充值时 才会兑换蚂蚁币
						// 16 (card above price) credits the surplus as coins, and 17 (card below
						// price) only shows the success dialog; any other value, or a payment
						// outside the user center, adds nothing.
						if(pendingAction == 16 ){
							//兑换蚂蚁币
							refundSurplusToMayiCoin();
						}else if(pendingAction == 17 ){
							//提示充值蚂蚁币成功
							showSuccessDialog();
						}
					}
					PaymentLog.getInstance().d("支付成功");
					// The success broadcast is sent whether or not the coin step ran, and
					// useMayiCoin is false for this screen.
					Intent intent = new Intent();
					intent.setAction("com.pelvodex.payment.pay.junnet");
					intent.putExtra("payState", "success");
					intent.putExtra("orderId", PaymentConstants.ORDER_ID);
					intent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
					intent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
					intent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
					intent.putExtra("useMayiCoin", false);
					context.sendBroadcast(intent);
					break;
				case 5: // 实际支付失败
					payButton.setOnClickListener(clickListener);
					dismissProgressDialog();
					Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
					Intent junnet = new Intent();
					junnet.setAction("com.pelvodex.payment.pay.junnet");
					junnet.putExtra("orderId", PaymentConstants.ORDER_ID);
					junnet.putExtra("payState", "failed");
					// Every case-5 message sent in this class carries a non-null string; an
					// exception here would be caught and logged below.
					junnet.putExtra("payFailedMsg", msg.obj.toString());
					context.sendBroadcast(junnet);
					PaymentLog.getInstance().d(msg.what + "支付失败，失败原因：" + msg.obj);
					break;
				case 6:// 服务器无响应
					payButton.setOnClickListener(clickListener);
					dismissProgressDialog();
					Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
					PaymentLog.getInstance().d(msg.what + "支付失败，失败原因：服务器无法连接或无返回数据");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// An exception in any case is logged and swallowed, so it does not escape
				// handleMessage.
				PaymentLog.getInstance().E("PrepaidCardLayout", e);
			}
		}
		
		public final void refundSurplusToMayiCoin(){
			/*
			 * 蚂蚁币计算：充值金额 - 商品金额
			 */
			final double refund = (Double.valueOf(cardPrice).doubleValue() - Double.valueOf(PaymentConstants.PRODUCT_PRICE).doubleValue());
			/*
			 * 支付成功回调充值蚂蚁币接口
			 */
			AccountFactory.createFactory(context)
			.addMayiCoint(PaymentConstants.NOW_LOGIN_USER.getUid(), String.valueOf(refund), PaymentConstants.ORDER_ID,
					new ResponseCallBack() {
						@Override
						public void onSuccess(Object obj) {
							try {
								if(obj != null){
									// The callback result is cast to Double; any other type
									// throws, and the catch reports it as code 18.
									Double maYiCoin = (Double) obj;
									String refundAfter = String.valueOf(maYiCoin.doubleValue());
									//更新内存中的蚂蚁币
									PaymentConstants.NOW_LOGIN_USER.setMaYiCoin(refundAfter);
									PaymentLog.getInstance().d("蚂蚁币充值成功，剩余蚂蚁币:" + refundAfter);
									handler.sendEmptyMessage(17);
								}else{//服务器返回充值失败信息
									handler.sendEmptyMessage(18);
								}
							} catch (Exception e) {
								PaymentLog.getInstance().E("PrepaidCardLayout", e);
								handler.sendEmptyMessage(18);
							}
							
						}
						@Override
						public void onFail(Object obj) {
							PaymentLog.getInstance().d("蚂蚁币充值失败:" + (String) obj);
							handler.sendEmptyMessage(18);
						}
					});
		}
		public final void dismissProgressDialog() {
			// The field is set to null after dismissing, so calls from several handler cases have
			// no further effect.
			if (progressDialog != null && progressDialog.isShowing()) {// 取消 充值进度条
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		
	}

}
