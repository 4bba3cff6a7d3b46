/*
 * Shows a discounted price and runs an Alipay payment for the order held in PaymentConstants.
 * onCreate lays out the views and asks the server for the discounted price, which reaches the text
 * views through priceHandler. A pay-button click asks the same endpoint for an order id, partner,
 * seller and RSA keys and stores them in PaymentConstants. It then builds and signs the order
 * string and hands it to MobileSecurePayer. Every outcome is posted as a numbered message to
 * ResultHandler, which restores the pay button, closes the progress dialog, verifies the result
 * signature and broadcasts the payment outcome.
 */
package com.pelvodex.paymentpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelvodex.DialogUtil;
import com.pelvodex.KeyUtil;
import com.pelvodex.MobileSecurePayer;
import com.pelvodex.PayResult;
import com.pelvodex.ResultSignChecker;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.RsaSignUtil;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentToast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拉起支付宝支付
 */
public class GoAlipayActivity extends ZeusBaseActivity{

	/*********************************************************
	支付模块变量定义
	 *********************************************************/
	//进度条状态变量
	public ProgressDialog progressDialog = null;

	//支付宝结果返回
	public ResultHandler resultHandler = new ResultHandler();

	public Context context = null;
	public Button payButton;
	public Button closeButton;
	public TextView rebateView;//折扣
	public TextView realMoneyView;//实付金额
	/**
	 * Discounted amount from the server, set in requestPayOrder and read by buildOrderInfo for
	 * total_fee, so it stays null until that reply arrives.
	 */
	public String price;
	/**
	 * Discount figure shown with a 折 suffix; it is only displayed and never written into the order
	 * string.
	 */
	public String subsidy;


	/**
	 * 更新折扣
	 */
	public Handler priceHandler = new Handler() {
		// The network callback posts here instead of touching the views itself, so the text is set
		// on this handler's thread; an empty or missing value leaves that view's current text
		// unchanged.
		public void handleMessage(Message msg) {
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			String Repricestr = (String) map.get("price");
			String Resubsidystr = (String) map.get("subsidy");
			if(Resubsidystr!=null&&!Resubsidystr.equals("")){
				rebateView.setText(Resubsidystr + "折");
			}
			if(Repricestr!=null&&!Repricestr.equals("")){
				realMoneyView.setText(Repricestr+"元");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept so the network callbacks and ResultHandler can reach the activity; it must be set
		// before requestPayOrder runs below.
		this.context = this;
		setContentView(ResourceUtil2.getLayoutId("paycenter_activity_goalipay"));
		// initViews must come before requestPayOrder, because the price reply writes to rebateView
		// and realMoneyView, which are null until they are found.
		initViews();
		requestPayOrder();
	}

	/**
	 * 返回签名方式标识
	 *
	 * @return
	 */
	public String getSignType() {
		// Yields sign_type="RSA", which requestOrder appends after the signature.
		return "sign_type=" + '\"' + "RSA" + '\"';
	}

	/**
	 * RSA签名
	 *
	 * @param signType
	 *            签名方式标识
	 * @param content
	 *            待签名订单字符串
	 * @return
	 */
	public String signOrder(String signType, String content) {
		// signType is ignored; the content is signed with the key that requestOrder stored in
		// PaymentConstants.RSAPrivate, so this depends on an order reply having arrived first.
		return RsaSignUtil.sign(content, PaymentConstants.RSAPrivate);
	}

	/**
	 * 请求折扣后的支付金额
	 */
	public final void requestPayOrder(){
		// The device info carries the current order id and pay type from PaymentConstants; this
		// request and requestOrder call the same endpoint with the same keys.
		String deviceInfo = PaymentDevice.getMMYDeviceInfo(context,
				PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
				PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE,
				PaymentConstants.PRODUCT_DESC, null);
		// 网络请求
		String[] keys = { "mobileinfo", "isClient" };
		String[] params = { deviceInfo, "1" };
		RequestFactory.createRequestFactory().request(context,
				PaymentServerInterface.PELVODEX_REQUEST_ORDER_ALIPAY,
				keys, params,
				new ResponseCallBack() {
					@Override
					public void onSuccess(Object obj) {
						String str = (String) obj;
						System.out.println("折扣的信息 :" + str);
						// A null or empty reply does nothing at all: no toast and no status
						// message.
						if (str != null && !str.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(str);
								String status = jsonObject.getString("status");
								// Any status other than "1" reaches ResultHandler as 404, which
								// shows a failure toast and restores the pay button.
								if (!status.equals("1")) {
									sendStatus(404);
									System.out.println("返回的status != 1");
									return;
								} else {
									//获取金额
									price = jsonObject.getString("salemoney");
									subsidy = jsonObject.getString("subsidy");
									System.out.println("折扣subsidy是 :" + subsidy + ", 折扣后金额price是 :" + price);
									//获取折扣后的金额
									Message msg2 = Message.obtain();
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("price", price);
									map.put("subsidy", subsidy);
									msg2.obj = map;
									priceHandler.sendMessage(msg2);
								}
							} catch (Exception e1) {
								// A missing key makes getString throw a JSONException, which ends
								// here as status 404.
								PaymentLog.getInstance().E("异常是 :",e1);
								sendStatus(404);
							}
						}
					}

					@Override
					public void onFail(Object obj) {
						System.out.println("访问网络获取折扣价格失败...");
						Toast.makeText(context, "访问网络获取折扣价格失败...", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/*********************************************************
           初始化函数
	 *********************************************************/

	/**
	 * 初始化控件
	 */
	public final void initViews(){
		// View ids are looked up by name at runtime through ResourceUtil2, so the layout must
		// define all four of these ids.
		payButton = (Button) findViewById(ResourceUtil2.getViewId("bt_pay_goto"));
		closeButton = (Button) findViewById(ResourceUtil2.getViewId("iv_top_return2"));
		rebateView = (TextView)findViewById(ResourceUtil2.getViewId("tv_rebate"));
		realMoneyView = (TextView)findViewById(ResourceUtil2.getViewId("tv_real_money"));
		//设置监听事件
		initListeners();
	}


	/**
	 * 初始化点击支付宝的监听事件
	 */
	public final void initListeners(){
		payButton.setOnClickListener(payListener);
		closeButton.setOnClickListener(closeListener);
	}

	/*********************************************************
     	事件监听器定义
	 *********************************************************/
	//关闭按钮监听
	public View.OnClickListener closeListener = new CloseClickListener();
	public class CloseClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Leaves without sending any payment broadcast.
			finish();
		}

	}

	//支付按钮监听
	public View.OnClickListener payListener = new PayClickListener();
	public class PayClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			requestOrder();
		}
	}

	/*********************************************************
		支付宝调用函数
	 *********************************************************/

	/**
	 * 获取支付订单
	 */
	public final void requestOrder(){
		// Pay type "0" is written into the shared constants before the device info is built, so
		// the order request carries it.
		PaymentConstants.MMY_PAY_TYPE = "0";
		// Removing the listener blocks repeat clicks while the request is in flight; ResultHandler
		// puts it back on statuses 4, 5 and 404.
		payButton.setOnClickListener(null);
		// Stored so that dismissProgressDialog can close it when ResultHandler handles the status.
		progressDialog = ProgressDialog.show(GoAlipayActivity.this, "请稍候", "正在请求订单号...");
		String deviceInfo = PaymentDevice.getMMYDeviceInfo(context,
				PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
				PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE,
				PaymentConstants.PRODUCT_DESC, null);
		PaymentLog.getInstance().i("deviceInfo:" + deviceInfo);
		// 网络请求
		String[] keys = { "mobileinfo", "isClient" };
		String[] params = { deviceInfo, "1" };
				RequestFactory.createRequestFactory()
				.request(context, PaymentServerInterface.PELVODEX_REQUEST_ORDER_ALIPAY,keys, params, new ResponseCallBack() {
					@Override
					public void onSuccess(Object obj) {
						String str = (String)obj;
						if(str != null && !str.equals("")){
							try {
								JSONObject jsonObject = new JSONObject(str);
								String status = jsonObject.getString("status");
								if (!status.equals("1")) {
									//Response not success, please check it.
									if (!jsonObject.getString("message").equals(null)) {
										PaymentToast.ToastLong(context,
												jsonObject.getString("message"));
									} else {
										PaymentLog.getInstance().d("获取支付宝订单失败:" + jsonObject.toString());
									}
									// Every non-success status ends as 404, after the optional
									// toast of the server message.
									sendStatus(404);
									return;
								}else{
									//request success
									PaymentConstants.ORDER_ID= jsonObject.getString("order_id");
									jsonObject.getString("salemoney");

									System.out.println("MMYPayMain.ORDER_ID:"+PaymentConstants.ORDER_ID);
									// pay_channel_info arrives as a JSON string nested inside the
									// reply, so it is parsed a second time.
									JSONObject pay_channel_info = new JSONObject(jsonObject.getString("pay_channel_info"));
									PaymentConstants.alixPartner = pay_channel_info.getString("alixPartner");
									PaymentConstants.alixSeller = pay_channel_info.getString("alixSeller");
									String RsaClient = pay_channel_info.getString("RSAClientPrivate");
									String RsaService = pay_channel_info.getString("RSAClientPublic");
									// Both keys pass through KeyUtil.decode before they are
									// stored; RSAPrivate is the key that signOrder signs with.
									PaymentConstants.RSAPrivate = KeyUtil.decode(RsaClient);
									PaymentConstants.RSAPublic = KeyUtil.decode(RsaService);
								}
							} catch (Exception e1) {
								PaymentLog.getInstance().E("AlipayLayout",e1);
								sendStatus(404);
								return;
							}
						}
						// This is also reached after an empty reply; in that case the check sees
						// whatever partner and seller earlier requests left in PaymentConstants.
						if(!hasAlipayConfig()){
							PaymentLog.getInstance().d("缺少partner或者seller");
							sendStatus(404);
							return;
						}
						PaymentLog.getInstance().d("orderId="+PaymentConstants.ORDER_ID);
						//服务端获取订单id成功
						if(PaymentConstants.ORDER_ID!=null && !PaymentConstants.ORDER_ID.equals("")){
							// Status 4 closes the progress dialog and restores the button before
							// the payment screen is started.
							sendStatus(4);
							try {
								// start pay for this order.
								String orderInfo = buildOrderInfo();
								System.out.println("order:"+orderInfo);
								String sign = signOrder(getSignType(), orderInfo);
								// The signature is URL-encoded and then quoted into the final
								// string, which has the form orderInfo&sign="…"&sign_type="RSA".
								sign = URLEncoder.encode(sign);
								// 完整的符合支付宝参数规范的订单信息
								final String orderInfoPayInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

								// 调用支付宝支付
								MobileSecurePayer msp = new MobileSecurePayer();
								// resultHandler and 1 are handed to MobileSecurePayer;
								// ResultHandler treats message 1 as the payment result and reads a
								// Map from its obj.
								boolean bStartPay = msp.pay2(orderInfoPayInfo, resultHandler, 1, (GoAlipayActivity) context);

								if(bStartPay == true){
									// Status 3 falls to the default branch of ResultHandler, which
									// does nothing.
									sendStatus(3);
								}

								return;
							} catch (Exception e) {
								PaymentLog.getInstance().E("AlipayLayout",e);
								// Status 4 was already sent, so the dialog still closes and the
								// button comes back on this path; only payResult records the
								// failure.
								MMYInstance.payResult = false;
							}
						}else{
							// An empty order id gives status 5, which shows the network-failure
							// toast.
							sendStatus(5);
						}
					}
					@Override
					public void onFail(Object obj) {
						// Network failure clears payResult and sends status 5, which closes the
						// dialog and restores the button.
						MMYInstance.payResult = false;
						sendStatus(5);
					}
				});
	}


	/**
	 * 检测是否设置支付宝PID或SellerID
	 */
	public final boolean hasAlipayConfig()
	{
		boolean hasConfig = true;
		String partner = PaymentConstants.alixPartner;
		String seller = PaymentConstants.alixSeller;

		// Only a null or empty partner or seller fails the check; no other validation is done.
		if (partner == null || partner.length() <= 0
				|| seller == null || seller.length() <= 0)
		{
			hasConfig = false;
		}

		return hasConfig;
	}


	/**
	 * 创建支付宝订单
	 */
	public final String buildOrderInfo() {

		//合作者PID
		String sOrderInfo = "partner=" + '\"' + PaymentConstants.alixPartner + '\"';

		//收款支付宝账号
		sOrderInfo += "&";
		sOrderInfo += "seller_id=" + '\"' + PaymentConstants.alixSeller + '\"';

		//商户网站唯一订单号
		sOrderInfo += "&";
		sOrderInfo += "out_trade_no=" + '\"' + PaymentConstants.ORDER_ID + '\"';

		//商品名称
		sOrderInfo += "&";
		// Product name and description come straight from PaymentConstants and go between the
		// quotes without escaping.
		sOrderInfo += "subject=" + '\"' + PaymentConstants.PRODUCT_NAME + '\"';

		//商品详情
		sOrderInfo += "&";
		sOrderInfo += "body=" + '\"' + PaymentConstants.PRODUCT_DESC + '\"';

		//商品金额
		sOrderInfo += "&";
		// The discounted price is used unless it is "0": price "5.00" gives total_fee="5.00",
		// while price "0" falls back to PRODUCT_PRICE.
		if(!"0".equals(price)){
			sOrderInfo += "total_fee=" + '\"' + price + '\"';
		}else{
			sOrderInfo += "total_fee=" + '\"' + PaymentConstants.PRODUCT_PRICE + '\"';
		}

		//服务器异步通知页面路径
		sOrderInfo += "&";
		sOrderInfo += "notify_url=" + '\"' + "http://pay.example/payment/alipay/new_notify_url.php" + '\"';

		//服务接口名称
		sOrderInfo += "&payment_type=\"1\"&_input_charset=\"utf-8\"&service=\"mobile.securitypay.pay\"";

		sOrderInfo += "&payment_type=" + '\"' + "1" + '\"';

		sOrderInfo += "&_input_charset=\"utf-8\"";

		sOrderInfo += "&service=\"mobile.securitypay.pay\"";

		new PayTask((Activity)context);

		return sOrderInfo;
	}

	/***************************************************************************
	功能函数定义
	 **************************************************************************/

	/**
	 * 发送处理消息
	 *
	 * @param msgWhat 消息状态
	 */
	public final void sendStatus(int msgWhat){
		Message msg = new Message();
		msg.what = msgWhat;
		// Every status goes through resultHandler, so the UI work in ResultHandler runs on its
		// thread no matter which thread calls this.
		resultHandler.sendMessage(msg);
	}

	/**
	 * 取消进度条
	 */
	public final void dismissProgressDialog(){
		// Exceptions from dismiss are only logged; clearing the field makes any later call do
		// nothing.
		try {
			if(progressDialog != null && true){
				progressDialog.dismiss();
				progressDialog=null;
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("AlipayLayout",e);
		}
	}

	/*******************************************************************
	订单及支付结果处理
	 *******************************************************************/
	public class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try{
				// The result string is built before the switch for every message, including status
				// messages whose obj sendStatus leaves null.
				String result = new PayResult((Map<String, String>) msg.obj).toString();
				/**
				 * 处理消息
				 **/
				switch (msg.what) {
					//获取订单成功, 调用支付界面
					case 4:
						payButton.setOnClickListener(payListener);
						dismissProgressDialog();
						PaymentLog.getInstance().d("成功获取订单");
						return;
					//获取订单异常, 则提示
					case 5:
						payButton.setOnClickListener(payListener);
						dismissProgressDialog();
						Toast.makeText(getApplicationContext(), "获取订单失败，请检查网络连接状况",
								Toast.LENGTH_SHORT).show();
						PaymentLog.getInstance().d(msg.what+"获取订单失败");
						return;
					// Status 404 differs from status 5 only in the toast text.
					case 404:
						//获取订单异常, 则提示
						payButton.setOnClickListener(payListener);
						Toast.makeText(getApplicationContext(), "获取订单失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
						PaymentLog.getInstance().d(msg.what+"获取订单失败");
						return;
					case 1: {
						dismissProgressDialog();

						try {
							//获取当前的context
							Context context = GoAlipayActivity.this.context;

							// 获取交易状态码
							String tradeStatus = "resultStatus={";
							// Takes the text between "resultStatus={" and "};memo=": for
							// resultStatus={9000};memo=… the start index lands just past the brace
							// and tradeStatus becomes 9000. Because the search is for
							// "resultStatus=" but the skip is the length of "resultStatus={", the
							// brace must follow directly.
							int imemoStart = result.indexOf("resultStatus=");
							imemoStart += tradeStatus.length();
							int imemoEnd = result.indexOf("};memo=");
							tradeStatus = result.substring(imemoStart, imemoEnd);

							// 先验签通知
							ResultSignChecker resultChecker = new ResultSignChecker(result);
							// 返回验签结果
							int retVal = resultChecker.verifySign();
							String dialogMsg = null;
							// 验签失败
							if (retVal == 1) {
								PaymentLog.getInstance().d("验签失败");
								dialogMsg = ((Activity) context).getResources().getString(ResourceUtil2.getStringId("check_sign_failed"));
								// 提示对话框
								DialogUtil.showDialog(context, "提示", dialogMsg, android.R.drawable.ic_dialog_alert);
								return;
							} else {
								PaymentLog.getInstance().d("验签成功");
							}

							// 发送支付结果广播
							Intent intent = new Intent();
							// Receivers of this action get orderId and payState; on failure they
							// also get isCancelPay and payFailedMsg.
							intent.setAction("com.pelvodex.payment.pay.alipay");
							intent.putExtra("orderId", PaymentConstants.ORDER_ID);
							if (tradeStatus.equals("9000")){//9000:订单支付成功
								payButton.setOnClickListener(payListener);
								intent.putExtra("payState", "success");
							} else {
								// 错误信息
								dialogMsg = "支付未成功,请返回游戏界面重新下单";
								// Each known code picks its own message; any other non-9000 code
								// keeps the default message set just above.
								if (tradeStatus.equals("4000")) {
									dialogMsg = "支付宝系统异常，请稍后再试";
								} else if (tradeStatus.equals("4001")) {
									dialogMsg = "支付宝数据格式不正常，请稍后再试";
								} else if (tradeStatus.equals("4003")) {
									dialogMsg = "您的支付宝账号被冻结或者不允许支付，请确认";
								} else if (tradeStatus.equals("4005")) {
									dialogMsg = "账号绑定失败，请稍后再试";
								} else if (tradeStatus.equals("4006")) {
									dialogMsg = "订单支付失败，请稍后再试";
								} else if(tradeStatus.equals("6001")){
									intent.putExtra("payState", "failed");
									intent.putExtra("isCancelPay",true);
								}else if(tradeStatus.equals("6002")){
									dialogMsg = "网络连接出错，请检查网络稍后再试";
									intent.putExtra("payState", "failed");
									intent.putExtra("isCancelPay",true);
								}
								intent.putExtra("payState", "failed");
								intent.putExtra("isCancelPay",false);
								intent.putExtra("payFailedMsg",dialogMsg);
							}
							// The broadcast is sent through the activity context captured in
							// onCreate.
							context.sendBroadcast(intent);
						} catch (Exception e) {
							PaymentLog.getInstance().E("AlipayLayout",e);
							MMYInstance.payResult = false;
						}
					}
					return;

					default:
						break;
				}
			}catch(Exception e){
				// Any exception while handling a message, including while building the result
				// string, is only logged.
				PaymentLog.getInstance().E("AlipayLayout",e);
			}
		}
	};
}
