/*
 * Builds a payment screen with a card-type choice and a grid of banks, asks a server for an order
 * when the pay button is tapped, and then starts a plugin activity with the returned order.
 * Control runs from the button click into requestOrder, which posts device info that carries a
 * JSON order. Its response callback parses the reply into a SubmitOrder and reports the outcome to
 * PayResultHandler as message code 200 or 201. The handler restores the button, dismisses the
 * progress dialog and, on 200, copies the order into an UpPay and launches the plugin. The steps
 * share the submitOrder and progressDialog fields and static values in PaymentConstants.
 */
package com.pelvodex.paymentpay.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.CardListAdapter;
import com.pelvodex.MessageSerializer;
import com.pelvodex.PrefsHelper;
import com.pelvodex.TimeUtils;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentpay.util.unionpay.objects.SubmitOrder;
import com.pelvodex.paymentpay.util.unionpay.objects.UpPay;
import com.pelvodex.ResourceUtil2;
import com.brinetec.android.plugin.loading.BrinetecPluginLoadingActivity;

import java.net.URLDecoder;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class UnionPayLayout extends FrameLayout {

    public Context context = null;
    public ProgressDialog progressDialog = null;
    public RelativeLayout contentView = null;
    public RelativeLayout creditCardLayout = null;
    public RelativeLayout creditCardSelectedLayout = null;
    public RelativeLayout savingsCardLayout = null;
    public Button unionPayButton = null;
    public GridView bankGridView = null;
    public CardListAdapter bankAdapter = null;
    public SubmitOrder submitOrder = null;
    public UpPay upPay = null;
    /**
     * Created in the constructor, so it handles messages on the thread that built this view, even
     * when the network callback sends from elsewhere.
     */
    public Handler handler = null;
    public OnClickListener clickListener = new ButtonClickListener();

    public UnionPayLayout(Context context) {
        super(context);
        this.context = context;
        // The handler is created before any view setup, so it exists before anything can call
        // sendMessage.
        handler = new PayResultHandler();

        initViews();
        // Must follow initViews, because it fills bankGridView, which initViews looks up.
        initBankGrid();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = (RelativeLayout) inflater.inflate(
                ResourceUtil2.getLayoutId("paycenter_layout_unionpay2"), null);
        this.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        creditCardLayout = (RelativeLayout) contentView.findViewById(ResourceUtil2
                .getViewId("ra_pay_support_creadit_card"));
        creditCardSelectedLayout = (RelativeLayout) contentView.findViewById(ResourceUtil2
                .getViewId("ra_pay_support_creadit_card_selected"));
        savingsCardLayout = (RelativeLayout) contentView.findViewById(ResourceUtil2
                .getViewId("ra_pay_savings_card"));
        bankGridView = (GridView) savingsCardLayout.findViewById(ResourceUtil2
                .getViewId("gv_pay_savings_card_support_bank"));
        unionPayButton = (Button) contentView.findViewById(ResourceUtil2
                .getViewId("btn_goto_pay_union"));

        TextView tv_channel_version_unionpay = (TextView) contentView
                .findViewById(ResourceUtil2.getViewId("tv_channel_version_unionpay"));
        // The label joins a fixed version string, the channel read from XML and the stored
        // "paycid" preference; a missing preference comes back as null and is printed as the text
        // "null".
        String str_channelcode = PaymentDevice.getChanelFromXml(context);
        String str_paycid = PrefsHelper.getInstance(context).getString("paycid", null);
        tv_channel_version_unionpay.setText("v4.0.2  "
                + str_channelcode + " - " + str_paycid);
        bindListeners();
    }

    public final void initBankGrid() {
        int mScreenWidth = PaymentScreenUtil.getScreenWidth(context);
        // These labels and the drawable ids below are parallel arrays: index i in each describes
        // the same bank, 16 entries apiece, and both go to the adapter together.
        String[] des = {"工商银行", "建设银行", "农业银行", "招商银行", "交通银行", "光大银行", "华夏银行",
                "广发银行", "兴业银行", "广州银行", "中信银行", "广州农商", "广东农信", "中国银行",
                "民生银行", "深圳银行"};
        int[] img = {ResourceUtil2.getDrawableId("pay_gongshang_bank"),
                ResourceUtil2.getDrawableId("pay_jianshe_bank"),
                ResourceUtil2.getDrawableId("pay_nongye_bank"),
                ResourceUtil2.getDrawableId("pay_zhaoshang_bank"),
                ResourceUtil2.getDrawableId("pay_jiaotong_bank"),
                ResourceUtil2.getDrawableId("pay_guangda_bank"),
                ResourceUtil2.getDrawableId("pay_huaxia_bank"),
                ResourceUtil2.getDrawableId("pay_guangfa_bank"),
                ResourceUtil2.getDrawableId("pay_xingye_bank"),
                ResourceUtil2.getDrawableId("pay_guangzhou_bank"),
                ResourceUtil2.getDrawableId("pay_zhongxin_bank"),
                ResourceUtil2.getDrawableId("pay_guangzhou_nongshang_bank"),
                ResourceUtil2.getDrawableId("pay_guangdong_nongxin_bank"),
                ResourceUtil2.getDrawableId("pay_china_bank"),
                ResourceUtil2.getDrawableId("pay_minsheng_bank"),
                ResourceUtil2.getDrawableId("pay_shenzhen_bank")};
        bankAdapter = new CardListAdapter(context, des, img);
        bankGridView.setAdapter(bankAdapter);
        // Three columns by default and four when the screen is wider than 480 pixels, so a
        // 720-wide screen gets 4 and a 480-wide screen keeps 3.
        bankGridView.setNumColumns(3);
        if (mScreenWidth > 480) {
            bankGridView.setNumColumns(4);
        }

        // A transparent selector hides the default press highlight; the chosen bank is shown only
        // through the adapter's selectedIndex.
        bankGridView.setSelector(new ColorDrawable(0));
    }

    public final void bindListeners() {
        unionPayButton.setOnClickListener(clickListener);
        creditCardLayout.setOnClickListener(clickListener);

        // Picking a bank hides the credit-card marker, and tapping the credit-card row clears the
        // bank selection, so at most one of the two choices is shown at a time.
        bankGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                creditCardSelectedLayout.setVisibility(View.GONE);
                bankAdapter.selectedIndex = position;
                bankAdapter.notifyDataSetChanged();
            }
        });
    }

    public class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (view == unionPayButton) {
                requestOrder();
            } else if (view == creditCardLayout) {
                // Minus one leaves every grid cell unselected before the credit-card marker is
                // shown.
                bankAdapter.selectedIndex = -1;
                bankAdapter.notifyDataSetChanged();
                creditCardSelectedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void requestOrder() {
        // Set before the device info is built, because getMMYDeviceInfo reads MMY_PAY_TYPE as one
        // of its arguments.
        PaymentConstants.MMY_PAY_TYPE = "13";
        final String url = "http://pay.example/payment/brinetec2/get_order.php";
        // Removing the listener blocks repeat taps while the request is in flight; both handler
        // branches put it back.
        unionPayButton.setOnClickListener(null);

        progressDialog = ProgressDialog.show(context, "请稍候", "正在请求订单号...");
        // 系统订单
        String timestamp = TimeUtils.currentTimestamp();
        JSONObject order = new JSONObject();
        try {
            order.put("merchantName", "示例商户");
            order.put("merchantId", "");
            order.put("merchantOrderId", timestamp);
            order.put("merchantOrderTime", timestamp);
            // A non-numeric price throws inside formatAmount and lands in the catch below, which
            // skips the remaining puts.
            order.put("merchantOrderAmt", formatAmount(PaymentConstants.PRODUCT_PRICE));
            order.put("merchantOrderDesc", PaymentConstants.PRODUCT_DESC);
            order.put("merchanttransTimeout", timestamp);
            order.put("merchantapplication", "SubmitOrder.Req");
            order.put("merchantversion", "1.1.0");
            order.put("merchantbackEndUrl", "http://pay.example/payment/brinetec2/notify_url.php");
            order.put("merchantsign", "");
            order.put("merchantPublicCert", "");

        } catch (Exception e) {
            // Only logged: the order built so far, possibly partial, is still serialized and sent.
            PaymentLog.getInstance().E("UnionPayLayout", e);
        }
        String orderStr = order.toString();
        PaymentLog.getInstance().d("======请求订单   请求报文=====" + orderStr);

        // 获得包含设备信息的POSTDATa
        String strMobileInfo = PaymentDevice
                .getMMYDeviceInfo(context, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
                        PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE,
                        PaymentConstants.PRODUCT_DESC, orderStr);
        // The request posts a single form field, "mobileinfo", that carries the device info with
        // the order JSON inside it.
        RequestFactory.createRequestFactory().request(context, url, new String[]{"mobileinfo"},
                new String[]{strMobileInfo}, new ResponseCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        try {
                            String pResult = (String) data;
                            PaymentLog.getInstance().d("请求订单" + pResult);
                            // Null, empty or whitespace-only replies skip parsing and fall through
                            // to the failure message.
                            if (pResult != null && pResult.trim().length() > 0 && !pResult
                                    .equals("")) {
                                JSONObject json = new JSONObject(pResult);
                                // Status "1" is the only path that can reach 200; "0" shows the
                                // server's message and any other status is logged, and both then
                                // fall through to 201.
                                if (json.getString("status").equals("1")) {
                                    // Overwrites the shared static order id, which later calls to
                                    // getMMYDeviceInfo will send.
                                    PaymentConstants.ORDER_ID = json.getString("order_id");
                                    JSONObject json2 = new JSONObject(
                                            json.getString("pay_channel_info"));

                                    String postData = json2.getString("postdata");
                                    // The postdata value is URL-encoded inside pay_channel_info
                                    // and must be decoded before it can be deserialized.
                                    postData = URLDecoder.decode(postData, "UTF-8");
                                    PaymentLog.getInstance()
                                            .d("=====请求订单  返回报文======" + postData);
                                    submitOrder = (SubmitOrder) MessageSerializer.deserialize(postData, SubmitOrder.class, 1);
                                    // The merchant fields from pay_channel_info replace whatever
                                    // the deserialized postdata held for them.
                                    submitOrder.setMerchantId(json2.getString("merchantId"));
                                    submitOrder.setMerchantName(json2.getString("merchantName"));
                                    submitOrder.setMerchantPublicCert(
                                            json2.getString("merchantPublicCert"));
                                    submitOrder.setSign(json2.getString("sign"));
                                    submitOrder.setTransTimeout(json2.getString("transTimeout"));
                                    submitOrder.setMerchantOrderTime(
                                            json2.getString("merchantOrderTime"));

                                    String orderReqRespCode = submitOrder.getRespCode();
                                    PaymentLog.getInstance().d("oderRequest:" + orderReqRespCode);
                                    // Only a respCode of "0000" counts as success; the return
                                    // keeps control from reaching the 201 below.
                                    if ("0000".equals(orderReqRespCode)) {
                                        sendMessage(200);
                                        return;
                                    }
                                } else if (json.getString("status").equals("0")) {
                                    PaymentToast.ToastLong(context, json.getString("message"));
                                } else {
                                    PaymentLog.getInstance()
                                            .d("银联订单获取失败:" + json.toString());
                                }
                            } else {
                                PaymentLog.getInstance().d("=====请求订单  返回报文====== null");
                            }
                            sendMessage(201);
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("UnionPayLayout", e);
                            sendMessage(201);
                        }

                    }

                    @Override
                    public void onFail(Object data) {
                        // Transport failures take the same 201 path as a rejected order.
                        PaymentLog.getInstance().d("银联订单获取失败:" + data.toString());
                        sendMessage(201);
                    }
                });
    }

    /**
     * Formats with nine forced integer digits and two decimals, so "12.5" becomes "000000012.50";
     * a null or empty amount returns null, and non-numeric text throws NumberFormatException.
     */
    public final String formatAmount(String amount) {
        String result = null;
        if (!TextUtils.isEmpty(amount)) {
            double dAmount = Double.parseDouble(amount);
            DecimalFormat df = new DecimalFormat();
            String patternStr = "000000000.00";
            df.applyPattern(patternStr);
            result = df.format(dAmount);
        }
        return result;
    }

    /**
     * Expects submitOrder to be filled in; it is called only from the 200 branch, which runs after
     * a successful deserialize.
     */
    public final void launchPayPlugin() {
        upPay = new UpPay();
        upPay.setApplication("upPay.Req");
        upPay.setMerchantName(submitOrder.getMerchantName());
        upPay.setMerchantId(submitOrder.getMerchantId());
        upPay.setMerchantOrderTime(submitOrder.getMerchantOrderTime());
        upPay.setMerchantOrderId(submitOrder.getMerchantOrderId());
        upPay.setMerchantOrderAmt(submitOrder.getMerchantOrderAmt());
        upPay.setMerchantOrderDesc(submitOrder.getMerchantOrderDesc());
        upPay.setTransTimeout(submitOrder.getTransTimeout());
        upPay.setBackEndUrl(submitOrder.getBackEndUrl());
        upPay.setSign(submitOrder.getSign());
        upPay.setMerchantPublicCert(submitOrder.getMerchantPublicCert());

        Context con = context.getApplicationContext();
        // The intent is built from the application context but started through this view's own
        // context.
        Intent intent = new Intent(con, BrinetecPluginLoadingActivity.class);
        if (upPay != null) {
            String url = MessageSerializer.serialize(upPay);
            PaymentLog.getInstance().d("调用插件报文：" + url);
            // The plugin gets the serialized UpPay under the "upPay.Req" extra, plus the
            // "Broadcast" and "Environment" values.
            intent.putExtra("Broadcast", "com.pelvodex.peyment.unionpay2");
            intent.putExtra("Environment", "01");
            intent.putExtra("upPay.Req", url);
            this.getContext().startActivity(intent);
        } else {
            Toast.makeText(context, "请重新获取订单", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lets the network callback pass its outcome code to the handler's thread, where the UI
     * changes happen.
     */
    public final void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    public class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                int resultCode = msg.what;
                switch (resultCode) {
                    case 200:
                        // The listener removed in requestOrder comes back here, before the plugin
                        // launches.
                        unionPayButton.setOnClickListener(clickListener);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // The description and back-end URL are replaced just before launch, so the
                        // plugin gets these values rather than the ones from the server reply.
                        submitOrder.setMerchantOrderDesc(PaymentConstants.PRODUCT_DESC);
                        submitOrder.setBackEndUrl(
                                "http://pay.example/payment/brinetec/notify_url.php");
                        launchPayPlugin();
                        break;
                    case 201:
                        unionPayButton.setOnClickListener(clickListener);
                        Toast.makeText(context, "获取订单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        PaymentLog.getInstance().d(msg.what + "获取订单失败");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Exceptions from the UI steps or the launch are logged and go no further than
                // this handler.
                PaymentLog.getInstance().E("UnionPayLayout", e);
            }
        }
    }

}
