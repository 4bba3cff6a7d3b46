/*
 * Shows the Alipay payment panel: it inflates its layout, fills the customer-service contact rows
 * and an avatar from a data map, and when the pay button is tapped it requests an order from the
 * server, then builds and signs the order parameters and passes them to MobileSecurePayer. Results
 * come back as messages on PayHandler. Codes 4, 5 and 404 report the order request, and code 1
 * carries the Alipay result, which is sent out as a broadcast. The order id lives in the static
 * PaymentConstants.ORDER_ID, while appId, notifyUrl, rsaPrivateKey and saleMoney carry each
 * order's values from the server reply to the signing step.
 */
package com.pelvodex.paymentpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.DensityUtil;
import com.pelvodex.MobileSecurePayer;
import com.pelvodex.OrderParamUtil;
import com.pelvodex.PayResult;
import com.pelvodex.PrefsHelper;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentpay.view.CircleImageView;

import java.util.Map;

import org.json.JSONObject;

public class AlipayLayout extends FrameLayout {
    public String appId;
    public Button button_gotoPay = null;
    public Context context = null;
    public CircleImageView customerAvatar = null;
    public TextView customerName = null;
    public RelativeLayout head;
    public LinearLayout hideLayout;
    public TextView ll_tv_phone = null;

    public TextView ll_tv_weixin = null;

    public TextView ll_tv_qq = null;
    /**
     * Created in the constructor with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds this view. Network callbacks post here through
     * sendStateMessage instead of touching views directly.
     */
    public PayHandler mHandler = null;

    /**
     * Shown by requestPayOrder and dismissed by the handler. dismissProgress nulls it afterwards,
     * so a second dismiss does nothing.
     */
    public ProgressDialog progressDialog = null;
    public LinearLayout qqLayout;

    public LinearLayout rootView = null;

    public LinearLayout weixinLayout;
    /**
     * Set on every showPayInfo call that does not have status 0. It holds null when the map has no
     * "qq" entry.
     */
    public String qqNumber;

    /**
     * Filled from the "salemoney" field of the order reply. Any value other than "0" replaces
     * PRODUCT_PRICE as the amount that gets signed.
     */
    public String saleMoney;

    public String notifyUrl;
    public String rsaPrivateKey;

    /**
     * Avatar drawables picked by showPayInfo as bid modulo 14. That literal matches the 14 entries
     * here, so both must change together.
     */
    public int[] ids = new int[]{ResourceUtil2.getDrawableId("pay_type_alipay_alalei"), ResourceUtil2.getDrawableId("pay_type_alipay_boxing"), ResourceUtil2.getDrawableId("pay_type_alipay_holleykity"), ResourceUtil2.getDrawableId("pay_type_alipay_jiqimao"), ResourceUtil2.getDrawableId("pay_type_alipay_jlcs"), ResourceUtil2.getDrawableId("pay_type_alipay_kenan"), ResourceUtil2.getDrawableId("pay_type_alipay_longzhu"), ResourceUtil2.getDrawableId("pay_type_alipay_lufei"), ResourceUtil2.getDrawableId("pay_type_alipay_maiko"), ResourceUtil2.getDrawableId("pay_type_alipay_qiaoba"), ResourceUtil2.getDrawableId("pay_type_alipay_shidiqi"), ResourceUtil2.getDrawableId("pay_type_alipay_xuanwo"), ResourceUtil2.getDrawableId("pay_type_alipay_yingmu"), ResourceUtil2.getDrawableId("pay_type_alipay_yinshi")};
    public OnClickListener clickListener = new ClickListener();
    public TextView channelVersionText;
    /**
     * Builds the views and sets the click listener before the handler exists. A click can only
     * arrive after the constructor returns, so mHandler is always set by the time requestPayOrder
     * posts to it.
     */
    public AlipayLayout(Context context) {
        super(context);

        this.context = context;

        initView(context);

        mHandler = new PayHandler();
    }


    public void setData(Map<String, String> data) {
        showPayInfo(data);
    }

    /**
     * Looks up every child view by resource name through ResourceUtil2, so each name must exist in
     * the inflated layout. Otherwise the later casts or setter calls fail on null.
     */
    public final void initView(Context context) {

        rootView = (LinearLayout) LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_layout_alipay"), null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        channelVersionText = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_channel_version_ali"));

        ll_tv_qq = (TextView) rootView.findViewById(ResourceUtil2.getViewId("ll_tv_qq"));

        ll_tv_weixin = (TextView) rootView.findViewById(ResourceUtil2.getViewId("ll_tv_weixin"));

        ll_tv_phone = (TextView) rootView.findViewById(ResourceUtil2.getViewId("ll_tv_phone"));

        customerName = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_customer_name"));

        customerAvatar = (CircleImageView) rootView.findViewById(ResourceUtil2.getViewId("iv_customer"));

        customerAvatar.setBorderColor(Color.parseColor("#939aa4"));

        customerAvatar.setBorderWidth(DensityUtil.dpToPx(getContext(), 2.0F));

        head = (RelativeLayout) rootView.findViewById(ResourceUtil2.getViewId("rl_head"));

        hideLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("ll_hidelayout"));

        weixinLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("ll_weixin"));

        qqLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("ll_qq"));

        button_gotoPay = (Button) rootView.findViewById(ResourceUtil2.getViewId("btn_goto_pay_alipay"));

        String channelNo = PaymentDevice.getChanelFromXml(context); //渠道号

        String CID = PrefsHelper.getInstance(context).getString("paycid", null); //渠道号

        // The version line is filled only when a channel is found in the manifest. CID may still
        // be null, in which case the text reads "null".
        if (channelNo != null) {

            channelVersionText.setText("v4.0.2  " + channelNo + " - " + CID);
        }
        bindClickListener();
    }


    /**
     * The map must hold a numeric "status". When status is not 0 it must also hold "money", and
     * "bid" when money differs from product_money, or parsing and equals throw.
     */
    public final void showPayInfo(Map<String, String> data) {

        int status_app = Integer.parseInt(data.get("status"));

        // Status 0 hides the avatar header and all three contact rows, leaving only the pay button
        // and version line visible.
        if (status_app == 0) {
            head.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            weixinLayout.setVisibility(View.GONE);
            hideLayout.setVisibility(View.GONE);
            invalidate();
        } else {
            String money = data.get("money");
            String MB = data.get("product_money");
            String bname = data.get("bname");
            qqNumber = data.get("qq");
            String phone = data.get("phone");
            String wechat = data.get("wechat");
            String bid = data.get("bid");

            // Each contact row is hidden when its value is missing or empty, or when money equals
            // product_money. For example, money "6" with product_money "6" hides every row even if
            // a phone number is given.
            if ((qqNumber == null) || (qqNumber.equals("")) || (money.equals(MB))) {
                qqLayout.setVisibility(View.GONE);
            } else {
                ll_tv_qq.setText(qqNumber);
            }
            if ((wechat == null) || (wechat.equals("")) || (money.equals(MB))) {
                weixinLayout.setVisibility(View.GONE);
            } else {
                ll_tv_weixin.setText(wechat);
            }
            if ((phone == null) || (phone.equals("")) || (money.equals(MB))) {
                hideLayout.setVisibility(View.GONE);
            } else {
                ll_tv_phone.setText(phone);
            }
            if ((bname == null) || (bname.equals("")) || (money.equals(MB))) {
                head.setVisibility(View.GONE);

            } else {
                customerName.setText(bname);
            }

            double random = Math.random() * ids.length;
            if (!money.equals(MB)) {
                // The avatar index wraps the numeric bid into the 14 images. For example, bid "17"
                // gives 17 % 14 = 3, the fourth drawable. A negative or non-numeric bid throws
                // here.
                customerAvatar.setImageDrawable(context.getResources().getDrawable(ids[Integer.valueOf(data.get("bid")) % 14]));
            }


        }
        invalidate();
    }

    public class ClickListener implements OnClickListener {

        public void onClick(View v) {
            requestPayOrder();
        }

    }

    public final void bindClickListener() {
        // The same listener instance is reused by the handler to re-enable the button after
        // requestPayOrder detaches it.
        button_gotoPay.setOnClickListener(this.clickListener);
    }

    public class PayHandler extends Handler {
        public PayHandler() {

        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Code 1 equals SDK_PAY_FLAG, the flag passed to pay2 with this handler, so
                    // msg.obj is expected to be the Map that PayResult wraps.
                    case 1:

                        dismissProgress();

                        try {
                            PayResult payResult = new PayResult((Map) msg.obj);

                            PaymentLog.getInstance().d("支付宝返回参数 : " + payResult.toString());

                            String resultStatus = payResult.getResultStatus();
                            Intent intent = new Intent();

                            intent.setAction("com.pelvodex.payment.pay.alipay");
                            intent.putExtra("orderId", PaymentConstants.ORDER_ID);
                            // Only "9000" is reported as success. Every other status sends
                            // payState "failed" with a message, and the cancel flag tells
                            // receivers whether the user backed out.
                            if (resultStatus.equals("9000")) {
                                button_gotoPay.setOnClickListener(clickListener);
                                intent.putExtra("payState", "success");
                                //订单支付成功

                            } else {
                                //订单支付失败
                                intent.putExtra("payState", "failed");
                                intent.putExtra("isCancelPay", false);

                                String failedMsg = "支付未成功,请返回游戏界面重新下单";
                                if (resultStatus.equals("4000")) {
                                    failedMsg = "支付宝系统异常，请稍后再试";
                                } else if (resultStatus.equals("4001")) {
                                    failedMsg = "支付宝数据格式不正常，请稍后再试";
                                } else if (resultStatus.equals("4003")) {
                                    failedMsg = "您的支付宝账号被冻结或者不允许支付，请确认";
                                } else if (resultStatus.equals("4005")) {
                                    failedMsg = "账号绑定失败，请稍后再试";
                                } else if (resultStatus.equals("4006")) {
                                    failedMsg = "订单支付失败，请稍后再试";
                                } else if (resultStatus.equals("6001")) {
                                    // A status of 6001 keeps the generic failure text but sets
                                    // isCancelPay true. Putting payState again just overwrites the
                                    // same extra.
                                    intent.putExtra("payState", "failed");
                                    intent.putExtra("isCancelPay", true);
                                } else if (resultStatus.equals("6002")) {
                                    failedMsg = "网络连接出错，请检查网络稍后再试";
                                    intent.putExtra("payState", "failed");
                                    intent.putExtra("isCancelPay", true);
                                }

                                intent.putExtra("payFailedMsg", failedMsg);
                            }

                            // The broadcast is the only way the result leaves this view. Any
                            // exception above skips it and sets MMYInstance.payResult to false
                            // instead.
                            context.sendBroadcast(intent);

                        }


                        catch (Exception e) {
                            PaymentLog.getInstance().E("AlipayLayout", e);
                            MMYInstance.payResult = false;
                        }

                        return;
                    // Codes 404 and 5 both re-enable the button and close the progress dialog.
                    // They differ only in the toast text shown.
                    case 404: //第一步获取订单号失败
                        button_gotoPay.setOnClickListener(clickListener);
                        Toast.makeText(context, "获取订单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        dismissProgress();
                        PaymentLog.getInstance().d(msg.what + "获取订单失败");
                        return;
                    case 5://第一步获取订单号返回非法-----没有参数
                        button_gotoPay.setOnClickListener(clickListener);
                        dismissProgress();
                        Toast.makeText(context, "获取订单失败，请检查网络连接状况", Toast.LENGTH_SHORT).show();
                        PaymentLog.getInstance().d(msg.what + "获取订单失败");
                        return;
                    // Sent before pay2 is called, so the dialog closes and the button works again
                    // while the Alipay screen is open.
                    case 4: //第一步获取订单号成功
                        button_gotoPay.setOnClickListener(clickListener);
                        Log.e("GET_ORDERID_SUCCESS", "handleMessage: ");
                        dismissProgress();

                        PaymentLog.getInstance().d("成功获取订单");
                        return;

                    default:
                        return;
                }
            } catch (Exception e) {
                PaymentLog.getInstance().E("AlipayLayout", e);
            }
        }

    }

    /**
     * Clears the click listener first so repeated taps cannot start parallel order requests. One
     * of the handler codes 4, 5 or 404 always puts it back.
     */
    public final void requestPayOrder() {

        // Pay type "0" is written into the shared constants before deviceInfo is built, because
        // getMMYDeviceInfo reads it from there.
        PaymentConstants.MMY_PAY_TYPE = "0";

        button_gotoPay.setOnClickListener(null);

        progressDialog = ProgressDialog.show(context, "请稍候", "正在请求订单号...");

        String deviceInfo = PaymentDevice.getMMYDeviceInfo(context, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE, PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC, null);


        Log.e("点击支付宝支付", "支付方式" + PaymentConstants.MMY_PAY_TYPE);

        String[] keys = new String[]{"mobileinfo", "isClient"};
        String[] values = new String[]{deviceInfo, "1"};
        RequestFactory.createRequestFactory().request(context, "http://pay.example/payment/alipay_xxtt/get_order.php", keys, values, new ResponseCallBack() {
            @Override
            public void onSuccess(Object result) {

                String requestOrderResult = (String) result;
                try {
                    JSONObject mainJSon;
                    // An empty or null reply skips parsing and leaves ORDER_ID unchanged. The
                    // check after this block then sees whatever order id was stored before.
                    if (requestOrderResult != null && (!requestOrderResult.equals(""))) {
                        mainJSon = new JSONObject(requestOrderResult);
                        if (mainJSon.getString("status").equals("1")) {
                            // A status of "1" is the only branch that stores order values. The
                            // nested pay_channel_info is itself a JSON string, which is parsed a
                            // second time to get appid, notifyurl and the signing key.
                            PaymentConstants.ORDER_ID = mainJSon.getString("order_id");
                            saleMoney = mainJSon.getString("salemoney");
                            System.out.println("MMYPayMain.ORDER_ID:" + PaymentConstants.ORDER_ID);
                            JSONObject extJSson = new JSONObject(mainJSon.getString("pay_channel_info"));
                            appId = extJSson.getString("appid");
                            notifyUrl = extJSson.getString("notifyurl");
                            rsaPrivateKey = extJSson.getString("RSAClientPrivate");
                        } else if (!mainJSon.getString("message").equals(null)) {
                            PaymentLog.getInstance().d("message:" + mainJSon.getString("message"));

                            PaymentToast.ToastLong(context, mainJSon.getString("message"));
                            // A message from the server is shown as a long toast, then 404 resets
                            // the button and closes the dialog.
                            sendStateMessage(404);

                            return;

                        } else {
                            PaymentLog.getInstance().d("获取支付宝订单失败:" + mainJSon.toString());
                            sendStateMessage(404);
                            return;
                        }
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("AlipayLayout", e);
                    sendStateMessage(404);
                    return;
                }
                PaymentLog.getInstance().d("orderId=" + PaymentConstants.ORDER_ID);
                if (PaymentConstants.ORDER_ID != null && (!PaymentConstants.ORDER_ID.equals(""))) {
                    // The success message is posted before signing, so if signing or pay2 throws,
                    // the button is already active again. Only payResult is set to false.
                    sendStateMessage(4);
                    try {
                        String price = PaymentConstants.PRODUCT_PRICE;
                        // For example, with PRODUCT_PRICE "6.00" and salemoney "5.00" the signed
                        // price is "5.00". With salemoney "0" it stays "6.00".
                        if (!"0".equals(saleMoney)) {
                            price = saleMoney;
                        }

                        PaymentLog.getInstance().d("支付参数拼接开始:");
                        Map<String, String> params = OrderParamUtil.buildParamMap(
                                appId,
                                price,
                                PaymentConstants.PRODUCT_NAME,
                                PaymentConstants.PRODUCT_DESC,
                                PaymentConstants.ORDER_ID,
                                notifyUrl);

                        String orderParam = OrderParamUtil.buildParamString(params);
                        PaymentLog.getInstance().d("支付参数拼接成功:");
                        // The signature covers the same params map that buildParamString turned
                        // into orderParam, so both must come from this one map.
                        String sign = OrderParamUtil.sign(params, rsaPrivateKey);

                        PaymentLog.getInstance().d("参数加密成功:");

                        String payInfo = orderParam + "&" + sign;
                        PaymentLog.getInstance().d("加密参数公共参数拼接成功:");

                        MobileSecurePayer msp = new MobileSecurePayer();

                        // The context is cast to Activity, so this view must be built with an
                        // Activity context. The result arrives later on mHandler as message
                        // SDK_PAY_FLAG.
                        boolean bRet = msp.pay2(payInfo, mHandler, AlipayLayout.SDK_PAY_FLAG, (Activity) context);  //直接调用

                        if (bRet) {
                            // No case handles code 3, so PayHandler ignores it in the default
                            // branch.
                            sendStateMessage(3);
                        }

                    } catch (Exception e) {
                        PaymentLog.getInstance().E("AlipayLayout", e);
                        MMYInstance.payResult = false;
                    }
                } else {
                    sendStateMessage(5);
                }
            }

            @Override
            public void onFail(Object errorMsg) {
                MMYInstance.payResult = false;
                sendStateMessage(5);
            }
        });
    }

    /**
     * Creates a new empty Message carrying only the code. Handlers for 4, 5 and 404 read nothing
     * else, while code 1 gets its object from pay2 instead.
     */
    public final void sendStateMessage(int requestOrder) {
        Message msg = new Message();
        msg.what = requestOrder;

        mHandler.sendMessage(msg);
    }


    /**
     * Exceptions from dismiss are caught and only logged, so the handler cases that call this
     * still go on to re-enable the button and toast.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;

                PaymentLog.getInstance().d("closeProgress:");
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("AlipayLayout", e);
        }
    }

    public String getSignType() {
        return "sign_type=\"RSA2\"";
    }

    /**
     * Links the pay2 call to the handler's case 1. The two values must stay equal or Alipay
     * results will fall to the default branch.
     */
    private static final int SDK_PAY_FLAG = 1;

}
