/*
 * Shows a pay screen that lists the user's continue codes, lets the user pick one from a grid
 * dialog, and submits the chosen code as a payment. On construction the view inflates its layout,
 * builds the selection dialog and asks the server for the user's codes. The reply is parsed in the
 * network callback and handed to MessageHandler as message 7, which fills in the count, switches
 * the view state and wires up the grid adapter. Tapping a grid item stores its code and price in
 * fields, the dialog's OK button shows that price, and the pay button sends the stored code
 * encrypted. ResponseCallback reports the result by toast and broadcast, closes the progress
 * dialog and reattaches the pay button listener that requestCoinPay removed.
 */
package com.pelvodex.paymentpay.ui;

import android.app.AlertDialog;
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvodex.ContinueCodeAdapter;
import com.pelvodex.DesCipher2;
import com.pelvodex.PrefsHelper;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentpay.vo.CodeBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ContinueMaYiCoinPayLayout
 * @Description: 续充码PayLayout
 */
public class ContinueMaYiCoinPayLayout extends FrameLayout {

    /**
     * Kept for inflating views, building dialogs, reading preferences and making requests;
     * assigned before initViews runs.
     */
    private Context context = null;
    private RelativeLayout rootView = null;
    private TextView versionText = null;

    private RelativeLayout continueCodeLayout = null;
    private Button gotoPayButton = null;
    private TextView countText = null;
    private TextView priceText = null;
    private RelativeLayout codeSelectLayout = null;
    private TextView noUseText = null;

    /**
     * Non-null only while a pay request is in flight; dismissProgress sets it back to null, so a
     * second dismiss does nothing.
     */
    private ProgressDialog progressDialog = null;
    /**
     * A Handler made with the no-argument constructor binds to the Looper of the constructing
     * thread, so messages from network callbacks are handled on that thread.
     */
    private MessageHandler messageHandler = null;

    private AlertDialog codeDialog = null;
    private GridView codeGridView = null;
    private ContinueCodeAdapter codeAdapter = null;

    /**
     * Stays null until a grid item is tapped; the pay button refuses to submit while it is empty.
     */
    private String selectedCode;//选中的code
    /**
     * Written only by the grid item listener, from the tapped code's price; until then it keeps
     * the double default 0.0.
     */
    private double price;//续充码价格

    /**
     * The order matters: the handler must exist before getData, because the reply is routed
     * through it, and initViews and initDialog must finish before message 7 touches countText and
     * codeGridView.
     */
    public ContinueMaYiCoinPayLayout(Context context) {
        super(context);
        this.context = context;
        messageHandler = new MessageHandler();
        initViews(context);
        initDialog();
        getData();
    }

    /**
     * Asks for the user's codes with uid, appkey and card_type "2". Only a reply whose status is 1
     * produces message 7; on any other status, malformed JSON or a failed request, the views keep
     * their visibility from the layout file.
     */
    private void getData() {
        String url = "http://pay.example/payment/mycard/getcardinfo.php";
        String[] keys = {"uid", "appkey", "card_type"};
        String[] values = {PaymentConstants.NOW_LOGIN_USER.getUid(),
                PaymentConstants.MMY_APPKEY, "2"};
        RequestFactory requestFactory = RequestFactory.createRequestFactory();
        requestFactory.request(context, url, keys, values,
                new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast assumes RequestFactory delivers the response body as a String.
                        String json = (String) result;
                        // 不为空判定
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // 获取状态
                                int status = jsonObject.getInt("status");
                                if (status == 1) {
                                    Gson gson = new Gson();
                                    // The whole body is parsed a second time into CodeBean; the
                                    // JSONObject pass above is used only to check the status.
                                    CodeBean mCodeBean = gson.fromJson(json, CodeBean.class);
                                    // Parsing happens on whatever thread runs the callback; views
                                    // are changed only once the Handler delivers message 7.
                                    sendHandlerMessage(7, mCodeBean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(Object result1) {
                    }
                });

    }

    private void initViews(Context context) {
        // Inflated with no parent and then added with MATCH_PARENT in both directions, so the size
        // comes from this addView call and not from the layout root.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_layout__continue_mayicoin"), null);
        this.addView(rootView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        versionText = (TextView) rootView
                .findViewById(ResourceUtil2.getViewId("tv_channel_version_continue_mayicoin"));

        gotoPayButton = (Button) rootView
                .findViewById(ResourceUtil2.getViewId("btn_goto_pay_frist_mayicoin"));

        countText = (TextView) rootView
                .findViewById(ResourceUtil2.getViewId("tv_count_continue_code"));
        priceText = (TextView) rootView
                .findViewById(ResourceUtil2.getViewId("tv_price_continue_code"));
        continueCodeLayout = (RelativeLayout) rootView
                .findViewById(ResourceUtil2.getViewId("relative_continue_code"));
        codeSelectLayout = (RelativeLayout) rootView
                .findViewById(ResourceUtil2.getViewId("rl_continue_code"));
        noUseText = (TextView) rootView
                .findViewById(ResourceUtil2.getViewId("tv_no_use_continue_code"));

        //注册监听
        bindListeners();
        String msg = PaymentDevice.getChanelFromXml(context);
        String paycid = PrefsHelper.getInstance(context).getString("paycid", null);
        // Combines a fixed version label, the channel read from XML and the stored paycid; when no
        // paycid is stored, string concatenation prints "null".
        versionText.setText("v4.0.2  " + msg + " - " + paycid);

    }

    /**
     * Both views share one listener, and ClickHandler tells them apart by view id. Field
     * initializers run before the constructor body, so clickListener is already set here.
     */
    private void bindListeners() {
        gotoPayButton.setOnClickListener(clickListener);
        codeSelectLayout.setOnClickListener(clickListener);
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // The dialog is built once and reused for every selection; its OK and Cancel buttons go
        // through the same shared listener.
        AlertDialog.Builder dialogBulder = new AlertDialog.Builder(context, ResourceUtil2.getStyleId("Theme_Transparent"));
        View view = View.inflate(context, ResourceUtil2.getLayoutId("continue_code_dialog_layout"), null);
        dialogBulder.setView(view);
        codeGridView = (GridView) view.findViewById(ResourceUtil2.getViewId("gv_continue_code_dialog"));
        Button btOk = (Button) view.findViewById(ResourceUtil2.getViewId("bt_continue_code_ok_dialog"));
        Button btCancle = (Button) view.findViewById(ResourceUtil2.getViewId("bt_continue_code_cancel_dialog"));
        btOk.setOnClickListener(clickListener);
        btCancle.setOnClickListener(clickListener);
        // Created but not shown; it opens when the code select layout is tapped.
        codeDialog = dialogBulder.create();
    }

    /*
     * 蚂蚁币支付
     */
    private void requestCoinPay(String card_pass) {
        // Removing the pay listener blocks double submission; ResponseCallback puts it back on
        // both success and failure.
        gotoPayButton.setOnClickListener(null);
        progressDialog = ProgressDialog.show(context, "请稍候",
                "正在使用续充码...");
        // The cipher key comes from shared preferences under "coin_pri_key".
        String pri_keycode = PaymentSharedPerferenceUtil.getInstance(context).getString(
                "coin_pri_key", "");
        DesCipher2 des = new DesCipher2(pri_keycode);
        String[] keys = null;
        String[] values = null;

        String reqUrl = "http://pay.example/?s=Index/processcoin";
        // Parameter names and values are both encrypted with the same key. "a" carries the action
        // constant, and paytype "16" must match the paytype that ResponseCallback checks in the
        // reply.
        try {
            // 参数名与参数值均加密后提交
            keys = new String[]{des.encryptString("a"), des.encryptString("uid"),
                    des.encryptString("card_pass"), des.encryptString("paytype")};
            System.out.println(PaymentServerInterface.PELVODEX_PAY_CARD_CHARGE + ","
                    + PaymentConstants.NOW_LOGIN_USER.getUid());
            values = new String[]{des.encryptString(PaymentServerInterface.PELVODEX_PAY_CARD_CHARGE),
                    des.encryptString(PaymentConstants.NOW_LOGIN_USER.getUid()),
                    des.encryptString(card_pass), des.encryptString("16")};
        } catch (Exception e) {
            // Encryption errors are logged under the AccountBiz tag and the request is still made.
            PaymentLog.getInstance().E("AccountBiz", e);
        }
        RequestFactory requestFactory = RequestFactory.createRequestFactory();
        // A new ResponseCallback is created for each submission, so no state carries over between
        // attempts.
        requestFactory.request(context, reqUrl, keys, values, new ResponseCallback());
    }

    /**
     * 向Handler发送消息
     *
     * @param what
     */
    private void sendHandlerMessage(int what, Object o) {
        // The Handler delivers the message on its own thread, and what picks the case in
        // MessageHandler.handleMessage.
        Message msg = new Message();
        msg.what = what;
        msg.obj = o;
        messageHandler.sendMessage(msg);
    }

    /**
     * 取消进度条
     */
    private void dismissProgress() {
        // Any exception thrown by dismiss is logged instead of being passed up, so callers in
        // finally blocks keep running.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("AlipayLayout", e);
        }
    }

    /**
     * 设置界面状态
     *
     * @param state
     */
    private void setViewState(int state) {
        // State 1 shows the code layout and hides the price and no-code text; state 2 shows only
        // the no-code text; any other value, such as 3 from the OK button, hides both layouts and
        // shows the price. countText is never changed here.
        switch (state) {
            case 1://有续充码可以用
                continueCodeLayout.setVisibility(VISIBLE);
                priceText.setVisibility(GONE);
                noUseText.setVisibility(GONE);

                break;
            case 2://没有续充码可以用
                continueCodeLayout.setVisibility(GONE);
                noUseText.setVisibility(VISIBLE);

                priceText.setVisibility(GONE);
                break;
            default://默认状态
                continueCodeLayout.setVisibility(GONE);
                noUseText.setVisibility(GONE);
                priceText.setVisibility(VISIBLE);
                break;
        }

    }

    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // View ids are looked up by resource name on every click; ids that match no branch are
            // ignored.
            int id = v.getId();
            if (id == ResourceUtil2.getViewId("rl_continue_code")) {
                // The isShowing check keeps repeated taps from calling show on a dialog that is
                // already open.
                if (getDialog() != null) {
                    if (!getDialog().isShowing()) {
                        getDialog().show();
                    }
                }
            } else if (id == ResourceUtil2.getViewId("btn_goto_pay_frist_mayicoin")) {
                // With no code selected the user gets a toast and no request is sent.
                if (!TextUtils.isEmpty(getSelectedCode())) {
                    requestCoinPay(getSelectedCode());
                } else {
                    Toast.makeText(getContext(), "您还未选择续充码", Toast.LENGTH_SHORT).show();
                }
            } else if (id == ResourceUtil2.getViewId("bt_continue_code_ok_dialog")) {
                if (getDialog() != null) {
                    if (getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                }
                // After OK the price is shown through double-to-string conversion plus "元", so a
                // price of 30 shows as "30.0元"; if nothing was tapped, the default 0.0 shows as
                // "0.0元".
                if (!Double.isNaN(getPrice())) {
                    setViewState(3);
                    getPriceText().setText(getPrice() + "元");
                }
            } else if (id == ResourceUtil2.getViewId("bt_continue_code_cancel_dialog")) {
                if (getDialog() != null) {
                    if (getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                }
            }

        }

    }

    /**
     * Shared by the pay button, the select layout and both dialog buttons, and reattached after
     * each pay request finishes.
     */
    private View.OnClickListener clickListener = new ClickHandler();

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                final CodeBean codeBean;
                // The broadcast intent is built for every message, with the same action and
                // product extras that ResponseCallback uses for its success broadcast.
                Intent intent = new Intent();
                intent.setAction("com.pelvodex.payment.pay.mayicoin");
                intent.putExtra("orderId", PaymentConstants.ORDER_ID);
                intent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
                intent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
                intent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
                switch (msg.what) {
                    case 0:
                        hideLoading();

                        Toast.makeText(getContext(), "获取订单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        PaymentLog.getInstance().d(msg.what + "获取订单失败");

                        break;
                    case 2://蚂蚁币支付成功
                        hideLoading();
                        PaymentLog.getInstance().d("蚂蚁币支付成功");
                        intent.putExtra("payState", "success");
                        getContext().sendBroadcast(intent);
                        break;
                    case 3://蚂蚁币支付失败
                        hideLoading();
                        String failedMsg = "支付失败，请稍后再试";
                        // The toast appears only when obj is non-null; otherwise the broadcast
                        // carries the default failure text with no toast.
                        if (msg.obj != null) {
                            failedMsg = msg.obj.toString();
                            Toast.makeText(getContext(), failedMsg, Toast.LENGTH_SHORT).show();
                        }
                        intent.putExtra("payFailedMsg", failedMsg);
                        intent.putExtra("payState", "failed");
                        getContext().sendBroadcast(intent);
                        break;

                    case 5://续充码支付成功
                        Toast.makeText(getContext(), "续充码充值成功", Toast.LENGTH_SHORT).show();
                        hideLoading();
                        break;
                    case 6://续充码支付失败
                        if (msg.obj != null) {
                            String failedMsg1 = msg.obj.toString();
                            Toast.makeText(getContext(), failedMsg1, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                        break;
                    case 7: //查询所有的续充码
                        codeBean = (CodeBean) msg.obj;
                        // A null or empty list switches to state 2 and removes the select layout's
                        // listener, so the dialog can no longer be opened.
                        if (codeBean.getCodes() != null && codeBean.getCodes().size() > 0) {

                            setViewState(1);
                            //设置续充码数量
                            getCountText().setText(codeBean.getCodes().size() + "张");
                            //创建适配器,加入adapter
                            setCodeAdapter(new ContinueCodeAdapter(getContext(), codeBean.getCodes()));
                            // The grid view exists once initDialog has run, and the adapter was
                            // set on the line above, so both checks pass in normal flow.
                            if (getGridView() != null && getAdapter() != null) {
                                //选择监听
                                getAdapter().setListener(new ContinueCodeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Leaves exactly one item selected. For example, with
                                        // three codes and position 1 tapped, items 0 and 2 are
                                        // cleared, item 1 is marked selected, and its code and
                                        // price are stored; notifyDataSetChanged then redraws the
                                        // grid.
                                        int j = getAdapter().getCount();
                                        for (int i = 0; i < j; i++) {
                                            if (position == i) {
                                                codeBean.getCodes().get(i).setSelected(true);
                                                setSelectedCode(codeBean.getCodes().get(i).getCode());
                                                setPrice(codeBean.getCodes().get(i).getPrice());

                                            } else {
                                                codeBean.getCodes().get(i).setSelected(false);
                                            }
                                        }
                                        getAdapter().notifyDataSetChanged();
                                    }
                                });
                                // The adapter is attached only after its listener is set, so the
                                // first tap already updates the selection.
                                getGridView().setAdapter(getAdapter());
                            }
                        } else {
                            getCodeSelectLayout().setOnClickListener(null);
                            setViewState(2);
                        }
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                // Any exception in handling, such as a failed cast of obj, is logged and the
                // message is dropped.
                PaymentLog.getInstance().E("AlipayLayout", e);
            }
        }
    }

    /**
     * Handles the pay reply: it shows the outcome and always restores the pay button listener.
     */
    private class ResponseCallback implements ResponseCallBack {

        @Override
        public void onSuccess(final Object result) {
            // Posting through the pay button runs the block on the view's UI thread, whatever
            // thread delivers the callback.
            getGotoPayButton().post(
                    new Runnable() {
                        public void run() {
                            try {
                                if (result != null) {
                                    System.out
                                            .println("续充码充值：" + result.toString());
                                    JSONObject object = new JSONObject(
                                            result.toString());
                                    String status = object.getString("status");
                                    String paytype = null;
                                    if (object.has("paytype")) {//paytype字段可能不返回
                                        paytype = object
                                                .getString("paytype");
                                    }
                                    // Success requires status "1" and paytype "16"; a status of
                                    // "1" without paytype goes to the else branch. If "message" is
                                    // missing, getString throws, the error is logged, and the
                                    // finally block still runs.
                                    if (status != null && status.equals("1") && "16".equals(paytype)) {

                                        Toast.makeText(getContext(), "续充码充值成功",
                                                Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction("com.pelvodex.payment.pay.mayicoin");
                                        intent.putExtra("orderId", PaymentConstants.ORDER_ID);
                                        intent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
                                        intent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
                                        intent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
                                        intent.putExtra("payState", "success");
                                        getContext().sendBroadcast(intent);
                                    } else {
                                        Toast.makeText(getContext(),
                                                object.getString("message"),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getContext(), "续充码充值失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                PaymentLog.getInstance().E(
                                        "AccountBiz", e);
                            } finally {
                                // Runs on every path, including exceptions, so the progress dialog
                                // closes and the pay button works again.
                                hideLoading();
                                getGotoPayButton().setOnClickListener(getClickListener());

                            }
                        }
                    });
        }

        @Override
        public void onFail(Object result) {
            // Unlike onSuccess, this runs directly on the callback thread; it closes the progress
            // dialog and reattaches the pay listener so the user can retry.
            Toast.makeText(getContext(), "续充码充值失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
            hideLoading();
            getGotoPayButton().setOnClickListener(getClickListener());


        }
    }

    /**
     * Used by both the Handler and ResponseCallback.
     */
    private void hideLoading() {
        dismissProgress();
    }

    private AlertDialog getDialog() {
        return codeDialog;
    }

    private GridView getGridView() {
        return codeGridView;
    }

    /**
     * Returns the adapter it just stored, so the assignment and the return value are always the
     * same object.
     */
    private ContinueCodeAdapter setCodeAdapter(ContinueCodeAdapter continueCodeAdapter) {
        this.codeAdapter = continueCodeAdapter;
        return codeAdapter;
    }

    private ContinueCodeAdapter getAdapter() {
        return codeAdapter;
    }

    private TextView getCountText() {
        return countText;
    }

    private TextView getPriceText() {
        return priceText;
    }

    private View.OnClickListener getClickListener() {
        return clickListener;
    }

    private String getSelectedCode() {
        return selectedCode;
    }

    private String setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        return selectedCode;
    }

    private double setPrice(double price) {
        this.price = price;
        return price;
    }

    private double getPrice() {
        return price;
    }

    private Button getGotoPayButton() {
        return gotoPayButton;
    }

    private RelativeLayout getCodeSelectLayout() {
        return codeSelectLayout;
    }
}
