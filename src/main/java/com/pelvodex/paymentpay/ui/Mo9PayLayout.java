/*
 * Shows a payment panel whose button runs a three-stage payment: request an order from the server,
 * open the payment activity with the returned URL, then poll the server for the final status. The
 * network callbacks change no views themselves; they post numbered messages to PayResultHandler,
 * which shows toasts, opens the payment activity, broadcasts the outcome or starts the next status
 * query. The order id and pay type live in static PaymentConstants fields, so getMo9Order must
 * fill them before queryPayStatus reads them. retryCount and scheduleQuery together allow at most
 * five status requests in one polling sequence.
 */
package com.pelvodex.paymentpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvodex.JsonCallback;
import com.pelvodex.PayRouter;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.ResourceUtil2;

import org.json.JSONObject;

/**  
 * @ClassName: Mo9PayLayout 
 * @Description: mo9支付页面
 */
public class Mo9PayLayout extends FrameLayout {

	public RelativeLayout contentLayout = null;

	public Button payButton = null;

	/**
	 * Shown by getMo9Order and closed, then nulled, by handler cases 2, 3 and 4. Case 1 only
	 * changes its text while the payment activity runs.
	 */
	public ProgressDialog progressDialog = null;

	public Activity activity = null;

	/**
	 * Built with the no-argument Handler constructor in this view's constructor, so it is bound to
	 * the looper of the thread that creates the view. Every message code is handled on that
	 * thread.
	 */
	public PayResultHandler messageHandler = null;

	/**
	 * Filled from the order response's mo9_url field and passed to the payment activity in handler
	 * case 1.
	 */
	public String mo9Url = null;// mo9配置信息

	public Mo9PayLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		this.messageHandler = new PayResultHandler();
		initView(activity);
	}

	/**
	 * 请求mo9订单号
	 */
	private void getMo9Order() {
		// Writes the pay type into the shared constants before the device info is built. The
		// status query and its log lines reuse this same value.
		PaymentConstants.MMY_PAY_TYPE = "14";
		progressDialog = ProgressDialog.show(activity, "请稍候", "正在请求订单号...");
		String deviceInfo = PaymentDevice.getMMYDeviceInfo(activity, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE, PaymentConstants.PRODUCT_NAME,
				PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC, null);
		RequestFactory.createRequestFactory().request(activity, PaymentServerInterface.PELVODEX_REQUEST_ORDER_NEW_MO9, new String[] { "mobileinfo" }, new String[] { deviceInfo },
				new ResponseCallBack() {

					@Override
					public void onSuccess(Object response) {
						String resultData = (String) response;
						if (resultData == null || resultData.equals("")) {
							return;
						}
						PaymentLog.getInstance().d("mo9订单信息:" + resultData);
						try {
							JSONObject obj = new JSONObject(resultData);
							// Only status "1" counts as an order. Its order_id replaces the shared
							// ORDER_ID, so the later status query asks about this order.
							if (obj.getString("status").equals("1")) {// 返回订单成功
								PaymentConstants.ORDER_ID = obj.getString("order_id");
								mo9Url = obj.getString("mo9_url");
								if (PaymentConstants.ORDER_ID != null && PaymentConstants.ORDER_ID.length() > 0) {
									if (mo9Url != null) {
										// Code 1 makes the handler open the payment activity, and
										// the progress dialog stays open.
										sendMessage5(1);
									}
								}
							} else {
								String message = obj.getString("message");
								PaymentLog.getInstance().d("获取MO9订单失败:" + obj.toString());
								// The server's message becomes the reason shown in the toast for
								// handler case 2.
								sendMessageWithText(2, message);
							}
						} catch (Exception e) {
							PaymentLog.getInstance().E("NewMo9Pay", e);
							// Unparseable JSON or a missing field ends here. Code 2 without text
							// gives the generic toast.
							sendMessage5(2);
						}
					}

					@Override
					public void onFail(Object response) {
						MMYInstance.payResult = false;

						sendMessage5(2);
					}
				});
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	public final void initView(Context context) {

		contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_layout_mo9"), null);
		this.addView(contentLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		payButton = (Button) contentLayout.findViewById(ResourceUtil2.getViewId("btn_goto_pay_mo9"));

		// Must run after payButton is looked up, because the listener is set on it.
		initClickListener();
	}

	/**
	 * 设置支付按钮点击事件
	 */
	public final void initClickListener() {

		payButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMo9Order();
			}
		});

	}

	/**
	 * 查询支付状态，失败时延时重试，最多5次
	 */
	public final void queryPayStatus() {
		// Runs only from handler case 5. retryCount values 0 to 4 issue a request; at 5 it reports
		// failure instead and resets the counter.
		if (retryCount < 5) {
			PaymentLog.getInstance().d("请求mo9Layout index:" + retryCount);
			// scheduleQuery waits before each attempt on a pool thread, then sends message 5.

			String deviceInfo = PaymentDevice.getMMYDeviceInfo(activity, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE, PaymentConstants.PRODUCT_NAME,
					PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC, "");

			RequestFactory.createRequestFactory().request(activity, PaymentServerInterface.PELVODEX_REQUEST_MO9_NEW_PAY_STATUS, new String[] { "mobileinfo" },
					new String[] { deviceInfo }, new ResponseCallBack() {

						@Override
						public void onSuccess(Object response) {
							// true means this sequence is finished, either paid or failed by
							// exception. false schedules another attempt.
							boolean flag = false;
							try {
								String resultData = (String) response;
								PaymentLog.getInstance().d("服务器返回这笔订单的最终支付情况 ------" + resultData);
								// A blank or whitespace-only body is turned into an exception, so
								// it ends the sequence the same way bad JSON does.
								if (resultData == null || resultData.equals("") || resultData.trim().length() <= 0)
									throw new Exception("服务器返回数据 payResult:" + resultData);
								JSONObject obj = new JSONObject(resultData);
								String status = obj.getString("status");// 处理充值成功与失败
								if (status.equals("1")) {
									flag = true;
									String payment_result = status;
									PaymentLog.getInstance().d("支付方式" + PaymentConstants.MMY_PAY_TYPE + ",订单号：" + PaymentConstants.ORDER_ID + "支付成功 status:" + payment_result);
									Message msg = Message.obtain();
									msg.what = 3;
									// Code 3 closes the dialog and broadcasts success. No further
									// query is scheduled.
									messageHandler.sendMessage(msg);
								} else {
									flag = false;
									if (obj.has("message")) {
										String errorMsg = obj.getString("message");
										PaymentLog.getInstance().d("支付方式" + PaymentConstants.MMY_PAY_TYPE + ",订单号：" + PaymentConstants.ORDER_ID + "支付失败 原因:" + errorMsg);
									}
								}
							} catch (Exception e) {
								PaymentLog.getInstance().E("mo9Layout", e);
								PaymentLog.getInstance().d("mo9实际支付失败");
								Message msg = Message.obtain();
								msg.what = 4;
								msg.obj = "mo9支付失败，请稍后再试";
								messageHandler.sendMessage(msg);
								flag = true;
								// Reset so that the next sequence starts counting from zero.
								retryCount = 0;
							}
							// Any status other than "1", or onFail, counts as unpaid and starts the
							// next attempt. An exception ends the sequence with the failure message.
							if (!flag) {
								retryCount++;
								scheduleQuery();
							}
						}

						@Override
						public void onFail(Object response) {
							// A request failure uses up an attempt, just as an unpaid status does.
							retryCount++;
							scheduleQuery();
						}
					});
		} else {
			// Example: after five unpaid answers retryCount is 5, scheduleQuery waited 0 ms, and
			// this branch broadcasts the failure.
			retryCount = 0;
			PaymentLog.getInstance().d("mo9实际支付失败");
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = "mo9支付失败，请稍后再试";
			messageHandler.sendMessage(msg);
		}

	}

	/**
	 * Counts the status requests already answered as unpaid or failed in the current sequence.
	 * Only exhaustion or an exception resets it to 0.
	 */
	public int retryCount = 0;

	private void scheduleQuery() {
		// The wait grows by five seconds per attempt. retryCount 0 waits 5000 ms, 1 waits 10000
		// ms, and so on up to 25000 ms at 4, for 75 seconds over five waits. At 5 there is no
		// wait, because queryPayStatus will only report failure.
		final long millis = retryCount < 5 ? (retryCount + 1) * 5000 : 0;
		PaymentThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// The sleep runs on a pool thread so the handler's thread is not blocked. An
					// interrupt cuts the wait short, but the query message is still sent.
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					PaymentLog.getInstance().E("mo9Layout", e);
				}
				// Code 5 moves the query back onto the handler's thread, where queryPayStatus
				// runs.
				messageHandler.sendEmptyMessage(5);
			}
		});
	}

	/**
	 * 支付回调，形式调转页面，通过消息通知
	 */
	public JsonCallback payCallback = new JsonCallback() {

		@Override
		public void onResult(JSONObject jsonObject) {
			// Receives the payment activity's result after handler case 1 registers this callback.
			// A null result is ignored.
			if (jsonObject != null) {
				try {
					// STATUS must be present as an int, or the exception is logged and nothing
					// happens. Only 110008 starts the status query; other codes end in message 4.
					int result_code = jsonObject.getInt("STATUS");
					if (result_code == 110008)// 查询服务端支付状态
					{
						// The first wait uses the current retryCount, normally 0, so the first
						// status query follows about five seconds later.
						scheduleQuery();// 通知查询支付结果
					} else {
						sendMessageWithText(4, "mo9支付失败，请稍后再试");
					}
				} catch (Exception e) {
					PaymentLog.getInstance().E("Mo9PayLyaout", e);
				}
			}
		}
	};

	/**
	 * Posts code i with no text. Here it is used for codes 1 and 2.
	 */
	public final void sendMessage5(int i) {
		Message message = new Message();
		message.what = i;
		messageHandler.sendMessage(message);
	}

	/**
	 * 发送消息
	 * 
	 * @param i
	 *            消息类型
	 * @param msg
	 *            消息描述
	 */
	public final void sendMessageWithText(int i, String msg) {
		// Used for codes 2 and 4, whose handlers read msg.obj as the reason.
		Message message = new Message();
		message.what = i;
		message.obj = msg;
		messageHandler.sendMessage(message);
	}

	/**
	 * 关闭等待dialog
	 */
	public final void dismissProgressDialog() {
		try {
			// Several handler codes call this. Nulling the field after dismissing means a second
			// call finds nothing to close.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("AlipayLayout", e);
		}
	}

	/**
	 * 支付结果处理handler
	 * 
	 */
	public class PayResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 1:
					// The dialog stays up while the external payment runs; only its text changes.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.setMessage("正在确认支付结果");
					}
					Intent intent = new Intent();
					intent.putExtra("function_code", "mo9_pay");
					intent.putExtra("token", "");
					intent.putExtra("is_screen_horizontal", false);

					intent.putExtra("MO9OPENSDK_PAYORDER", mo9Url);
					// payCallback gets the result, and that result decides whether status polling
					// starts.
					PayRouter.startPaymentActivity(activity, intent, payCallback);
					break;
				case 2:// 获取订单失败，关闭对话框
					dismissProgressDialog();
					String errorMsg = (String) msg.obj;
					Toast toast = null;
					// A missing or blank reason, as with code 2 sent without text, gives the
					// shorter message.
					if (errorMsg != null && errorMsg.trim().length() > 0) {
						toast = Toast.makeText(getContext(), "获取订单失败，请稍后再试,失败原因：" + errorMsg, Toast.LENGTH_SHORT);
					} else {
						toast = Toast.makeText(getContext(), "获取订单失败，请稍后再试", Toast.LENGTH_SHORT);
					}
					toast.show();
					break;
				case 3:
					dismissProgressDialog();
					// The success broadcast carries the order and product fields as they are in
					// the shared constants at this moment.
					Intent intent1 = new Intent();
					intent1.setAction("com.pelvodex.payment.pay.mo9");
					intent1.putExtra("payState", "success");
					intent1.putExtra("orderId", PaymentConstants.ORDER_ID);
					intent1.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
					intent1.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
					intent1.putExtra("productName", PaymentConstants.PRODUCT_NAME);
					intent1.putExtra("useMayiCoin", false);
					activity.sendBroadcast(intent1);
					break;
				case 4:
					dismissProgressDialog();
					Intent intent2 = new Intent();
					intent2.setAction("com.pelvodex.payment.pay.mo9");
					intent2.putExtra("orderId", PaymentConstants.ORDER_ID);
					intent2.putExtra("payState", "failed");
					// msg.obj is converted with toString, so code 4 needs a non-null text. Every
					// sender of code 4 in this class supplies one.
					intent2.putExtra("payFailedMsg", msg.obj.toString());
					activity.sendBroadcast(intent2);
					PaymentLog.getInstance().d(msg.what + "支付失败，失败原因：" + msg.obj);
					break;
				case 5:
					// Code 5 messages come only from scheduleQuery.
					queryPayStatus();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// An exception inside any case is logged, and that message is dropped.
				PaymentLog.getInstance().E("NewMo9Pay", e);
			}

		}
	}
}
