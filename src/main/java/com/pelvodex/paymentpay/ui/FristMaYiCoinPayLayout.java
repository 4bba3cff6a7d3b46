/*
 * Shows the user's first-charge codes and spends the one they pick. On construction it loads the
 * card list from the server, and the parsed result reaches PayHandler as message 7, which fills
 * the count, a dialog grid and the selection logic. One ClickHandler serves the pay button, the
 * code row and the dialog's confirm and cancel buttons, telling them apart by view id. Paying
 * removes the pay button's listener, shows a progress dialog and sends an encrypted request. Its
 * result goes to ChargeCallback, which later calls dismissProgress and restores clickListener.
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

public class FristMaYiCoinPayLayout extends FrameLayout  {
    Context context = null;
    private RelativeLayout rootLayout = null;
    Button payButton = null;
    private ProgressDialog progressDialog = null;
    private TextView countView, priceView, noUseView;
    private RelativeLayout relativeCodeLayout,codeLayout = null;
    private PayHandler handler = null;
    private AlertDialog dialog;
    private GridView gridView;
    private ContinueCodeAdapter adapter;
    /**
     * Set only by a tap in the grid and read by the pay button. It stays null until a card is
     * tapped.
     */
    private String selectedCardId;
    /**
     * Amount of the tapped card, shown in priceView when the dialog is confirmed. As a primitive
     * it starts at 0.0.
     */
    private double amount;

    public FristMaYiCoinPayLayout(Context context) {
        super(context);
        this.context = context;
        // A Handler built with no arguments binds to the Looper of the thread that constructs the
        // layout, so messages from postResult are handled on that thread.
        handler = new PayHandler();
        initView(context);
        initDialog();

        // Must come after the handler and initDialog. The async result is posted to the handler,
        // and case 7 fills the gridView that initDialog creates.
        getData();
    }

    private void getData() {
        String[] keys = {"uid", "appkey", "card_type"};
        String[] values = new String[3];
        values[0] = PaymentConstants.NOW_LOGIN_USER.getUid();
        values[1] = PaymentConstants.MMY_APPKEY;
        values[2] = "1";

        RequestFactory.createRequestFactory().request(context, "http://payments.example/payment/mycard/getcardinfo.php", keys, values, new ResponseCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes the request delivers a String. Only status 1 becomes a
                // CodeBean. Any other status, an empty body or malformed JSON leaves the view as
                // inflated.
                String results = (String) result;
                if (!TextUtils.isEmpty(results)) {
                    try {
                        JSONObject jObject = new JSONObject(results);
                        int status = jObject.getInt("status");
                        if (status == 1) {
                            Gson gson = new Gson();
                             CodeBean bean = gson.fromJson(results, CodeBean.class);
                            // Posted rather than applied here, so the view updates run on the
                            // handler's thread instead of inside the request callback.
                            postResult(7, bean);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFail(Object result) {

            }
        });
    }

    private void initView(Context context) {
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_layout__frist_mayicoin"), null);
        this.addView(rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        payButton = (Button) rootLayout.findViewById(ResourceUtil2.getViewId("btn_goto_pay_frist_mayicoin"));
        countView = (TextView) rootLayout.findViewById(ResourceUtil2.getViewId("tv_count_first_code"));
        priceView = (TextView) rootLayout.findViewById(ResourceUtil2.getViewId("tv_price_first_code"));
        relativeCodeLayout = (RelativeLayout) rootLayout.findViewById(ResourceUtil2.getViewId("relative_first_code"));
        codeLayout = (RelativeLayout) rootLayout.findViewById(ResourceUtil2.getViewId("rl_first_code"));
        noUseView = (TextView) rootLayout.findViewById(ResourceUtil2.getViewId("tv_no_use_first_code"));

        TextView version = (TextView) rootLayout.findViewById(ResourceUtil2.getViewId("tv_channel_version_frist_mayicoin"));

        String channel = PaymentDevice.getChanelFromXml(context);// 渠道
        String paycid = PrefsHelper.getInstance(context).getString("paycid", null);
        // Shows a fixed version label followed by the channel from the XML and the stored paycid,
        // for example "v4.0.2  abc - null" when no paycid is saved.
        version.setText("v4.0.2  " + channel + " - " + paycid);
        init();
    }

    private void init() {
        // clickListener is a field initializer, which runs after super(context) but before the
        // constructor body. It is therefore already non-null when init and initDialog attach it.
        payButton.setOnClickListener(clickListener);
        codeLayout.setOnClickListener(clickListener);
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceUtil2.getStyleId("Theme_Transparent"));
        View view = View.inflate(context, ResourceUtil2.getLayoutId("continue_code_dialog_layout"), null);
        builder.setView(view);
        gridView = (GridView) view.findViewById(ResourceUtil2.getViewId("gv_continue_code_dialog"));
        Button confirm = (Button) view.findViewById(ResourceUtil2.getViewId("bt_continue_code_ok_dialog"));
        Button cancel = (Button) view.findViewById(ResourceUtil2.getViewId("bt_continue_code_cancel_dialog"));
        TextView code = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_code"));
        code.setText("首充码");

        // The dialog's buttons share the same listener as the layout, so ClickHandler tells them
        // apart only by view id.
        confirm.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        dialog = builder.create();
    }

    /**
     * 开始充值
     * @param cardId 卡id
     */
    private void processCoinPayment(String cardId) {
            // Clearing the listener blocks a second charge while this one is in flight.
            // ChargeCallback.onFail or the finally block of ChargeResultRunnable puts it back.
            payButton.setOnClickListener(null);
            progressDialog = ProgressDialog.show(context, "请稍候", "正在使用首充码...");
            String keys[] = null;
            String values[] = null;
            //进行加密
            String coinPrikey = PaymentSharedPerferenceUtil.getInstance(context).getString("coin_pri_key", "");
            // Every request key and value below is encrypted with this cipher, keyed from the
            // stored coin_pri_key preference.
            DesCipher2 cipher = new DesCipher2(coinPrikey);

            try {
                keys = new String[]{cipher.encryptString("a"), cipher.encryptString("uid"), cipher.encryptString("card_pass"), cipher.encryptString("paytype")};
                System.out.println(PaymentServerInterface.PELVODEX_PAY_CARD_CHARGE + "," + PaymentConstants.NOW_LOGIN_USER.getUid());
                values = new String[]{cipher.encryptString(PaymentServerInterface.PELVODEX_PAY_CARD_CHARGE), cipher.encryptString(PaymentConstants.NOW_LOGIN_USER.getUid()), cipher.encryptString(cardId), cipher.encryptString("15")};
            } catch (Exception e) {
                PaymentLog.getInstance().E("AccountBiz", e);
            }
            // The callback holds this layout so the result can reach payButton, context,
            // dismissProgress and clickListener.
            RequestFactory.createRequestFactory().request(context, "http://payments.example/?s=Index/processcoin", keys, values,
                    new ChargeCallback(this));
    }

    /**
     * 发送消息，用于通知主界面回调接口的返回信息
     */
    private void postResult(int responseCode, Object msg) {
        Message message = new Message();
        // what selects the case in PayHandler.handleMessage, and obj carries the payload, such as
        // the CodeBean for case 7.
        message.what = responseCode;
        message.obj = msg;
        handler.sendMessage(message);
    }

    void dismissProgress() {
        try {
            // Setting the field to null makes repeat calls do nothing, since both charge result
            // paths call this. Errors thrown by dismiss are logged instead of passed on.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("AlipayLayout", e);
        }
    }

    private void setViewState(int state){
        // State 1 shows the code area. State 2 shows the no-use text. Any other value, 3 when a
        // card is confirmed, shows only the price view.
        if (state==1){
            relativeCodeLayout.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
            noUseView.setVisibility(View.GONE);
        }else if (state==2){
            relativeCodeLayout.setVisibility(View.GONE);
            noUseView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
        }else {
            relativeCodeLayout.setVisibility(View.GONE);
            noUseView.setVisibility(View.GONE);
            priceView.setVisibility(View.VISIBLE);
        }
    }

    // 用于接收调用接口的返回信息
    private class PayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // The intent is built for every message, but only cases 2 and 3 broadcast it, with
                // payState set to success or failed.
                Intent intent = new Intent();
                intent.setAction("com.pelvodex.payment.pay.mayicoin");
                intent.putExtra("orderId", PaymentConstants.ORDER_ID);
                intent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
                intent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
                intent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
                switch (msg.what) {
                    case 0:// 获取订单号失败
                        dismissProgress();
                        Toast.makeText(context, "获取订单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        PaymentLog.getInstance().d(msg.what + "获取订单失败");
                        break;
                    case 2:// 支付成功
                        dismissProgress();
                        PaymentLog.getInstance().d("蚂蚁币支付成功");
                        intent.putExtra("payState", "success");
                        context.sendBroadcast(intent);
                        break;
                    case 3:// 支付失败
                        dismissProgress();
                        String message = "支付失败，请稍后再试";
                        // Without an object, the default text is not shown as a toast but is still
                        // sent as payFailedMsg.
                        if (msg.obj != null) {
                            message = msg.obj.toString();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        intent.putExtra("payFailedMsg", message);
                        intent.putExtra("payState", "failed");
                        context.sendBroadcast(intent);
                        break;
                    case 5:// 充值成功
                        Toast.makeText(context, "蚂蚁币充值成功", Toast.LENGTH_SHORT).show();
                        dismissProgress();
                        break;
                    case 6:// 充值失败
                        if (msg.obj != null) {
                            String message1 = msg.obj.toString();
                            Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
                        }
                        dismissProgress();
                        break;
                    case 7: //首充码数据结果
                        final CodeBean codeBean = (CodeBean) msg.obj;
                        // With cards present, the count shows their number. For example, a list of
                        // 3 gives "3张", and the grid gets an adapter over the same list.
                        if (codeBean.getCardList()!=null&& codeBean.getCardList().size()>0){
                            setViewState(1);
                            countView.setText(codeBean.getCardList().size()+"张");
                            adapter = new ContinueCodeAdapter(context, codeBean.getCardList());
                            if (gridView != null&&adapter!=null) {
                                adapter.setListener(new ContinueCodeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int postion) {
                                        // Marks only the tapped position as selected and copies
                                        // its id and amount. For example, tapping position 1 of 3
                                        // clears items 0 and 2, sets selectedCardId to card 1's
                                        // id, and then redraws the grid.
                                        for (int i = 0; i< adapter.getCount(); i++) {
                                            if(postion ==i){
                                                codeBean.getCardList().get(i).setSelected(true);
                                                selectedCardId = codeBean.getCardList().get(i).getCardId();
                                                amount = codeBean.getCardList().get(i).getAmount();

                                            }else {
                                                codeBean.getCardList().get(i).setSelected(false);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                gridView.setAdapter(adapter);
                            }
                        }else {
                            // With a null or empty list, the code row no longer opens the dialog
                            // and the no-use text is shown.
                            codeLayout.setOnClickListener(null);
                            setViewState(2);
                        }
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                // Any error while handling a message, such as a null list in case 7, is logged and
                // the message is dropped.
                PaymentLog.getInstance().E("AlipayLayout", e);
            }
        }
    }

    View.OnClickListener clickListener = new ClickHandler();
    private class ClickHandler implements OnClickListener {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if(viewId == ResourceUtil2.getViewId("btn_goto_pay_frist_mayicoin")){//if 首充码
                // Without a tapped card there is no id, so a toast is shown and no request is
                // sent.
                if(!TextUtils.isEmpty(selectedCardId)){
                    processCoinPayment(selectedCardId);
                }else {
                    Toast.makeText(context, "您还未选择续充码", Toast.LENGTH_SHORT).show();
                }
            }else if(viewId == ResourceUtil2.getViewId("rl_first_code")){//if 点击展示对话框
                if(dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
            }else if(viewId == ResourceUtil2.getViewId("bt_continue_code_ok_dialog")){//if 点击确定
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                if(!Double.isNaN(amount)){
                    setViewState(3);
                    // Shows the tapped card's amount with the yuan sign. For example, 10.0 becomes
                    // "10.0元", and the row switches to the price view.
                    priceView.setText(amount+"元");
                }

            }else if(viewId == ResourceUtil2.getViewId("bt_continue_code_cancel_dialog")){//if 点击关闭
                // Cancel only closes the dialog. A card tapped in the grid stays selected, because
                // selection happens on tap rather than on confirm.
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }

        }
    }

}
