/*
 * Starts a payment: pay() stores the caller's context, posts a progress dialog through a
 * main-looper handler, and builds an intent for MMYPayMain that carries the product name, price
 * and description. It then asks a server for the supported pay channels. On a non-blank reply it
 * caches the reply, adds the parsed pay_channel value to the intent, and, when MMY_IS_UCENTER_PAY
 * is set, first fetches the logged-in user's coin balance before starting the activity. A failed
 * channel request shows a toast and closes the dialog without starting anything, while a failed
 * balance lookup still starts the activity with 0.0. The instance, handler and dialog are shared
 * state that each pay() call replaces.
 */
package com.pelvodex.paymentmain.ui.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentpay.MMYPayMain;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class MMYInstance {
	/**
	 * getMMYInstance creates this lazily with no locking.
	 */
	public static MMYInstance mayiPayInstance = null;
	public static boolean payResult = false;

	public static final int PAY_RESULT_REQUEST = 100; // 调用支付接口时返回码
	public static final int PAY_RESULT_SUCCESS = 1; // 支付成功返回码
	public static final int PAY_RESULT_FAILED = 0; // 支付失败返回码

	/**
	 * Set by pay() and read by PayHandler for the dialog and the toast, so it must be set before
	 * any message is handled.
	 */
	public Context context = null;
	public PayHandler mHandler = null;
	/**
	 * Owned by PayHandler: it is created on SHOW_DIALOG and nulled by dismissDialog.
	 */
	public ProgressDialog dialog = null;

	/**
	 * Only SHOW_DIALOG, CLOSE_DIALOG and GET_PAY_TYPE_ERROR have a case in PayHandler; any other
	 * code falls to the default branch and changes nothing.
	 */
	public static final int SHOW_DIALOG = 199;
	public static final int CLOSE_DIALOG = 200;
	public static final int GET_PAY_TYPE_SUCCESS = 201;
	public static final int GET_PAY_TYPE_ERROR = 202;
	public static final int GET_MAYI_COIN = 203;
	public static final int GO_TO_PAY = 204;

	public static MMYInstance getMMYInstance() {
		if (mayiPayInstance == null) {
			mayiPayInstance = new MMYInstance();
		}
		return mayiPayInstance;
	}

	public void pay(Context context, String productName, String productPrice, String productDesc) {
		this.context = context;
		mHandler = new PayHandler(context);
		// The dialog is posted rather than shown directly, so it is created on the main thread
		// even when pay() runs on another thread.
		mHandler.sendEmptyMessage(SHOW_DIALOG);

		payResult = false;

		Intent intent = new Intent(context, MMYPayMain.class);
		intent.putExtra("productName", productName);
		intent.putExtra("productPrice", productPrice);
		intent.putExtra("productDesc", productDesc);
		// NEW_TASK lets startActivity work even when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getPayType(context, intent);

	}

	/**
	 * Pads to nine integer digits and two decimals, for example "12.5" gives "000000012.50", using
	 * the default locale's decimal separator. A null or empty amount returns null, and non-numeric
	 * text throws NumberFormatException.
	 */
	private String fomatAmount(String amount) {
		String a = null;
		if (!TextUtils.isEmpty(amount)) {
			double price = Double.parseDouble(amount);
			DecimalFormat df = new DecimalFormat();
			String style = "000000000.00";// 定义要显示的数字的格式
			df.applyPattern(style);// 将格式应用于格式化器
			a = df.format(price);// 将此 double 值格式化为数字字符串。
		}
		return a;
	}

	private void getPayType(final Context context, final Intent intent) {
		try {

			final String isTodayFirst = "isTodayFirst";
			final String payTypeFlag = "payType";

			Calendar curr = Calendar.getInstance();
			// Only the day of the month is kept, so day 5 of any month gives the same value 5.
			int currentday = curr.get(Calendar.DAY_OF_MONTH);
			final PaymentSharedPerferenceUtil mPreferenceUtil = PaymentSharedPerferenceUtil.getInstance(context);
			final int today = currentday;
			requestAllPayType(context, isTodayFirst, payTypeFlag, today, mPreferenceUtil, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 前提是在UCenter中，获取当前登录用户的蚂蚁币
	 * 
	 * @param context
	 * @param intent
	 */
	private void getMayiCoin(final Context context, final Intent intent) {
		// NOW_LOGIN_USER starts as an empty bean rather than null, so the uid check is what tells
		// a real login apart.
		boolean is_have_login = (PaymentConstants.NOW_LOGIN_USER != null && PaymentConstants.NOW_LOGIN_USER.getUid() != null);

		if (is_have_login) {
			// 从服务器获取用户的蚂蚁币金额
			AccountFactory accountFactory = AccountFactory.createFactory(context);
			accountFactory.getMayiCoint(PaymentConstants.NOW_LOGIN_USER.getUid(), new ResponseCallBack() {

				@Override
				public void onSuccess(Object data) {

					if (data != null) {
						PaymentLog.getInstance().d("获取蚂蚁币:" + data);
						double tempMayiCoin = (Double) data;
						// Zero counts as a valid balance; only a negative value is treated as a
						// failed lookup and replaced by 0.0.
						if (tempMayiCoin >= 0) {

							PaymentConstants.NOW_LOGIN_USER.setMaYiCoin(String.valueOf(tempMayiCoin));
							// 在支付界面中，查询蚂蚁币的余额
							intent.putExtra("mayi_coin", tempMayiCoin);
							PaymentLog.getInstance().d("mayicoin:" + tempMayiCoin);
						} else {
							// 如果得到金额为负数，则表示查询失败
							intent.putExtra("mayi_coin", 0.0);

							PaymentLog.getInstance().d("获取蚂蚁币失败");
						}
					} else {
						intent.putExtra("mayi_coin", 0.0);

						PaymentLog.getInstance().d("获取蚂蚁币失败");
					}

					// The dialog close is posted before the activity starts, so the dialog does
					// not remain over the payment screen.
					mHandler.sendEmptyMessage(CLOSE_DIALOG);
					context.startActivity(intent);
				}

				@Override
				public void onFail(Object data) {
					PaymentLog.getInstance().d("获取蚂蚁币失败");

					mHandler.sendEmptyMessage(CLOSE_DIALOG);
					intent.putExtra("mayi_coin", 0.0);
					context.startActivity(intent);
				}
			});

		} else {
			mHandler.sendEmptyMessage(CLOSE_DIALOG);
			intent.putExtra("mayi_coin", 0.0);
			context.startActivity(intent);
		}
	}

	/**
	 * 获取后台支持的支付方式
	 */
	private void requestAllPayType(final Context context, final String isTodayFirst, final String payTypeFlag, final int today, final PaymentSharedPerferenceUtil mPreferenceUtil,
			final Intent intent) {

		String URL = "http://pay.example/payment/common/paytype.php";
		// keys and valueArray are parallel arrays, so each name is paired with the value at the
		// same index.
		String[] keys = { "pay_channel" };
		String[] valueArray = { "pay_channel" };

		ResponseCallBack back = new ResponseCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String type = (String) data;
					PaymentLog.getInstance().d("pay_type:" + type);
					// A null, empty or whitespace-only reply is reported as GET_PAY_TYPE_ERROR.
					if (type != null && !type.equals("") && type.trim().length() > 0) {
						// The day and the raw reply are stored before parsing, so they are saved
						// even when the JSON parse below then fails.
						mPreferenceUtil.putInteger(isTodayFirst, today);
						mPreferenceUtil.putString(payTypeFlag, type);

						// The reply must be a JSON object with a pay_channel field; otherwise the
						// JSONException reaches the catch, which reports GET_PAY_TYPE_ERROR.
						String payType = new JSONObject(type).getString("pay_channel");

						intent.putExtra("payType", payType);
						if (PaymentConstants.MMY_IS_UCENTER_PAY) {
							getMayiCoin(context, intent);
						} else {
							mHandler.sendEmptyMessage(CLOSE_DIALOG);
							context.startActivity(intent);
						}

					} else {
						mHandler.sendEmptyMessage(GET_PAY_TYPE_ERROR);
					}
				} catch (Exception e) {
					PaymentLog.getInstance().E("MMYInstance", e);
					mHandler.sendEmptyMessage(GET_PAY_TYPE_ERROR);
				}
			}

			@Override
			public void onFail(Object data) {
				mHandler.sendEmptyMessage(GET_PAY_TYPE_ERROR);
			}
		};
		RequestFactory factory = RequestFactory.createRequestFactory();
		factory.request(context, URL, keys, valueArray, back);

	}

	public class PayHandler extends Handler {

		public PayHandler(Context context) {
			// Bound to the main looper, so the dialog and toast are always touched on the UI
			// thread.
			super(context.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SHOW_DIALOG: {
					dialog = new ProgressDialog(context);
					dialog.setTitle("提示");
					dialog.setMessage("正在加载支付插件..");
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
					break;
				case CLOSE_DIALOG: {

					dismissDialog();
				}
					break;
				case GET_PAY_TYPE_ERROR: {
					Toast.makeText(context, "获取支付插件错误，请检查网络并稍后重试", Toast.LENGTH_SHORT).show();
					dismissDialog();
				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				PaymentLog.getInstance().d(e.getMessage());
			}
		}

		/**
		 * The field is nulled even if the dialog was already hidden, so a second call finds
		 * nothing to dismiss.
		 */
		public final void dismissDialog() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
