/*
 * A voucher payment panel. Construction stores the context, builds the handler, inflates the
 * views, binds listeners and requests the balance, whose response is parsed and applied to the
 * views on the UI thread. The pay button opens a confirm dialog; confirming calls pay(). pay()
 * detaches the button listener and posts a request whose callbacks turn the outcome into handler
 * messages. MessageHandler reattaches the listener and broadcasts an intent built from the order
 * fields in PaymentConstants to the host package. Those static fields, including MMY_PAY_TYPE
 * which pay() sets, are state shared with the rest of the payment code.
 */
package com.pelvodex.paymentpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.ApiUrls;
import com.pelvodex.DialogFactory2;
import com.pelvodex.PrefsHelper;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentpay.MMYPayMain;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蚂蚁券支付界面
 */
public class MayiRollLayout extends FrameLayout {

    public RelativeLayout rootLayout;
    /**
     * 跳转到详情
     */
    public TextView moreText;
    /**
     * 显示当前蚂蚁券余额
     */
    public TextView balanceText;

    public TextView markedWordText;

    public Button payButton;

    public Context context;

    /**
     * Weak reference, so the handler drops its work once the pay activity has been collected.
     */
    public WeakReference<MMYPayMain> payActivityRef = null;

    public Dialog dialog = null;

    public MayiRollLayout(Context context) {
        super(context);

        this.context = context;
        // The cast requires the context to be an MMYPayMain; any other context throws
        // ClassCastException here.
        payActivityRef = new WeakReference<MMYPayMain>((MMYPayMain) context);
        // The handler must exist before initView, because loadBalance's callback may send it
        // messages. A Handler created with no looper argument binds to the constructing thread's
        // looper.
        handler = new MessageHandler();

        initView(context);
    }

    public final void initView(Context context) {
        // Inflated with no parent, then added with match-parent size on both axes.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                ResourceUtil2.getLayoutId("paycenter_layout_mumayiroll"), null);
        addView(rootLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        balanceText = (TextView) rootLayout
                .findViewById(ResourceUtil2.getViewId("tv_mayiroll_balance"));
        moreText = (TextView) rootLayout
                .findViewById(ResourceUtil2.getViewId("tv_mayiroll_more"));
        payButton = (Button) rootLayout
                .findViewById(ResourceUtil2.getViewId("btn_goto_pay_mayiroll"));
        markedWordText = (TextView) rootLayout
                .findViewById(ResourceUtil2.getViewId("roll_marked_word_tv"));

        // 显示版本号
        TextView versionTv = (TextView) rootLayout.findViewById(ResourceUtil2.getViewId("tv_channel_version_roll"));
        String channel = PaymentDevice.getChanelFromXml(context);
        // Read from the "paycid" preference. If absent it is null, and the concatenation below
        // shows it as "null".
        String cid = PrefsHelper.getInstance(context).getString("paycid", null);
        versionTv.setText("v4.0.2" + "  " + channel + " - " + cid);

        bindListeners();

        // Runs last, once the views it writes to have been found.
        loadBalance();

    }

    /**
     * 请求蚂蚁券可用余额
     */
    public final void loadBalance() {
        // Keys and values are parallel arrays matched by index.
        String[] keys = new String[]{"appkey", "channelid", "uid"};
        String[] values = new String[]{PaymentConstants.MMY_APPKEY,
                PaymentDevice.getChanelFromXml(context),
                PaymentConstants.NOW_LOGIN_USER.getUid()};

        RequestFactory.createRequestFactory().request(context,
                ApiUrls.VOUCHER_BALANCE_URL, keys, values,
                new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        String result = (String) obj;
                        Log.e("蚂蚁券", " " + result);
                        // A null or empty response is ignored, leaving the balance as laid out.
                        if (result != null && !result.equals("")) {
                            try {
                                JSONObject rsObj = new JSONObject(result);
                                if (rsObj.getString("status").equals("1")) {
                                    Log.e("蚂蚁券", " 44" + rsObj);
                                    // The "data" field holds JSON text, so it is parsed a second
                                    // time.
                                    JSONObject data = new JSONObject(rsObj.getString("data"));
                                    final String voucher_amount = data.getString("voucher_amount");
                                    // Any missing key makes getString throw. The catch below only
                                    // logs, so no view changes.
                                    final String msg = data.getString("noet");
                                    // This callback runs on a pool thread: the views change on the UI thread.
                                    balanceText.post(new Runnable() { public void run() {
                                    // An empty amount leaves the text as it was. Otherwise ".0" is
                                    // appended, so "25" shows as "25.0".
                                    if (!TextUtils.isEmpty(voucher_amount))
                                        balanceText.setText(voucher_amount + ".0");
                                    // The marquee plays only when the note exactly equals this
                                    // fixed text.
                                    if (msg.equals("您有蚂蚁券将在15天后过期，请尽快消耗！"))
                                        playMarquee();
                                    }});
                                } else {
                                    sendMessage(10);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("蚂蚁券", " 33" + e);
                            }
                        }
                    }

                    @Override
                    public void onFail(Object msg) {
                    }
                });
    }

    public final void playMarquee() {
        // Moves the hint text from its place to 240 pixels lower over 2000 ms. Fill-after keeps it
        // at the end position.
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 240f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        markedWordText.startAnimation(translateAnimation);

    }

    public final void bindListeners() {
        payButton.setOnClickListener(payClickListener);
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Opens the voucher detail activity through the context this layout was built
                // with.
                intent.setClass(getHostContext(), MayiRollDetatilActivity.class);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * A single listener instance is kept so that pay() can detach it and the handler can put the
     * same one back.
     */
    public OnClickListener payClickListener = new PayClickListener();

    public class PayClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            // 提示是否确认支付
            MyDialogContentView contentView = new MyDialogContentView(
                    getHostContext());
            contentView.setTitle(ResourceUtil2.getStringId("pay_title"));
            LayoutInflater inflater = LayoutInflater.from(getHostContext());
            LinearLayout dialogContentLayout = (LinearLayout) inflater.inflate(
                    ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"), null);
            TextView contentTv = (TextView) dialogContentLayout
                    .findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_content"));
            contentTv.setText("是否确认支付？");
            contentTv.setVisibility(View.VISIBLE);
            contentView.addView(dialogContentLayout);
            // Any earlier dialog is dismissed before the field is replaced, so at most one confirm
            // dialog is tracked.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = DialogFactory2.createDialog(getHostContext(), contentView);
            contentView.setButton_1(ResourceUtil2.getStringId("Cancel"),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            contentView.setButton_2("确定", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The request is started first, then the dialog closes; its result arrives
                    // later through the handler.
                    pay();
                    dialog.dismiss();
                }
            });

            // Dialog width is 80% of the screen width; on a 1080-pixel screen that is 864.
            int width = (int) (PaymentScreenUtil
                    .getScreenWidth(getHostContext()) * 0.8);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // set dialog layout
            window.setGravity(Gravity.CENTER);
            params.y = 0; // 对话框上下偏移像素
            params.width = width; // 宽度值
            window.setAttributes(params);

            // Tapping outside does not close the dialog; one of the two buttons must be pressed.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    /**
     * 发起蚂蚁券支付请求
     */
    public final void pay() {
        // Set before building the device info below, which reads this shared value.
        PaymentConstants.MMY_PAY_TYPE = "43";
        // With the listener detached, taps are ignored until handler case 12 or 17 reattaches it,
        // so one payment cannot be submitted twice while pending.
        payButton.setOnClickListener(null);

        // The device info bundles the static order fields with the pay type; the last argument is
        // null.
        String device = PaymentDevice.getMMYDeviceInfo(context,
                PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
                PaymentConstants.PRODUCT_NAME,
                PaymentConstants.PRODUCT_PRICE,
                PaymentConstants.PRODUCT_DESC, null);

        RequestFactory.createRequestFactory().request(
                context,
                ApiUrls.PAY_ROLL_URL,
                new String[]{"mobileinfo", "isClient"},
                new String[]{device, "1"}, new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        String result = (String) obj;
                        try {
                            JSONObject rsObj = new JSONObject(result);
                            if (result != null && !result.equals("")) {
                                // Status "1" maps to code 12 and any other status to code 17; both
                                // carry the server's message text.
                                if (rsObj.getString("status").equals("1")) {
                                    sendMessage4(12, rsObj.getString("message"));// 支付成功
                                } else {
                                    sendMessage4(17,
                                            rsObj.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable or incomplete JSON is reported as a failure with a
                            // generic text.
                            sendMessage4(17, "支付失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFail(Object msg) {
                        // A transport failure takes the same code 17 path as a server-side
                        // failure.
                        sendMessage4(17, "支付失败，请稍后再试");
                    }
                });

    }

    public MessageHandler handler = null;

    // 处理支付回调
    public final void sendMessage(int code) {
        // A code with no payload; the handler switch decides what each code does.
        Message msg = new Message();
        msg.what = code;
        handler.sendMessage(msg);
    }

    // 处理支付回调
    public final void sendMessage4(int code, String data) {
        Message msg = new Message();
        msg.what = code;
        // The text in obj is what the failure branches show in a toast and put in the broadcast.
        msg.obj = data;
        handler.sendMessage(msg);
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Once the pay activity has been collected, every message is dropped.
                if (payActivityRef.get() == null) {
                    return;
                }

                // The intent is built for every message but only broadcast by codes 12, 13 and 17.
                // Setting the package limits delivery to receivers in the host app.
                Intent intent = new Intent();
                intent.setAction("com.pelvodex.payment.roll");
                intent.setPackage(getHostContext().getPackageName());
                intent.putExtra("orderId", PaymentConstants.ORDER_ID);// 支付id
                intent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
                intent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
                intent.putExtra("productName", PaymentConstants.PRODUCT_NAME);

                switch (msg.what) {
                    case 12:
                        // 支付成功
                        payButton.setOnClickListener(payClickListener);
                        PaymentLog.getInstance().d("蚂蚁券支付成功");
                        intent.putExtra("payState", "success");
                        // 发送广播
                        getHostContext().sendBroadcast(intent);
                        break;
                    case 13:
                        // 支付失败
                        String payFailedMsg = "支付失败，请稍后再试";
                        // The toast appears only when text is supplied; otherwise the default text
                        // still goes into the broadcast.
                        if (msg.obj != null) {
                            payFailedMsg = msg.obj.toString();
                            Toast.makeText(getHostContext(), payFailedMsg,
                                    Toast.LENGTH_SHORT).show();
                        }

                        intent.putExtra("payFailedMsg", payFailedMsg);
                        intent.putExtra("payState", "failed");
                        // 发送广播
                        getHostContext().sendBroadcast(intent);
                        break;
                    case 16:
                        // 提示信息
                        if (msg.obj == null)
                            return;
                        String errorMsg = msg.obj.toString();
                        Toast.makeText(getHostContext(), errorMsg,
                                Toast.LENGTH_SHORT).show();

                        break;

                    case 17:
                        // 服务端返回支付失败
                        payButton.setOnClickListener(payClickListener);
                        // The + "" concatenation turns a null obj into the text "null" instead of
                        // throwing.
                        PaymentLog.getInstance().d(msg.obj + "");
                        intent.putExtra("payState", "failed");
                        intent.putExtra("payFailedMsg", msg.obj + "");
                        // 发送广播
                        getHostContext().sendBroadcast(intent);
                        Toast.makeText(getHostContext(), msg.obj + "",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                // Any exception from the steps above is logged and not rethrown.
                PaymentLog.getInstance().E("AlipayLayout", e);
            }
        }
    }

    /**
     * Returns the context given to the constructor.
     */
    private Context getHostContext() {
        return context;
    }

}
