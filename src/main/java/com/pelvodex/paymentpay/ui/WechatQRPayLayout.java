/*
 * Shows a WeChat QR-code payment panel: it inflates a layout, fills or hides its contact rows from
 * a string map, and on a pay-button tap requests an order from a remote endpoint through
 * RequestFactory. A successful reply stores the order id in PaymentConstants.ORDER_ID, keeps the
 * code URL in payUrl, opens QrCodeActivity with it and sets MMYPayMain.waitingForCheck. Each
 * result is also posted as a message code (4 success, 5 failure) to OrderResultHandler, which
 * re-attaches the button listener and closes the progress dialog. Static fields in
 * PaymentConstants, MMYInstance and MMYPayMain are shared with the rest of the payment code.
 */
package com.pelvodex.paymentpay.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentpay.MMYPayMain;
import com.pelvodex.paymentpay.QrCodeActivity;
import com.pelvodex.paymentpay.view.CircleImageView;
import com.pelvodex.ResourceUtil2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatQRPayLayout extends FrameLayout {
    private LinearLayout rootView = null;

    private Context mContext = null;

    private Button payButton = null;

    private WechatQRPayLayout.OrderResultHandler orderHandler = null;

    private ProgressDialog progressDialog = null;

    private TextView qqText = null;
    private TextView weixinText = null;
    private TextView phoneText = null;

    private TextView customerNameText = null;
    private CircleImageView avatarImage;
    private String qqNumber;
    private RelativeLayout headLayout = null;

    private LinearLayout hiddenLayout = null;
    private LinearLayout weixinLayout = null;
    private LinearLayout qqLayout = null;

    private IWXAPI wxApi = null;

    private String payUrl;

    /**
     * Order matters: mContext and orderHandler are set before initView binds the click listener,
     * so a tap can never reach a null handler or context; the WeChat API is created last.
     */
    public WechatQRPayLayout(Context context) {
        super(context);
        mContext = context;
        orderHandler = new WechatQRPayLayout.OrderResultHandler();
        initView(context);
        initWxApi();
    }

    /**
     * Public entry point for the payment data; it only forwards to updateView, so the same map
     * keys and parsing rules apply.
     */
    public void setData_wechat(Map<String, String> values) {
        updateView(values);
    }

    /**
     * Returns a fixed RSA sign-type fragment that does not depend on any state of this view.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Fourteen drawable ids resolved by name at construction; updateView indexes this array with
     * bid % 14, so its length and that modulus must stay equal.
     */
    private final int[] avatarResIds = new int[]{ResourceUtil2.getDrawableId("pay_type_alipay_alalei"), ResourceUtil2.getDrawableId("pay_type_alipay_boxing"), ResourceUtil2.getDrawableId("pay_type_alipay_holleykity"), ResourceUtil2.getDrawableId("pay_type_alipay_jiqimao"), ResourceUtil2.getDrawableId("pay_type_alipay_jlcs"), ResourceUtil2.getDrawableId("pay_type_alipay_kenan"), ResourceUtil2.getDrawableId("pay_type_alipay_longzhu"), ResourceUtil2.getDrawableId("pay_type_alipay_lufei"), ResourceUtil2.getDrawableId("pay_type_alipay_maiko"), ResourceUtil2.getDrawableId("pay_type_alipay_qiaoba"), ResourceUtil2.getDrawableId("pay_type_alipay_shidiqi"), ResourceUtil2.getDrawableId("pay_type_alipay_xuanwo"), ResourceUtil2.getDrawableId("pay_type_alipay_yingmu"), ResourceUtil2.getDrawableId("pay_type_alipay_yinshi")};

    /**
     * One shared listener instance, so getWechatOrder can detach it and OrderResultHandler can
     * re-attach the same object.
     */
    private View.OnClickListener clickListener = new WechatQRPayLayout.PayClickListener();

    /**
     * Sections are only ever hidden here and never made visible again, so a section hidden by one
     * call stays hidden for the life of this view.
     */
    private void updateView(Map<String, String> data) {
        // Integer.parseInt throws on a missing or non-numeric status; status 0 hides all four
        // sections.
        if (Integer.parseInt(data.get("status")) == 0) {
            WechatQRPayLayout.this.headLayout.setVisibility(View.GONE);
            WechatQRPayLayout.this.qqLayout.setVisibility(View.GONE);
            WechatQRPayLayout.this.weixinLayout.setVisibility(View.GONE);
            WechatQRPayLayout.this.hiddenLayout.setVisibility(View.GONE);
            WechatQRPayLayout.this.invalidate();
        } else {

            String money = data.get("money");
            String product_money = data.get("product_money");

            String name = data.get("bname");
            this.qqNumber = data.get("qq");
            String phone = data.get("phone");
            String weixin = data.get("wechat");
            String bid = data.get("bid");

            System.out.println(">>>>>>>>>>>>>>>>>");
            // Each row is shown only when its value is non-empty and money differs from
            // product_money; a null money value throws here, before any row is filled.
            if (this.qqNumber != null && !this.qqNumber.equals("") && !money.equals(product_money)) {
                this.qqText.setText(this.qqNumber);
                System.out.println("<<<<<<<<<<<<");
            } else {
                WechatQRPayLayout.this.qqLayout.setVisibility(View.GONE);
            }

            if ((weixin != null) && (!weixin.equals("")) && !money.equals(product_money)) {
                this.weixinText.setText(weixin);
            } else {
                WechatQRPayLayout.this.weixinLayout.setVisibility(View.GONE);
            }

            if ((phone != null) && (!phone.equals(""))
                    && !money.equals(product_money)) {
                this.phoneText.setText(phone);
            } else {
                WechatQRPayLayout.this.hiddenLayout.setVisibility(View.GONE);
            }

            if ((name != null) && (!name.equals("")) && !money.equals(product_money)) {
                System.out.println("bname有值吧大哥" + name);
                this.customerNameText.setText(name);
            } else {
                WechatQRPayLayout.this.headLayout.setVisibility(View.GONE);
            }
            int randomIndex = (int) Math.floor(Math.random() * avatarResIds.length);
            // Example: bid "31" gives 31 % 14 = 3, the fourth drawable; a non-numeric bid throws,
            // and a negative bid gives a negative index and throws.
            if (!money.equals(product_money)) {
                // The avatar is chosen by the "bid" value, not randomly
                this.avatarImage.setImageDrawable(this.mContext.getResources().getDrawable(avatarResIds[Integer.valueOf(data.get("bid")) % 14]));
            }
        }
        this.invalidate();
    }

    /**
     * Creates the WeChat API instance from the view's context and registers the app id once at
     * construction.
     */
    private void initWxApi() {
        this.wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        PayReq req = new PayReq();
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added to fill this FrameLayout; every
        // later findViewById searches inside rootView.
        this.rootView = ((LinearLayout) LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_layout_wechatpay"), null));
        addView(this.rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.payButton = ((Button) this.rootView.findViewById(ResourceUtil2.getId("btn_goto_pay_alipay")));

        this.qqText = ((TextView) this.rootView.findViewById(ResourceUtil2.getId("ll_tv_qq")));

        this.weixinText = ((TextView) this.rootView.findViewById(ResourceUtil2.getId("ll_tv_weixin")));

        this.phoneText = ((TextView) this.rootView.findViewById(ResourceUtil2.getId("ll_tv_phone")));

        this.customerNameText = ((TextView) this.rootView.findViewById(ResourceUtil2.getId("tv_customer_name_wechat")));

        this.avatarImage = ((CircleImageView) this.rootView.findViewById(ResourceUtil2.getId("iv_customer2")));
        this.headLayout = ((RelativeLayout) this.rootView.findViewById(ResourceUtil2.getId("rl_head_wechat")));

        this.hiddenLayout = ((LinearLayout) this.rootView.findViewById(ResourceUtil2.getId("ll_hidelayout")));

        this.weixinLayout = ((LinearLayout) this.rootView.findViewById(ResourceUtil2.getId("ll_weixin")));

        this.qqLayout = ((LinearLayout) this.rootView.findViewById(ResourceUtil2.getId("ll_qq")));

        bindClickListener();
    }

    private void bindClickListener() {
        this.payButton.setOnClickListener(clickListener);
    }

    /**
     * The pay type is written to the shared constant first because getMMYDeviceInfo reads it to
     * build the device info sent with the request.
     */
    private void getWechatOrder() {
        PaymentConstants.MMY_PAY_TYPE = "10";
        // The listener is removed so repeated taps cannot start parallel requests; only
        // OrderResultHandler puts it back, after either outcome.
        this.payButton.setOnClickListener(null);

        // Kept in a field so dismissProgressDialog can close it when the result message arrives.
        this.progressDialog = ProgressDialog.show(this.mContext, "请稍候", "正在请求订单号...");

        String deviceInfo = PaymentDevice.getMMYDeviceInfo(mContext, PaymentConstants.ORDER_ID,
                PaymentConstants.MMY_PAY_TYPE, PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE,
                PaymentConstants.PRODUCT_DESC, null);
        PaymentLog.getInstance().i("deviceInfo:" + deviceInfo);
        System.out.println("deviceInfo >>>>>>>" + deviceInfo);
        // keys and values are parallel arrays: index 0 pairs mobileinfo with the device info and
        // index 1 pairs isClient with "1".
        String[] keys = new String[]{"mobileinfo", "isClient"};
        String[] values = new String[]{deviceInfo, "1"};

        RequestFactory factory = RequestFactory.createRequestFactory();
        factory.request(mContext, "https://pay.payment-service.example/payment/wechat/get_order_qrcode.php", keys, values, new ResponseCallBack() {
            @Override
            public void onSuccess(Object result) {
                // An empty or null reply is treated like a failure and posts code 5.
                String jsonStr = (String) result;
                System.out.println("result:" + jsonStr);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // A missing order_id or code_url makes getString throw JSONException,
                        // which posts code 5 instead; ORDER_ID is set before payUrl is read, so it
                        // may already be replaced when code_url is missing.
                        PaymentConstants.ORDER_ID = jsonObject.getString("order_id");
                        payUrl = jsonObject.getString("code_url");
                        // Code 4 only restores the button and dismisses the dialog; the QR page is
                        // opened directly below, on the callback's own thread, not through the
                        // handler.
                        WechatQRPayLayout.this.sendResultMessage(4);
                        System.out.println("PaymentConstants.ORDER_ID:" + PaymentConstants.ORDER_ID);
                        registerWxAppAgain();
                        openQrCodePageWithUrl();
                        MMYPayMain.waitingForCheck = true;
                    } catch (JSONException e) {
                        WechatQRPayLayout.this.sendResultMessage(5);
                        e.printStackTrace();
                    }
                } else {
                    WechatQRPayLayout.this.sendResultMessage(5);
                }
            }

            @Override
            public void onFail(Object error) {
                // Marks the shared pay result as failed before reporting code 5.
                MMYInstance.payResult = false;
                WechatQRPayLayout.this.sendResultMessage(5);
            }
        });
    }

    /**
     * The message carries only the code in what; obj stays null, which the handler's String cast
     * accepts.
     */
    private void sendResultMessage(int code) {
        Message msg = new Message();
        msg.what = code;
        this.orderHandler.sendMessage(msg);
    }

    /**
     * Created in the constructor with no Looper argument, so it handles messages on the thread
     * that built the view.
     */
    class OrderResultHandler extends Handler {
        OrderResultHandler() {
        }

        /**
         * Every branch re-attaches the pay listener and dismisses the dialog; failure codes also
         * show a short toast. Any exception here is caught and logged rather than thrown to the
         * looper.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String code = (String) msg.obj;
                int resultCode = msg.what;
                switch (resultCode) {
                    case 4:
                        WechatQRPayLayout.this.payButton.setOnClickListener(WechatQRPayLayout.this.clickListener);
                        WechatQRPayLayout.this.dismissProgressDialog();

                        PaymentLog.getInstance().d("成功获取订单");
                        break;
                    case 5:
                        WechatQRPayLayout.this.payButton.setOnClickListener(WechatQRPayLayout.this.clickListener);
                        WechatQRPayLayout.this.dismissProgressDialog();

                        Toast.makeText(WechatQRPayLayout.this.getContext(), "获取订单失败，请检查网络连接状况", Toast.LENGTH_SHORT).show();
                        PaymentLog.getInstance().d(msg.what + "获取订单失败");

                        break;
                    case 404:
                        WechatQRPayLayout.this.payButton.setOnClickListener(WechatQRPayLayout.this.clickListener);

                        Toast.makeText(WechatQRPayLayout.this.getContext(), "获取订单失败，请稍后再试", Toast.LENGTH_SHORT).show();

                        WechatQRPayLayout.this.dismissProgressDialog();

                        PaymentLog.getInstance().d(msg.what + "获取订单失败");
                }


            } catch (Exception e) {
                PaymentLog.getInstance().E("AlipayLayout", e);
            }
        }
    }

    /**
     * Nulling the field after dismiss makes a second call a no-op; any exception during dismiss is
     * logged and swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("AlipayLayout", e);
        }
    }

    /**
     * Registers the same app id as initWxApi again after an order has been obtained.
     */
    private void registerWxAppAgain() {
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * QrCodeActivity receives the code URL under the extra key "weChatPay"; payUrl must already be
     * set, which onSuccess ensures by calling this after parsing.
     */
    private void openQrCodePageWithUrl() {
        Intent intent = new Intent(getContext(), QrCodeActivity.class);
        intent.putExtra("weChatPay", payUrl);
        getContext().startActivity(intent);
    }

    class PayClickListener implements View.OnClickListener {
        PayClickListener() {
        }

        /**
         * Creates an API instance that is not kept, then starts the order request, which also
         * disables this listener until a result arrives.
         */
        public void onClick(View v) {
            WXAPIFactory.createWXAPI(WechatQRPayLayout.this.mContext, null);
            WechatQRPayLayout.this.getWechatOrder();
        }
    }
}
