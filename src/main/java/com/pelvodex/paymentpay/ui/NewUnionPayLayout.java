/*
 * Builds a payment view where the user picks the credit-card option or one bank from a grid, then
 * asks the server for an order and passes the returned tn string to UnionPayLauncher. requestOrder
 * disables the pay button and shows a progress dialog. The network callback reports back only
 * through handler message 200, which carries tn in a Bundle, or 201 for failure. ResultHandler
 * then restores the button, closes the dialog, and either launches payment or shows a toast.
 */
package com.pelvodex.paymentpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvodex.CardListAdapter;
import com.pelvodex.UnionPayLauncher;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.ResourceUtil2;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * UnionPay payment page: shows the supported banks and requests an order
 * before starting the UnionPay payment activity.
 */
public class NewUnionPayLayout extends FrameLayout {
	/**
	 * Must be an Activity, because launchUnionPay casts it before starting payment; a failed cast
	 * is only logged.
	 */
	public Context context = null;
	public ProgressDialog progressDialog = null;

	public RelativeLayout rootLayout = null;

	public RelativeLayout creditCardLayout = null;
	public RelativeLayout creditCardSelectedLayout = null;

	public RelativeLayout savingsCardLayout = null;
	public Button unionPayButton = null;

	public CardListAdapter bankAdapter = null;
	public GridView bankGridView = null;

	public ClickHandler clickHandler = new ClickHandler();
	/**
	 * Created in the constructor, so it is bound to the looper of the constructing thread; network
	 * callbacks post here so that dialog and view changes run on that thread.
	 */
	public Handler handler = null;

	public NewUnionPayLayout(Context context) {
		super(context);
		this.context = context;
		this.handler = new ResultHandler();

		initViews();
		setupBankGrid();
	}

	public final void initViews() {
		// Inflated with no parent and then added with fill-parent size, so the root layout params
		// from the layout file are not applied.
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_layout_unionpay"), null);
		addView(rootLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		creditCardLayout = (RelativeLayout) rootLayout.findViewById(ResourceUtil2.getViewId("ra_pay_support_creadit_card"));
		creditCardSelectedLayout = (RelativeLayout) rootLayout.findViewById(ResourceUtil2.getViewId("ra_pay_support_creadit_card_selected"));

		savingsCardLayout = (RelativeLayout) rootLayout.findViewById(ResourceUtil2.getViewId("ra_pay_savings_card"));
		bankGridView = (GridView) savingsCardLayout.findViewById(ResourceUtil2.getViewId("gv_pay_savings_card_support_bank"));

		unionPayButton = (Button) rootLayout.findViewById(ResourceUtil2.getViewId("btn_goto_pay_union"));

		// Runs only after every view above is found. The grid's item listener reads bankAdapter,
		// which setupBankGrid assigns later but before any tap can arrive.
		bindListeners();
	}

	public final void setupBankGrid() {
		int screenWidth = PaymentScreenUtil.getScreenWidth(context);
		// Names and icons are matched by index, so both arrays must keep the same order and the
		// same length of 13.
		String[] bankNameArray = new String[] { "工商银行", "建设银行", "农业银行", "招商银行", "交通银行", "光大银行", "华夏银行", "广发银行", "兴业银行", "广州银行", "中信银行", "广州农商", "广东农信", };
		int[] bankIconIdArray = new int[] { ResourceUtil2.getDrawableId("pay_gongshang_bank"), ResourceUtil2.getDrawableId("pay_jianshe_bank"), ResourceUtil2.getDrawableId("pay_nongye_bank"), ResourceUtil2.getDrawableId("pay_zhaoshang_bank"), ResourceUtil2.getDrawableId("pay_jiaotong_bank"), ResourceUtil2.getDrawableId("pay_guangda_bank"), ResourceUtil2.getDrawableId("pay_huaxia_bank"), ResourceUtil2.getDrawableId("pay_guangfa_bank"), ResourceUtil2.getDrawableId("pay_xingye_bank"), ResourceUtil2.getDrawableId("pay_guangzhou_bank"), ResourceUtil2.getDrawableId("pay_zhongxin_bank"), ResourceUtil2.getDrawableId("pay_guangzhou_nongshang_bank"), ResourceUtil2.getDrawableId("pay_guangdong_nongxin_bank"), };

		bankAdapter = new CardListAdapter(context, bankNameArray, bankIconIdArray);
		bankGridView.setAdapter(bankAdapter);
		// Screen width is in pixels: 480 or less gives 3 columns, anything wider gives 4.
		bankGridView.setNumColumns(3);
		if (screenWidth > 480) {
			bankGridView.setNumColumns(4);
		}
		// A fully transparent drawable hides the default press highlight.
		bankGridView.setSelector(new ColorDrawable(0));
	}

	public final void bindListeners() {
		unionPayButton.setOnClickListener(clickHandler);
		creditCardLayout.setOnClickListener(clickHandler);
		bankGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Picking a bank clears the credit-card mark, and ClickHandler does the reverse by
				// setting selectedIndex to -1, so only one option looks selected.
				creditCardSelectedLayout.setVisibility(View.GONE);
				bankAdapter.selectedIndex = position;
				bankAdapter.notifyDataSetChanged();
			}
		});
	}

	public final void requestOrder() {
		PaymentConstants.MMY_PAY_TYPE = "8";
		// Removing the listener blocks a second order request while this one is pending; both 200
		// and 201 in ResultHandler put it back.
		unionPayButton.setOnClickListener(null);
		progressDialog = ProgressDialog.show(context, "请稍候", "正在请求订单号...");
		// Converts the price to whole cents as a string; for example, a price of 12.5 becomes
		// "1250".
		String orderAmount = formatAmount(PaymentConstants.PRODUCT_PRICE);
		String mobileInfo = PaymentDevice.getMMYDeviceInfo(context,
				PaymentConstants.ORDER_ID,
				PaymentConstants.MMY_PAY_TYPE,
				PaymentConstants.PRODUCT_NAME,
				orderAmount,
				PaymentConstants.PRODUCT_DESC,
				"");
		String[] paramNames = new String[] { "mobileinfo" };
		String[] paramValues = new String[] { mobileInfo };

		RequestFactory rf = RequestFactory.createRequestFactory();
		rf.request(context,
				PaymentServerInterface.PELVODEX_REQUEST_ORDER_NEW_UNION,
				paramNames,
				paramValues,
				new ResponseCallBack() {

					@Override
					public void onSuccess(Object result) {
						try {
							String response = (String) result;
							PaymentLog.getInstance().d("请求订单" + response);
							if (response != null && (response.trim().length() > 0 && !response.equals(""))) {
								JSONObject json = new JSONObject(response);
								String statusCode = json.getString("status");
								if (statusCode.equals("1")) {
									// The server's order id overwrites the shared ORDER_ID before
									// tn is checked, so it changes even when tn turns out blank.
									PaymentConstants.ORDER_ID = json.getString("order_id");
									String tn = json.getString("tn");
									if (tn != null && tn.trim().length() > 0) {
										Bundle bundle = new Bundle();
										bundle.putString("tn", tn);
										// Only this path returns early. Every other branch reaches
										// postMessage(201), including status 0 after its
										// server-message toast, and a blank or empty reply.
										postMessageWithData(200, bundle);
										return;
									} else {
										PaymentLog.getInstance().d("新银联订单获取失败:" + json.toString());
									}
								} else {
									if (json.getString("status").equals("0")) {
										PaymentToast.ToastLong(context,
												json.getString("message"));
									} else {
										PaymentLog.getInstance()
												.d("新银联订单获取失败:"
														+ json.toString());
									}
								}
							}
							postMessage(201);
						} catch (Exception e) {
							// A missing status, order_id or tn key makes getString throw
							// JSONException, which is caught here and reported as 201.
							PaymentLog.getInstance().E("UnionPayLayout", e);
							postMessage(201);
						}
					}

					@Override
					public void onFail(Object result) {
						PaymentLog.getInstance()
								.d("银联订单获取失败:" + result.toString());
						postMessage(201);
					}
				});
	}

	/**
	 * Multiplies by 100 and cuts off any fraction without rounding: "12.345" gives 1234.500 and
	 * then "1234". An empty or null amount returns null, and a non-numeric one makes the
	 * BigDecimal constructor throw NumberFormatException.
	 */
	public final String formatAmount(String amount) {
		String orderAmount = null;
		if (!TextUtils.isEmpty(amount)) {
			BigDecimal wx_pay = new BigDecimal(amount.trim());
			wx_pay = wx_pay.multiply(BigDecimal.valueOf(100));
			orderAmount = wx_pay.toPlainString();
			if (orderAmount.contains(".")) {
				orderAmount = orderAmount.substring(0, orderAmount.indexOf("."));
			}
		}
		PaymentLog.getInstance().d("银联支付金额:" + orderAmount);
		return orderAmount;
	}

	public final void launchUnionPay(String tn) {
		try {
			PaymentLog.getInstance().d("tn:" + tn);
			// tn is the order string the server issued in requestOrder.
			UnionPayLauncher.startPay((Activity) context, PayActivity.class, null, null, tn, "00");
		} catch (Exception e) {
			PaymentLog.getInstance().E("NewUnionPay", e);
		}
	}

	public final void postMessage(int messageId) {
		Message message = Message.obtain();
		message.what = messageId;
		handler.sendMessage(message);
	}

	public final void postMessageWithData(int messageId, Bundle data) {
		Message message = Message.obtain();
		message.what = messageId;
		message.setData(data);
		handler.sendMessage(message);
	}

	public class ClickHandler implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Compares by identity because one ClickHandler instance serves both the pay button
			// and the credit-card row.
			if (v == unionPayButton) {
				requestOrder();
			} else if (v == creditCardLayout) {
				bankAdapter.selectedIndex = -1;
				bankAdapter.notifyDataSetChanged();
				creditCardSelectedLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	public class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 200: {
					// Restoring the listener and closing the dialog come first, so the button
					// works again whether or not the launch succeeds.
					unionPayButton.setOnClickListener(clickHandler);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					Bundle bundle = msg.getData();
					String tn = bundle.getString("tn");
					// tn is non-null whenever the message came from requestOrder, which posts 200
					// only for a non-blank tn.
					if (tn != null) {
						launchUnionPay(tn);
					} else {
						Toast.makeText(context, "获取订单失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 201: {
					unionPayButton.setOnClickListener(clickHandler);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					Toast.makeText(context, "获取订单失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					PaymentLog.getInstance().d(
							msg.what + "获取订单失败");
					break;
				}
				}
			} catch (Exception e) {
				PaymentLog.getInstance().E("UnionPayLayout", e);
			}
		}

	}

}
