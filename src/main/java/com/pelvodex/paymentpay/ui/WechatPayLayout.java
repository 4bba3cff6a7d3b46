/*
 * A FrameLayout that shows a WeChat payment panel, fills its contact rows and avatar from a
 * server-supplied map, and on a button tap fetches an order and hands a PayReq to the WeChat app.
 * The constructor inflates the views and registers the WeChat API, and setData_wechat fills the
 * panel. A tap goes through PayClickListener to getWechatOrder, whose callback parses the XML
 * reply into payParams, fills req and sends it. Result codes 4 and 5 go to ResultHandler, which
 * re-attaches the button listener and closes the progress dialog.
 */
package com.pelvodex.paymentpay.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.DensityUtil;
import com.pelvodex.PrefsHelper;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentpay.MMYPayMain;
import com.pelvodex.paymentpay.view.CircleImageView;
import com.pelvodex.ResourceUtil2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WechatPayLayout extends FrameLayout {

	public Context context = null;
	public LinearLayout rootView = null;

	public TextView qqText = null;
	public TextView wechatText = null;
	public TextView phoneText = null;
	public TextView customerNameText = null;

	public RelativeLayout wechatHeadLayout = null;
	public LinearLayout phoneLayout = null;
	public LinearLayout wechatLayout = null;
	public LinearLayout qqLayout = null;
	public Button payButton = null;

	public ProgressDialog progressDialog = null;
	public ResultHandler resultHandler = null;

	public PayReq req;
	public IWXAPI msgApi = null;
	public String qqNumber;

	public CircleImageView avatarView;

	/**
	 * Fourteen drawable ids, looked up by name when the layout is built; showPayInfo picks one
	 * with bid % 14, so bid 17 gives 17 % 14 = 3, the fourth icon.
	 */
	public int[] bankIconIds = { ResourceUtil2.getDrawableId("pay_type_alipay_alalei"),
			ResourceUtil2.getDrawableId("pay_type_alipay_boxing"),
			ResourceUtil2.getDrawableId("pay_type_alipay_holleykity"),
			ResourceUtil2.getDrawableId("pay_type_alipay_jiqimao"),
			ResourceUtil2.getDrawableId("pay_type_alipay_jlcs"),
			ResourceUtil2.getDrawableId("pay_type_alipay_kenan"),
			ResourceUtil2.getDrawableId("pay_type_alipay_longzhu"),
			ResourceUtil2.getDrawableId("pay_type_alipay_lufei"),
			ResourceUtil2.getDrawableId("pay_type_alipay_maiko"),
			ResourceUtil2.getDrawableId("pay_type_alipay_qiaoba"),
			ResourceUtil2.getDrawableId("pay_type_alipay_shidiqi"),
			ResourceUtil2.getDrawableId("pay_type_alipay_xuanwo"),
			ResourceUtil2.getDrawableId("pay_type_alipay_yingmu"),
			ResourceUtil2.getDrawableId("pay_type_alipay_yinshi") };

	/**
	 * One shared listener instance, so getWechatOrder can detach it and ResultHandler can put the
	 * same one back.
	 */
	public OnClickListener clickListener = new PayClickListener();

	/**
	 * initViews must run before registerWechat is relied on; registerWechat creates req, which
	 * fillPayRequest later fills.
	 */
	public WechatPayLayout(Context context) {

		super(context);
		this.context = context;
		resultHandler = new ResultHandler();

		initViews(context);
		registerWechat();

	}

	public void setData_wechat(Map<String, String> resultunifiedorder) {
		this.showPayInfo(resultunifiedorder);

	}

	public final void showPayInfo(final Map<String, String> map) {
		// Integer.parseInt throws NumberFormatException when "status" is absent or not numeric; a
		// value of 0 hides the header and all three contact rows.
		if (Integer.parseInt(map.get("status")) == 0) { // 判断后台该种支付方式是否被禁用
			wechatHeadLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			this.invalidate();
		} else {
			String money = map.get("money");
			String productMoney = map.get("product_money");
			String bname = map.get("bname");
			this.qqNumber = map.get("qq");
			String phone = map.get("phone");
			String wechat = map.get("wechat");
			String bid = map.get("bid");
			System.out.println(">>>>>>>>>>>>>>>>>");
			
			// Each row is hidden when its value is null or empty, or when money equals
			// product_money; with money "30" and product_money "30", all four sections are hidden.
			if (qqNumber == null || qqNumber.equals("")||money.equals(productMoney)) {
				qqLayout.setVisibility(View.GONE);
			} else {
				qqText.setText(qqNumber);
			System.out.println("<<<<<<<<<<<<");
			}
			if (wechat == null || wechat.equals("")||money.equals(productMoney)) {
				wechatLayout.setVisibility(View.GONE);
			} else {
				wechatText.setText(wechat);
			}
			if (phone == null || phone.equals("")||money.equals(productMoney)) {
				phoneLayout.setVisibility(View.GONE);
			} else {
				phoneText.setText(phone);
			}
			if (bname == null || bname.equals("")||money.equals(productMoney)) {
				wechatHeadLayout.setVisibility(View.GONE);
			} else {
				System.out.println("bname有值吧大哥"+bname);
				customerNameText.setText(bname);
			}
			Math.random();
			int max = bankIconIds.length;

			// The avatar is only replaced when the two amounts differ, and Integer.valueOf needs
			// "bid" to be numeric.
			if(!money.equals(productMoney)){
				avatarView.setImageDrawable(context.getResources().getDrawable(
						bankIconIds[Integer.valueOf(map.get("bid")) % 14]));
			}
		}
		this.invalidate();
	}

	/**
	 * MMY_PAY_TYPE is set first because it is passed into the device-info string built below.
	 */
	private void getWechatOrder() {
       PaymentConstants.MMY_PAY_TYPE = "10";
		// Detaching the listener blocks repeat taps while the request runs; ResultHandler restores
		// it on code 4, 5 or 404.
		payButton.setOnClickListener(null);
		// The dialog is kept in a field so dismissProgress can close it from the handler.
		progressDialog = ProgressDialog.show(context, "请稍候", "正在请求订单号...");
		String deviceInfo = PaymentDevice.getMMYDeviceInfo(context,
				PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
				PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE,
				PaymentConstants.PRODUCT_DESC, null);
		PaymentLog.getInstance().i("deviceInfo:" + deviceInfo);
       
          
		//创建发起微信支付的参数
		String isClient = "1";
		String[] paramsKey = { "mobileinfo", "isClient" };
		String[] paramsValue = { deviceInfo, isClient };

		// Posts two form fields, the device-info string and isClient "1"; the reply arrives in
		// onSuccess or onFail.
		RequestFactory.createRequestFactory().request(context,
				"https://pay.example/payment/wechat/get_order.php",
				paramsKey, paramsValue, new ResponseCallBack() {

					@Override
					public void onSuccess(Object response) {
						try {
							String content = (String) response;
							PaymentLog.getInstance().i(
									"deviceInfo:" + content);
							// The reply body is sorted by content: text containing "<xml>" is
							// treated as an order, text containing "status" as a JSON error whose
							// message is toasted, and anything else as failure.
							if (content.contains("<xml>")) {
								String contentxml = content;
								// Code 4 is posted before parsing, so the button and dialog are
								// restored even if a later step throws; the catch then also posts
								// 5 and a failure toast.
								sendResultMessage(4);
								// If parseXml returns null, the next line throws and the catch
								// posts code 5.
								payParams = parseXml(contentxml.trim());
								PaymentConstants.ORDER_ID = payParams.get("order_id");
								System.out.println("ORDER_ID:"+PaymentConstants.ORDER_ID);
								fillPayRequest();
								sendPayRequest();
								// The flag is set only after sendReq has returned.
								MMYPayMain.waitingForCheck = true;
					    	} else if (content.contains("status")) {
								JSONObject json = new JSONObject(content);
								sendResultMessage(5);
								PaymentToast.ToastLong(context,
										json.getString("message"));
							} else {
								sendResultMessage(5);
							}

						} catch (Exception e) {
							sendResultMessage(5);
							e.printStackTrace();
						}
					}
				   

					@Override
					public void onFail(Object errorMessage) {
						// Only this network-failure path sets payResult to false; the failure
						// paths in onSuccess leave it as it was.
						MMYInstance.payResult = false;
						sendResultMessage(5);
					}
				});
	}

	/**
	 * 注册微信
	 */

	public final void registerWechat() {
		// This IWXAPI is the one used by sendPayRequest; the click listener makes its own for the
		// install check.
		msgApi = WXAPIFactory.createWXAPI(context, null);
		req = new PayReq();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 初始化页面
	 */
	public final void initViews(Context context) {
		// Inflated without a parent, then added to fill this FrameLayout in both directions.
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(
				ResourceUtil2.getLayoutId("paycenter_layout_wechatpay"), null);
		this.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		payButton = (Button) rootView
				.findViewById(ResourceUtil2.getViewId("btn_goto_pay_alipay"));
		qqText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("ll_tv_qq"));
		wechatText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("ll_tv_weixin"));
		phoneText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("ll_tv_phone"));
		customerNameText = (TextView) rootView
				.findViewById(ResourceUtil2.getViewId("tv_customer_name_wechat"));
		avatarView = (CircleImageView) rootView.findViewById(ResourceUtil2.getViewId("iv_customer2"));
		avatarView.setBorderColor(Color.parseColor("#939aa4"));
		avatarView.setBorderWidth(DensityUtil.dpToPx(getContext(), 2.0F));
		wechatHeadLayout = (RelativeLayout) rootView
				.findViewById(ResourceUtil2.getViewId("rl_head_wechat"));
		phoneLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("ll_hidelayout"));
		wechatLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("ll_weixin"));
		qqLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("ll_qq"));

		TextView tv_channel_version_wechat = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_channel_version_wechat"));
		String mChanelFromXml=PaymentDevice.getChanelFromXml(context);
		String cid=PrefsHelper.getInstance(context).getString("paycid", null);
		// The label joins a fixed version string, the channel read by PaymentDevice and the saved
		// "paycid"; when no cid is saved, concatenation prints "null".
		tv_channel_version_wechat.setText("v4.0.2"+"  "+mChanelFromXml+" - "+cid);
		bindClickListener();

	}

	public final void bindClickListener() {
		payButton.setOnClickListener(clickListener);

	}

	/**
	 * Going through the handler runs the UI updates on the looper of the thread that built this
	 * layout, not on the thread of the network callback.
	 */
	public final void sendResultMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		resultHandler.sendMessage(msg);
	}

	/**
	 * Codes 4, 5 and 404 all re-attach the pay listener and close the dialog, and 5 and 404 also
	 * show a toast; other codes are ignored.
	 */
	public class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String content = (String) msg.obj;
				switch (msg.what) {
				case 4:
					payButton.setOnClickListener(clickListener);
					dismissProgress();
					PaymentLog.getInstance().d("成功获取订单");
					break;
				case 5:
					payButton.setOnClickListener(clickListener);
					dismissProgress();
					Toast.makeText(context, "获取订单失败，请检查网络连接状况",
							Toast.LENGTH_SHORT).show();
					PaymentLog.getInstance().d(msg.what + "获取订单失败");
					break;
				case 404:
					payButton.setOnClickListener(clickListener);
					Toast.makeText(context, "获取订单失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					dismissProgress();
					PaymentLog.getInstance().d(msg.what + "获取订单失败");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				PaymentLog.getInstance().E("AlipayLayout", e);
			}
		}
	}

	public class PayClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
			if (msgApi != null) {
				boolean installed = msgApi.isWXAppInstalled();
				// Asks for the order only when WeChat is installed and its reported supported API
				// is at least the given constant.
				if (installed && (msgApi.getWXAppSupportAPI() >= 0x22000001)) {
					getWechatOrder();
				} else {
					Toast.makeText(context, "微信未安装或版本过低！", Toast.LENGTH_SHORT).show();
				}

			} else {
				Log.e("微信支付参数", " msgApi为null ");
				Toast.makeText(context, "微信初始化错误！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Setting the field to null makes a second call do nothing.
	 */
	public final void dismissProgress() {

		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("AlipayLayout", e);
		}
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Copies the parsed reply into req; packageValue is fixed to "Sign=WXPay", and a key missing
	 * from payParams leaves that field null.
	 */
	public final void fillPayRequest() {

		req.appId = payParams.get("appid");
		req.partnerId = payParams.get("mch_id");
		req.prepayId = payParams.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = payParams.get("nonce_str");
		req.timeStamp = payParams.get("timestamp");
		req.sign = payParams.get("sign");

	}

	/**
	 * Uses the msgApi that registerWechat registered, so registerWechat must have run first.
	 */
	public final void sendPayRequest() {
		msgApi.sendReq(req);
	}

	public Map<String, String> payParams = null;

	/**
	 * Reads a flat XML reply: each start tag except the root "xml" is stored with its text, so
	 * <xml><appid>a</appid><sign>s</sign></xml> gives {appid=a, sign=s}.
	 */
	public Map<String, String> parseXml(String xmlStr) {
		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

			parser.setInput(new StringReader(xmlStr)); // 设置输入

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if ("xml".equals(nodeName) == false) {
						// nextText moves the parser to the matching end tag; a repeated tag
						// overwrites the earlier value, and a nested element makes nextText throw,
						// which returns null.
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

			return xml;
		} catch (Exception e) {
			return null;
		}
	}

}
