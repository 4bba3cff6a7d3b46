/*
 * Runs the payment screen: product data from the launching intent goes into static
 * PaymentConstants, one page per enabled pay channel is added to a snapping ScrollLayout driven by
 * a channel list, and a sale-info request supplies merchant data and a sale price for the Alipay
 * and WeChat pages. Channel pages report back by broadcast to PayResultReceiver, which ends
 * through finishPayResult or a failure dialog. Status polls in queryPayStatus and
 * queryWechatStatus share one retry counter that static helpers at the end let callback classes
 * drive. Leaving passes a confirm dialog and, optionally, a reason form sent to the server.
 */
package com.pelvodex.paymentpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.BindPhoneDialog;
import com.pelvodex.PrepaidChoiceAdapter;
import com.pelvodex.DialogFactory2;
import com.pelvodex.LoadingDialog;
import com.pelvodex.PayChannelAdapter;
import com.pelvodex.PayRouter;
import com.pelvodex.PrefsHelper;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.MessageSerializer;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentpay.ui.AlipayLayout;
import com.pelvodex.paymentpay.ui.ContinueMaYiCoinPayLayout;
import com.pelvodex.paymentpay.ui.FristMaYiCoinPayLayout;
import com.pelvodex.paymentpay.ui.JunNetCardLayout;
import com.pelvodex.paymentpay.ui.KeyboardListenLinearLayout;
import com.pelvodex.paymentpay.ui.MayiCoinLayout;
import com.pelvodex.paymentpay.ui.MayiRollLayout;
import com.pelvodex.paymentpay.ui.Mo9PayLayout;
import com.pelvodex.paymentpay.ui.MyDialogContentView;
import com.pelvodex.paymentpay.ui.NewUnionPayLayout;
import com.pelvodex.paymentpay.ui.PrepaidCardLayout;
import com.pelvodex.paymentpay.ui.ScrollLayout;
import com.pelvodex.paymentpay.ui.ScrollTabView;
import com.pelvodex.paymentpay.ui.ScrollViewExtend;
import com.pelvodex.paymentpay.ui.UnionPayLayout;
import com.pelvodex.paymentpay.ui.WechatPayLayout;
import com.pelvodex.paymentpay.ui.WechatQRPayLayout;
import com.pelvodex.paymentpay.util.unionpay.objects.UpPay;
import com.pelvodex.paymentuserinfo.PaymentCenterQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces itself so bindListeners can register this activity for screen
 * changes, touches, clicks and long clicks on its views; the RadioGroup callback drives the
 * sliding tab indicator.
 */
public class MMYPayMain extends ZeusBaseActivity implements ScrollLayout.OnScreenChangeListener, View.OnTouchListener, View.OnClickListener, View.OnLongClickListener, RadioGroup.OnCheckedChangeListener {
    private Activity activity = null;
    private PayResultReceiver payResultReceiver = null;
    private ScrollViewExtend scrollContainer;
    private ScrollLayout contentScroll = null;
    private List<RadioButton> tabButtons = null;
    private RadioButton tabRadio1 = null;
    private RadioButton tabRadio2 = null;
    private RadioButton tabRadio3 = null;
    private RadioButton tabRadio4 = null;
    private RadioButton tabRadio5 = null;
    private RadioButton tabRadio6 = null;
    private RadioButton tabRadio7 = null;
    private ImageView tabIndicator = null;
    private float indicatorOffset = 0;
    private ScrollTabView tabScrollView = null;
    private AlipayLayout alipayLayout = null;
    private WechatPayLayout wechatPayLayout = null;
    private WechatQRPayLayout wechatQRPayLayout = null;
    private TextView titleText = null;
    private TextView accountNameText = null;
    private TextView gameNameText = null;
    private TextView productNameText = null;
    private TextView productPriceText = null;
    private TextView contactText = null;
    protected ImageView returnButton = null;
    protected ImageView helpButton = null;//在线客服按钮
    private ImageView logoImage = null;
    private Dialog cancelPayDialog = null; // 退出支付对话框
    private Dialog payFailDialog = null; // 支付失败对话框
    private Dialog contactChoiceDialog = null;
    private String payType = null; //商户传入的支付类型
    /**
     * Display names of the added channel pages, kept in the same order as the pages added to
     * contentScroll, so a list position is also a screen index for snapToScreen and selectPayType.
     */
    private List<String> payTypeNames = null;
    private Handler choiceHandler = null;
    private ListView payTypeList;
    private PayChannelAdapter payTypeAdapter;
    private ImageView officialImage = null;
    /**
     * Static flag read and cleared in onResume; when other code has set it before this activity
     * resumes, a WeChat status check starts behind a loading dialog.
     */
    public static boolean waitingForCheck;
    private KeyboardListenLinearLayout keyboardLayout;
    private int screenHeight;
    /**
     * Merchant data from the sale-info response (bid, status, bname, qq, phone, wechat, money,
     * product_money); with a status other than 1 only status is put. messageHandler case 3 hands
     * it to the Alipay and WeChat pages.
     */
    private Map<String, String> paramMap = new HashMap<>();
    /**
     * Index of the chosen cancel reason, 0 to 3; it starts at -1 until the cancel form is touched,
     * and resetCancelForm puts it back to 0. Being static, it outlives any one instance and is
     * also read by getReasonType.
     */
    public static int selectedReason = -1;
    /**
     * Index into contactTypes (0 mail, 1 QQ, 2 phone), set when a row is chosen in the contact
     * picker and sent to the server as xcontactstate.
     */
    public static int selectedContact = 0;
    /**
     * Status from the sale-info response; only status 1 fills the merchant fields, and the rebate
     * checks in messageHandler, refreshRebateVisibility and finishPayResult go further only when
     * it is 1.
     */
    private int payStatus;
    private String shopName;
    private String shopQq;
    private String shopPhone;
    private String shopWechat;
    private String shopId;
    private String saleMoney;
    /**
     * Sale price string taken from paramMap; it is compared as a float with productPriceValue to
     * decide whether the rebate row shows.
     */
    private String moneyValue;
    private String statusText;
    private LinearLayout rebateLayout;
    private View rebateLine;
    private TextView rebateText;
    /**
     * Copy of PaymentConstants.PRODUCT_PRICE taken when the sale-info request is sent, used as the
     * other side of every rebate comparison.
     */
    private String productPriceValue;
    private PaymentCenterInstance paymentCenter;

    /**
     * selectPayType sets this to "0" for list positions 0 and 1 and to "OTHER_PAY_TYPE" for any
     * other position.
     */
    private String payMethodCode = "0";
    private String alternatePayCode = "10";
    /**
     * Retry counter shared by queryPayStatus (stops at 5) and queryWechatStatus (stops at 3);
     * outside classes set, advance and reset it through the static helpers at the end of the
     * class.
     */
    private int requestCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Has to run before setContentView; the platform rejects a window feature requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置界面可收缩
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 创建界面
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_pay_main"));
        // Order matters: initServices creates choiceHandler and contactTypes used later by
        // dialogs; readIntentArgs fills PRODUCT_PRICE and payType, which requestSaleInfo sends and
        // addPayLayouts, inside bindViews, parses; bindViews also assigns contentScroll and the
        // text views, so fillTexts and bindListeners must follow it.
        initServices();
        readIntentArgs();
        requestSaleInfo();
        bindViews();
        fillTexts();
        registerPayReceiver();
        bindListeners();
        checkBindPhone();
    }

    /**
     * Asks the server about the phone binding only while the cached isBindPhone preference is
     * false. Status 1 stores true, so later screens skip the request; any other status stores
     * false; a body that is not JSON or lacks status is only printed, and the preference stays as
     * it was.
     */
    private void checkBindPhone() {
        PrefsHelper helper = PrefsHelper.getInstance(this);
        boolean isBindPhone = helper.getBoolean("isBindPhone", false);
        if (!isBindPhone) {
            String uid = PaymentConstants.NOW_LOGIN_USER.getUid();
            RequestFactory factory = RequestFactory.createRequestFactory();
            String url = "http://pay.shop.example/payment/store/getbindphoneinfo.php";
            String[] key = new String[]{"uid"};
            String[] value = new String[]{uid};
            factory.request(this, url, key, value, new ResponseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        String rootJson = result.toString();
                        try {
                            JSONObject obj = new JSONObject(rootJson);
                            int status = obj.getInt("status");
                            if (status == 1) {
                                markPhoneBound(true);
                                PrefsHelper helper = PrefsHelper.getInstance(MMYPayMain.this);
                                helper.putBoolean("isBindPhone", true);
                            } else {
                                PrefsHelper helper = PrefsHelper.getInstance(MMYPayMain.this);
                                helper.putBoolean("isBindPhone", false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(Object error) {
                    markPhoneBound(false);
                }
            });
        }

    }

    private static boolean markPhoneBound(boolean isBind) {
        return isBind;
    }

    public static int setSelectedReason(int reason) {
        selectedReason = reason;
        return selectedReason;
    }

    public static int getSelectedReason() {
        return selectedReason;
    }

    /**
     * Called by ContactChoiceHandler with the tapped row index, which then indexes contactTypes
     * for the label.
     */
    public static int setSelectedContact(int contact) {
        selectedContact = contact;
        return selectedContact;
    }

    public static int getSelectedContact() {
        return selectedContact;
    }

    /**
     * Sends uid, app key and product price to the sale-info endpoint. The response's paycid is
     * always saved to preferences; with status 1 the merchant fields are copied into paramMap,
     * otherwise only the status goes in and the rebate row is hidden. Either way message 3 then
     * tells messageHandler to update the price display and hand paramMap to the pay pages.
     */
    private void requestSaleInfo() {
        final String uid = PaymentConstants.NOW_LOGIN_USER.getUid();
        final String url = "http://pay.shop.example/payment/store/getsaleinfo.php";
        final String appKey = PaymentConstants.MMY_APPKEY;
        productPriceValue = PaymentConstants.PRODUCT_PRICE;
        RequestFactory factory = RequestFactory.createRequestFactory();
        String[] key = new String[]{"uid", "appKey", "money"};
        String[] value = new String[]{uid, appKey, productPriceValue};
        factory.request(this, url, key, value, new ResponseCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        String rootJson = result.toString();
                        JSONObject obj = new JSONObject(rootJson);
                        // getInt and getString throw JSONException when a key is missing; the
                        // catch below then logs it and message 3 is never sent, so the pay pages
                        // never receive paramMap.
                        payStatus = obj.getInt("status");
                        String paycid = obj.getString("paycid");
                        PrefsHelper prefsHelper = PrefsHelper.getInstance(MMYPayMain.this);
                        prefsHelper.putString("paycid", paycid);
                        if (payStatus == 1) {
                            shopId = obj.getString("bid");
                            shopName = obj.getString("bname");
                            shopQq = obj.getString("qq");
                            shopPhone = obj.getString("phone");
                            shopWechat = obj.getString("wechat");
                            statusText = String.valueOf(payStatus);
                            saleMoney = obj.getString("salemoney");
                            paramMap.put("bid", shopId);
                            paramMap.put("status", statusText);
                            paramMap.put("bname", shopName);
                            paramMap.put("qq", shopQq);
                            paramMap.put("phone", shopPhone);
                            paramMap.put("wechat", shopWechat);
                            paramMap.put("money", saleMoney);
                            paramMap.put("product_money", productPriceValue);
                        } else {
                            String status = String.valueOf(payStatus);
                            paramMap.put("status", status);
                            // Needs rebateLayout and rebateLine, which bindViews assigns.
                            hideRebate();
                        }
                        messageHandler.sendEmptyMessage(3);
                    } catch (Exception e) {
                        PaymentLog.getInstance().E("异常---", e);
                    }
                }
            }

            @Override
            public void onFail(Object error) {

                System.out.println("访问网络失败...");
            }
        });

    }

    //隐藏返利信息
    protected void hideRebate() {
        rebateLayout.setVisibility(View.GONE);
        rebateLine.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // The flag is cleared before the check starts so a later resume does not start another
        // one; queryWechatStatus does not advance requestCount itself, checkPayStatus does that.
        if (waitingForCheck) {
            waitingForCheck = false;
            progressDialog = new LoadingDialog(activity);
            progressDialog.setMessage("微信支付安全校验中");
            progressDialog.show();
            queryWechatStatus();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The cancel dialog is dismissed while the window still exists; the receiver is
        // unregistered and nulled so a second pass skips it, and the static MMY_ISPAY flag is
        // reset for the next payment.
        if (cancelPayDialog != null) {
            cancelPayDialog.dismiss();
        }

        super.onDestroy();

        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
        PaymentConstants.MMY_ISPAY = false;

        // The coin page only exists when payType contains "6" and MMY_IS_UCENTER_PAY is set.
        if (mayiCoinView != null) {
            ((MayiCoinLayout) mayiCoinView).release();
        }
    }

    /**
     * Creates shared helpers before any view exists: the payment-center singleton, the main-looper
     * handler that also receives contact choices and posted runnables, and the three contact
     * labels whose positions are the selectedContact values.
     */
    private void initServices() {
        paymentCenter = PaymentCenterInstance.getInstance(activity);
        choiceHandler = new ContactChoiceHandler(activity);
        contactTypes = new ArrayList<String>();
        contactTypes.add("邮箱");
        contactTypes.add("QQ");
        contactTypes.add("电话");
    }

    private List<String> contactTypes = null;

    /**
     * Runs on the main looper. Code 104 is the code passed to PrepaidChoiceAdapter in
     * showContactChoice; arg1 is taken as the chosen row and is only applied while the contact
     * picker is still showing, so a message arriving after dismissal changes nothing.
     */
    private class ContactChoiceHandler extends Handler {
        public ContactChoiceHandler(Context context) {
            super(context.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 104:
                    if ((contactChoiceDialog != null) && contactChoiceDialog.isShowing()) {
                        contactChoiceDialog.dismiss();
                        setSelectedContact(msg.arg1);
                        // arg1 indexes contactTypes directly, so only 0 to 2 map to a label; any
                        // other value throws IndexOutOfBoundsException here.
                        contactText.setText(contactTypes.get(getSelectedContact()));
                        PaymentLog.getInstance().d("联系方式 : " + getSelectedContact());
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent payIntent) {
        // Only pay type "8" is handled: a pay_result of success, in any letter case, finishes as
        // paid; fail or cancel shows the failure dialog; any other value does nothing. A null
        // intent returns without touching payResult.
        if (payIntent == null) {
            return;
        }
        String result = "支付未成功,请返回游戏界面重新下单";

        if (PaymentConstants.MMY_PAY_TYPE.equals("8")) {
            String resultID = payIntent.getExtras().getString("pay_result");
            if (resultID.equalsIgnoreCase("success")) {
                MMYInstance.payResult = true;
                finishPayResult();
            } else if (resultID.equalsIgnoreCase("fail") || resultID.equalsIgnoreCase("cancel")) {
                MMYInstance.payResult = false;
                showPayFailDialog(this, result);
            }
        }
    }

    /**
     * Copies product price, name and description from the launching intent into static
     * PaymentConstants and keeps payType for the page builder. Any exception, such as missing
     * extras or a price that is not a number, leaves price at 0, so the check below closes the
     * screen; a productPrice of "0.005" also fails it, since 0.005 < 0.01.
     */
    private void readIntentArgs() {
        double price = 0;
        try {
            PayRouter.saveUserMobile(this);
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            PaymentConstants.PRODUCT_PRICE = bundle.getString("productPrice");
            PaymentConstants.PRODUCT_NAME = bundle.getString("productName");
            PaymentConstants.PRODUCT_DESC = bundle.getString("productDesc");

            PaymentLog.getInstance().d(
                    PaymentConstants.PRODUCT_NAME + "\t" + PaymentConstants.PRODUCT_PRICE + "\t" + PaymentConstants.PRODUCT_DESC);
            payType = bundle.getString("payType");
            price = Double.valueOf(PaymentConstants.PRODUCT_PRICE);
        } catch (Exception e) {
            PaymentLog.getInstance().E("MMYPayMain", e);
        }

        if (price < 0.01) {
            Toast.makeText(activity, "支付金额不能小于0.01元", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Looks up every view by resource name through ResourceUtil2. The pay list and channel pages
     * are built last because addPayLayouts calls selectPayType, which needs the list adapter,
     * rebateLayout, rebateLine and productPriceText already assigned.
     */
    private void bindViews() {
        accountNameText = ((TextView) findViewById(ResourceUtil2.getViewId("tv_account_name_value")));
        gameNameText = ((TextView) findViewById(ResourceUtil2
                .getViewId("tv_game_name_value")));
        payTypeList = (ListView) findViewById(ResourceUtil2
                .getViewId("lv_pay_title"));
        scrollContainer = (ScrollViewExtend) findViewById(ResourceUtil2.getViewId("sl_pay_scroll"));

        productNameText = ((TextView) findViewById(ResourceUtil2
                .getViewId("tv_product_name_value")));
        productPriceText = ((TextView) findViewById(ResourceUtil2
                .getViewId("tv_product_price_value")));
        LinearLayout titleBar = (LinearLayout) findViewById(ResourceUtil2
                .getViewId("rl_pay_title"));
        titleText = ((TextView) titleBar.findViewById(ResourceUtil2
                .getViewId("tv_top_title_pay_new")));
        titleText.setText("星河支付");
        returnButton = ((ImageView) titleBar.findViewById(ResourceUtil2
                .getViewId("iv_top_return_pay_new")));
        helpButton = ((ImageView) titleBar.findViewById(ResourceUtil2
                .getViewId("iv_top_help_pay_new")));
        logoImage = ((ImageView) titleBar.findViewById(ResourceUtil2
                .getViewId("iv_top_logo_pay_new")));
        helpButton.setVisibility(View.VISIBLE);
        officialImage = (ImageView) findViewById(ResourceUtil2
                .getViewId("iv_official"));
        rebateText = (TextView) findViewById(ResourceUtil2
                .getViewId("tv_after_rebate"));
        rebateLayout = (LinearLayout) findViewById(ResourceUtil2
                .getViewId("ll_after_rebate"));
        rebateLine = findViewById(ResourceUtil2
                .getViewId("view_line"));
        keyboardLayout = (KeyboardListenLinearLayout) findViewById(ResourceUtil2
                .getViewId("rl_pay_key"));

        initPayList();
        addPayLayouts();
    }

    /**
     * PayChannelAdapter gets the raw payType string; a tap on row n calls selectPayType(n), which
     * relies on the rows lining up with payTypeNames and with the pages in contentScroll.
     */
    private void initPayList() {
        payTypeAdapter = new PayChannelAdapter(this, payType);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selectPayType(position);
            }
        });
    }

    /**
     * The account label uses MMY_USER_NAME unless MMY_IS_UCENTER_PAY is set, in which case the
     * logged-in user's name is shown; the price gets a yuan suffix here, and selectPayType may
     * later switch it to coin units.
     */
    private void fillTexts() {
        if (!PaymentConstants.MMY_IS_UCENTER_PAY) {
            accountNameText.setText(PaymentConstants.MMY_USER_NAME);
        } else {
            accountNameText.setText(PaymentConstants.NOW_LOGIN_USER.getName());
        }

        gameNameText.setText(PaymentConstants.MMY_APP_NAME);
        productNameText.setText(PaymentConstants.PRODUCT_NAME);
        productPriceText.setText(PaymentConstants.PRODUCT_PRICE + "元");
    }

    /**
     * Listens for the result broadcast of each channel page plus a charge-success action. On API
     * 33 and above it is registered as not exported, so broadcasts sent by other apps are not
     * delivered to it; onDestroy unregisters it.
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelvodex.peyment.unionpay2");// 银联插件
        intentFilter.addAction("com.pelvodex.payment.pay.alipay");// 支付宝
        intentFilter.addAction("com.pelvodex.payment.pay.prepaid");// 充值卡
        intentFilter.addAction("com.pelvodex.payment.pay.mayicoin");// 蚂蚁币支付
        intentFilter.addAction("com.pelvodex.payment.pay.mo9");// mo9
        intentFilter.addAction("com.pelvodex.payment.pay.junnet");// 骏网
        intentFilter.addAction("com.pelvodex.payment.roll");// 蚂蚁券
        // A filter with a category only matches intents whose categories all appear in it;
        // broadcasts carrying no category still match.
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        intentFilter.addAction("com.pelvodex.paymeny.pay.chargesuccess");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, intentFilter);
        }
    }

    /**
     * Must run after bindViews, since contentScroll is only assigned inside addPayLayouts; the
     * return button and logo both lead to the leave-confirm dialog, and long presses on the title
     * and the official image are handled in onLongClick.
     */
    private void bindListeners() {

        contentScroll.setOnScreenChangeListener(this);
        contentScroll.setOnTouchListener(this);
        returnButton.setOnClickListener(this);
        titleText.setOnLongClickListener(this);
        helpButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        officialImage.setOnLongClickListener(this);
    }

    /**
     * Adds one page to contentScroll and one name to payTypeNames for each channel code found in
     * payType, keeping both in step so a list position equals a screen index. Codes are tested
     * with String.contains, a substring test: a payType of "10,43" matches "10", "0", "4" and
     * "43". Any exception, including a price that is not a number, shows a toast and finishes.
     */
    private void addPayLayouts() {
        try {
            payTypeNames = new ArrayList<String>();
            contentScroll = (ScrollLayout) findViewById(ResourceUtil2
                    .getViewId("sl_content"));

            // The user's coin balance; stays 0 when there is no logged-in user or no balance
            // string.
            double userCoin = 0;
            if (PaymentConstants.NOW_LOGIN_USER != null
                    && PaymentConstants.NOW_LOGIN_USER.getMaYiCoin() != null) {
                userCoin = Double.valueOf(
                        PaymentConstants.NOW_LOGIN_USER.getMaYiCoin()).doubleValue();
            }

            // Price in coin units, the product price times the exchange-rate constant, used only
            // for the balance comparison below.
            double productPrice = Double.valueOf(
                    PaymentConstants.PRODUCT_PRICE).doubleValue()
                    * PaymentConstants.PELVODEX_PAY_EXCHANGE_RATE;


            // The Alipay layout is created whenever the code matches, but it becomes a page with a
            // list name only when IS_SHOW_ALIPAY is set, so a name is never added without its
            // page.
            if (payType.contains("0")) {
                alipayLayout = new AlipayLayout(activity);
                if (PaymentConstants.IS_SHOW_ALIPAY) {
                    contentScroll.addView(alipayLayout);
                    payTypeNames.add("支付宝");
                }

            }

            // Adds two pages and two names, the app payment page followed by the QR code page, so
            // WeChat takes two list positions.
            if (payType.contains("10")) {
                if (PaymentConstants.IS_SHOW_WECHAT_PAY) {
                    wechatPayLayout = new WechatPayLayout(activity);
                    contentScroll.addView(wechatPayLayout);
                    payTypeNames.add("微信支付");
                    wechatQRPayLayout = new WechatQRPayLayout(activity);
                    contentScroll.addView(wechatQRPayLayout);
                    payTypeNames.add("微信扫码支付");
                }
            }

            // Runs when at most the Alipay and WeChat pages are in; if neither was added,
            // payTypeNames is still empty, get(0) inside selectPayType throws, and the catch below
            // closes the screen.
            selectPayType(0);

            if (payType.contains("43")) {
                payTypeNames.add("蚂蚁券");
                mayiRollLayout = new MayiRollLayout(activity);
                contentScroll.addView(mayiRollLayout);
            }

            if (payType.contains("8")) {
                //银联支付(新接口)
                newUnionPayView = new NewUnionPayLayout(activity);
                contentScroll.addView(newUnionPayView);
                payTypeNames.add("银行卡");
            }

            // Code "13" adds a second page with the same bank-card label as code "8"; when both
            // match, two rows show that label.
            if (payType.contains("13")) {
                unionPayView = new UnionPayLayout(activity);
                contentScroll.addView(unionPayView);
                payTypeNames.add("银行卡");
            }

            if (payType.contains("4")) {
                prepaidView = new PrepaidCardLayout(activity);
                contentScroll.addView(prepaidView);
                payTypeNames.add("充值卡");
            }

            // The coin page is added only for user-center payments. When the balance exceeds the
            // converted price, its position is selected 100 ms later through a Handler on the main
            // looper: a balance of 50 against a converted price of 30 preselects it, while a
            // balance of 20 only adds the page.
            if (payType.contains("6")) {
                if (userCoin > productPrice) {
                    if (PaymentConstants.MMY_IS_UCENTER_PAY) {
                        payTypeNames.add("蚂蚁币");
                        mayiCoinView = new MayiCoinLayout(activity);
                        contentScroll.addView(mayiCoinView);
                        // Position of the coin page, read later by the delayed selection; it stays
                        // -1 when no coin page exists.
                        mayiCoinIndex = payTypeNames.size() - 1;
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                selectPayType(mayiCoinIndex);
                            }
                        }, 100);
                    }
                } else {
                    if (PaymentConstants.MMY_IS_UCENTER_PAY) {
                        payTypeNames.add("蚂蚁币");
                        mayiCoinView = new MayiCoinLayout(activity);
                        contentScroll.addView(mayiCoinView);
                        mayiCoinIndex = payTypeNames.size() - 1;
                    }
                }
            }

            if (payType.contains("12")) {
                junNetView = new JunNetCardLayout(activity);
                contentScroll.addView(junNetView);
                payTypeNames.add("骏网卡");
            }

            if (payType.contains("14")) {
                mo9View = new Mo9PayLayout(activity);
                contentScroll.addView(mo9View);
                payTypeNames.add("先玩后付");
            }

            // Code "15" adds two pages in a row, the first-charge code page and then the
            // continue-charge code page.
            if (payType.contains("15")) {
                firstMayiCoinView = new FristMaYiCoinPayLayout(activity);
                contentScroll.addView(firstMayiCoinView);
                payTypeNames.add("首充码");
            }

            if (payType.contains("15")) {
                continueMayiCoinView = new ContinueMaYiCoinPayLayout(activity);
                contentScroll.addView(continueMayiCoinView);
                payTypeNames.add("续充码");
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("MMYPayMain", e);
            Toast.makeText(activity, "获取支付插件失败，请重试",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Keeps list highlight, rebate row, price text and visible page in step for one position.
     * Positions 0 and 1 may show the rebate row and set payMethodCode to "0"; any other position
     * hides the row. A name containing the coin label shows price times 1.0 in coins, so "6"
     * becomes "6.0蚂蚁币"; otherwise the yuan price shows. The page snaps only when it is not already
     * current.
     */
    public void selectPayType(int index) {
        System.out.println("select:" + index);
        payTypeAdapter.setSelectedIndex(index);
        payTypeAdapter.notifyDataSetChanged();
        System.out.println("当前选中的是：" + payTypeNames.get(index));
        if (index == 0 || index == 1) {
            refreshRebateVisibility();
            payMethodCode = "0";
        } else {
            rebateLayout.setVisibility(View.GONE);
            rebateLine.setVisibility(View.GONE);
            payMethodCode = "OTHER_PAY_TYPE";
        }
        if (payTypeNames.get(index).contains("蚂蚁币")) {
            double productPrice = Double.valueOf(
                    PaymentConstants.PRODUCT_PRICE).doubleValue()
                    * 1.0;// 蚂蚁币，人民币比例
            productPriceText.setText(productPrice + "蚂蚁币");
        } else {
            productPriceText.setText(PaymentConstants.PRODUCT_PRICE + "元");
        }
        if (index != contentScroll.getCurScreen()) {
            contentScroll.snapToScreen(index);
            PaymentLog.getInstance().d("position :　" + index);
        }
    }

    /**
     * Called by ScrollLayout when the visible page changes; because that page is already current,
     * selectPayType updates list and price but skips snapToScreen, so the two callbacks do not
     * bounce.
     */
    @Override
    public void onScreenChanged(int currentScreen, int lastScreen,
                                Boolean isOnClick, int position) {
        System.out.println("当前：" + currentScreen);
        selectPayType(currentScreen);
    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread constructing the
     * activity, the main thread. Every message ends by writing the scroll container's layout
     * params back: code 1 pins its height to screenHeight, codes 3 and 5 leave it unchanged, and
     * any other code sets it to wrap content.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //滚动容器的高度的设置
            ViewGroup.LayoutParams layoutParams1 = ((ScrollView) scrollContainer).getLayoutParams();

            switch (msg.what) {
                case 1:
                    //滚动容器的高度的设置
                    layoutParams1.height = screenHeight;
                    break;
                // When the sale price differs from the product price, say money "9.5" against
                // price "10", the rebate row shows "9.5元" and position 0 is selected; an equal
                // price hides the row. paramMap then goes to whichever pay pages exist; the WeChat
                // QR page is always created together with the app page, so one null check covers
                // both.
                case 3:

                    if (payStatus == 1) {
                        moneyValue = paramMap.get("money");//系统的售价

                        if (!TextUtils.isEmpty(moneyValue) && (Float.valueOf(moneyValue).floatValue() != Float.valueOf(productPriceValue).floatValue())) {
                            refreshRebateVisibility();
                            selectPayType(0);
                            rebateText.setText(moneyValue + "元");
                        } else if (moneyValue != null && !moneyValue.equals("") && Float.valueOf(moneyValue).floatValue() == Float.valueOf(productPriceValue).floatValue()) {
                            hideRebate();
                        }
                    }
                    if (alipayLayout != null) {
                        alipayLayout.setData(paramMap);
                    }
                    if (PaymentConstants.IS_SHOW_WECHAT_PAY && wechatPayLayout != null) {
                        wechatPayLayout.setData_wechat(paramMap);
                        wechatQRPayLayout.setData_wechat(paramMap);
                    }

                    break;
                case 5:
                    Toast.makeText(activity, "获取折扣价格失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    dismissProgress();
                    PaymentLog.getInstance().d(msg.what + "获取折扣价格失败");
                    break;
                default:
                    // Reached by code 2, which the keyboard listener sends.
                    layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    break;
            }
            //设置控件
            ((ScrollView) scrollContainer).setLayoutParams(layoutParams1);
        }
    };

    /**
     * 设置窗口在获得焦点和焦点丢失时的方法
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain and loss, each time re-reading the screen height, installing a
        // new keyboard listener and recomputing the content height: the screen height minus the
        // header block and one and a half title bars, so a 1920 px screen with a 600 px header and
        // a 120 px title gives 1920 - 600 - 120 - 60 = 1140 px.
        screenHeight = PaymentScreenUtil.getScreenHeight(this);
        KeyboardListenLinearLayout keyLayout = (KeyboardListenLinearLayout) findViewById(ResourceUtil2.getViewId("rl_pay_key"));
        keyLayout.setOnKeyboardStateChangedListener(new KeyboardListenLinearLayout.KeyboardStateListener() {
            @Override
            public void onStateChanged(int state) {
                Message msg = new Message();
                // State -2 posts code 1 to pin the container height, turns scrolling of
                // scrollContainer off and lets touches on contentScroll pass through; state -3
                // posts code 2, which falls to the default branch and restores wrap content, turns
                // scrolling back on and consumes touches on contentScroll. Other states are
                // ignored.
                switch (state) {
                    case -2:
                        msg.what = 1;
                        messageHandler.sendMessageAtTime(msg, 500);
                        scrollContainer.scrollable = false;
                        contentScroll.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });

                        break;
                    case -3:
                        msg.what = 2;
                        messageHandler.sendMessageAtTime(msg, 500);
                        scrollContainer.scrollable = true;
                        contentScroll.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });

                        break;
                }
            }
        });
        LinearLayout ll = (LinearLayout) findViewById(ResourceUtil2.getViewId("ll_content_height"));
        LinearLayout keyLl = (LinearLayout) findViewById(ResourceUtil2.getViewId("rl_pay_title"));
        Message msg1 = new Message();
        msg1.what = 1;
        messageHandler.sendMessage(msg1);
        ViewGroup.LayoutParams layoutParams1 = ((ViewGroup) contentScroll).getLayoutParams();
        layoutParams1.height = screenHeight - ll.getHeight() - keyLl.getHeight() - (keyLl.getHeight() / 2);
        ((ViewGroup) contentScroll).setLayoutParams(layoutParams1);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Single exit for a known outcome, read from the static MMYInstance.payResult. The result
     * intent carries the order id and product fields. On success the verify dialog is posted to
     * the main-looper handler, so callers off the UI thread still reach it there; on failure the
     * activity returns RESULT_CANCELED, the merchant's trade callback gets onTradeFail with the
     * current pay type, and the activity finishes.
     */
    private void finishPayResult() {
        PaymentLog.getInstance().d("MMYOrder.payResult=" + MMYInstance.payResult);
        final Intent resultIntent = new Intent();
        resultIntent.setAction("com.pelvodex.paymentcenter.ui.pay.MMYPayHome");
        resultIntent.putExtra("orderId", PaymentConstants.ORDER_ID);
        resultIntent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
        resultIntent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
        resultIntent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);

        if (MMYInstance.payResult) {
            //payResult = true表示是支付成功，反之则认为不成功
            choiceHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (payStatus == 1 && Float.valueOf(moneyValue).floatValue() != Float.valueOf(productPriceValue).floatValue() && payMethodCode != "0") {
                        String rebatePayCode = alternatePayCode;
                    }
                    showPayVerifyDialog(resultIntent);
                }
            });
        } else {
            setResult(Activity.RESULT_CANCELED, resultIntent);
            if (paymentCenter.getTradeCallback() != null) {
                paymentCenter.getTradeCallback().onTradeFail(PaymentConstants.MMY_PAY_TYPE, Activity.RESULT_CANCELED, resultIntent);
            }

            PaymentLog.getInstance().d("pay_failed");
            finish();
        }
    }

    /**
     * Consumes back-key events with a repeat count of 0, so the verify dialog is not closed by
     * back; other keys pass on.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //屏蔽返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * The message depends on pay type "4" and the flags set by the prepaid broadcast: useMayiCoin
     * adds the coin conversion note, and when chargeSuccess is also false the second check
     * overwrites it with the conversion-failed note. The text is set after show(), and
     * PaySuccessCallback receives the dialog and the result intent.
     */
    private void showPayVerifyDialog(final Intent resultIntent) {
        String msgStr = "正在验证支付有效性，商品将稍后发送到您的账户";
        if("4".equals(PaymentConstants.MMY_PAY_TYPE) && useMayiCoin) {
            msgStr = "正在验证支付有效性，商品将稍后发送到您的账户，余额将转换为蚂蚁币";
        }

        if("4".equals(PaymentConstants.MMY_PAY_TYPE) && useMayiCoin&&!chargeSuccess) {
            msgStr = "正在验证支付有效性，商品将稍后发送到您的账户，余额转换为蚂蚁币失败，请联系客服";
        }
        //提示用户信息的对话框工具类
        BindPhoneDialog dialog = new BindPhoneDialog(this);


        dialog.setOnKeyListener(keyListener);
        dialog.show();
        dialog.setMessage(msgStr);
        dialog.setCallback(new PaySuccessCallback(this, resultIntent, dialog));

    }

    /**
     * While requestCount is below 5, sleeps (requestCount + 1) × 2 s on the calling thread, so
     * waits grow 2, 4, 6, 8, 10 s, then picks the status URL by MMY_PAY_TYPE and posts the order
     * and device info built by PaymentDevice. PayQueryCallback receives the reply. For a pay type
     * other than 0, 5, 8, 10 or 13 the URL stays null.
     */
    private void queryPayStatus() {
        if (requestCount < 5) {
            try {
                Thread.sleep((requestCount + 1) * 2000);
            } catch (InterruptedException e) {
                PaymentLog.getInstance().E("MMYPayMain", e);
            }

            String url = null;
            RequestFactory factory = RequestFactory.createRequestFactory();

            if ("0".equals(PaymentConstants.MMY_PAY_TYPE)) {
                url = PaymentServerInterface.PELVODEX_REQUEST_ALIPAY_PAY_STATUS;
            } else if ("5".equals(PaymentConstants.MMY_PAY_TYPE)) {
                url = "http://pay.shop.example/payment/brinetec/return_data.php";
            } else if ("8".equals(PaymentConstants.MMY_PAY_TYPE)) {
                url = PaymentServerInterface.PELVODEX_REQUEST_NEW_UNION_PAY_STATUS;
            } else if ("10".equals(PaymentConstants.MMY_PAY_TYPE)) {
                url = "http://pay.shop.example/payment/wechat/return_data.php";
            } else if ("13".equals(PaymentConstants.MMY_PAY_TYPE)) {
                url = "http://pay.shop.example/payment/brinetec2/return_data.php";
            }

            String param = PaymentDevice.getMMYDeviceInfo(this,
                    PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
                    PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE,
                    PaymentConstants.PRODUCT_DESC, "");

            String[] key = new String[]{"mobileinfo"};
            String[] value = new String[]{param};
            requestCount++;
            factory.request(this, url, key, value, new PayQueryCallback(this));

        } else {
            // Once the tries are used up no dialog is shown and the activity stays open; only the
            // trade callback hears onTradeFail with RESULT_CANCELED and the same order fields
            // finishPayResult sends.
            PaymentLog.getInstance().d(PaymentConstants.MMY_PAY_TYPE + "实际支付失败");
            Intent resultIntent = new Intent();
            resultIntent.setAction("com.pelvodex.paymentcenter.ui.pay.MMYPayHome");
            resultIntent.putExtra("orderId", PaymentConstants.ORDER_ID);
            resultIntent.putExtra("productName", PaymentConstants.PRODUCT_NAME);
            resultIntent.putExtra("productPrice", PaymentConstants.PRODUCT_PRICE);
            resultIntent.putExtra("productDesc", PaymentConstants.PRODUCT_DESC);
            if (paymentCenter.getTradeCallback() != null) {
                paymentCenter.getTradeCallback().onTradeFail(PaymentConstants.MMY_PAY_TYPE,
                        Activity.RESULT_CANCELED, resultIntent);
            }
        }
    }

    /**
     * Sends one status query while requestCount is below 3, leaving the counting to
     * checkPayStatus. Once the limit is reached it marks the payment failed, closes the loading
     * dialog and posts the failure dialog to the main-looper handler, whose OK button then ends
     * through finishPayResult.
     */
    private void queryWechatStatus() {
        if (requestCount < 3) {
            String url = "http://pay.shop.example/payment/wechat/return_data.php";
            String param = PaymentDevice.getMMYDeviceInfo(this, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
                    PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC, "");

            String[] key = new String[]{"mobileinfo"};
            String[] value = new String[]{param};
            RequestFactory factory = RequestFactory.createRequestFactory();
            factory.request(this, url, key, value, new PayStatusPollCallback(this));
        } else {
            MMYInstance.payResult = false;
            dismissProgress();

            PaymentLog.getInstance().d(PaymentConstants.MMY_PAY_TYPE + "   5次请求，实际支付失败");

            choiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    String result = "支付未成功,请返回游戏界面重新下单";
                    showPayFailDialog(MMYPayMain.this, result);
                }
            });

        }
    }

    /**
     * Shared loading dialog: onResume and runSecurityCheck replace it with a LoadingDialog,
     * dismissProgress closes it, and helper classes reach it through getProgressDialog and
     * setProgressDialog.
     */
    @SuppressWarnings("deprecation")
    private ProgressDialog progressDialog = null;

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 展示退单信息函数  showCancelPayDialog
     */
    protected void showCancelPayDialog(final Activity activity) {
        // Builds the leave-reason form anew on each call: four reason rows whose radio, label and
        // row layout sit at the same index in three lists, a free-text reason, a contact field and
        // a contact-type row. Every control shares CancelReasonClickListener and the submit button
        // goes to PayClickListener. It replaces any showing cancelPayDialog, the field the confirm
        // dialog also uses.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }

        reasonRadios = new ArrayList<RadioButton>();
        reasonTexts = new ArrayList<TextView>();
        reasonLayouts = new ArrayList<RelativeLayout>();

        MyDialogContentView cancelPayDialogView = new MyDialogContentView(
                activity);
        cancelPayDialogView.setTitle("您放弃支付的原因是?");

        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        RelativeLayout cancelPayDialogContent = (RelativeLayout) layoutInflater
                .inflate(ResourceUtil2
                        .getLayoutId("paycenter_layout_account_cancel_pay"), null);
        cancelPayDialogView.addView(cancelPayDialogContent);

        contactTypeLayout = (RelativeLayout) cancelPayDialogContent.findViewById(ResourceUtil2.getViewId("ra_contact_type"));
        otherReasonEdit = (EditText) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("et_cancel_other_reason"));
        contactEdit = (EditText) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("et_cancel_pay_contact"));
        cancelReasonLayout1 = (RelativeLayout) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("ra_cancel_reason_1"));
        cancelReasonLayout2 = (RelativeLayout) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("ra_cancel_reason_2"));
        cancelReasonLayout3 = (RelativeLayout) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("ra_cancel_reason_3"));
        cancelReasonLayout4 = (RelativeLayout) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("ra_cancel_reason_4"));
        cancelReasonRadio1 = (RadioButton) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("ck_cancel_reason_1"));
        cancelReasonRadio2 = (RadioButton) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("ck_cancel_reason_2"));
        cancelReasonRadio3 = (RadioButton) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("ck_cancel_reason_3"));
        cancelReasonRadio4 = (RadioButton) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("ck_cancel_reason_4"));
        cancelReasonText1 = (TextView) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("tv_cancel_reason_1"));
        cancelReasonText2 = (TextView) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("tv_cancel_reason_2"));
        cancelReasonText3 = (TextView) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("tv_cancel_reason_3"));
        cancelReasonText4 = (TextView) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("tv_cancel_reason_4"));
        contactText = (TextView) cancelPayDialogContent.findViewById(ResourceUtil2.getViewId("tv_contact"));
        reasonRadios.add(cancelReasonRadio1);
        reasonRadios.add(cancelReasonRadio2);
        reasonRadios.add(cancelReasonRadio3);
        reasonRadios.add(cancelReasonRadio4);

        reasonLayouts.add(cancelReasonLayout1);
        reasonLayouts.add(cancelReasonLayout2);
        reasonLayouts.add(cancelReasonLayout3);
        reasonLayouts.add(cancelReasonLayout4);

        reasonTexts.add(cancelReasonText1);
        reasonTexts.add(cancelReasonText2);
        reasonTexts.add(cancelReasonText3);
        reasonTexts.add(cancelReasonText4);

        // Each radio and row gets its own listener instance; the listener only compares the
        // clicked view with the fields, so the instances behave identically.
        for (int i = 0; i < reasonRadios.size(); i++) {
            reasonRadios.get(i).setOnClickListener(
                    new CancelReasonClickListener());
            reasonLayouts.get(i).setOnClickListener(
                    new CancelReasonClickListener());
        }
        contactTypeLayout.setOnClickListener(new CancelReasonClickListener());
        otherReasonEdit.setOnClickListener(new CancelReasonClickListener());

        // Focusing the free-text box selects reason 3 just as tapping the fourth row does, so
        // typing straight into it still records the other-reason choice; cancelReason keeps the
        // box text as it was at focus time.
        otherReasonEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    for (int i = 0; i < reasonRadios.size(); i++) {
                        reasonRadios.get(i).setChecked(false);
                    }

                    Resources resources = getResources();
                    int blackColor = resources.getColor(ResourceUtil2
                            .getColorId("paycenter_dark_gray_text"));

                    for (int i = 0; i < reasonTexts.size(); i++) {
                        reasonTexts.get(i).setTextColor(blackColor);
                    }

                    int green = resources.getColor(ResourceUtil2
                            .getColorId("paycenter_big_black"));

                    selectedReason = 3;
                    cancelReason = otherReasonEdit.getText().toString();
                    otherReasonEdit.setEnabled(true);
                    otherReasonEdit.setFocusable(true);
                    otherReasonEdit.requestFocus();
                    cancelReasonText4.setTextColor(green);
                    cancelReasonRadio4.setChecked(true);
                }

            }

        });

        if ((cancelPayDialog != null) && cancelPayDialog.isShowing()) {
            cancelPayDialog.dismiss();
        }

        cancelPayDialog = DialogFactory2.createDialog(activity,
                cancelPayDialogView);
        cancelPayDialogView.setButton_2("提交", new PayClickListener(this));
        cancelPayDialog.setOnCancelListener(new PayCancelListener(this));

        // Dialog width is 80 % of the screen; height is 70 % on screens at least 900 px tall and
        // 80 % below that, so a 1920 px screen gives 1344 px and an 800 px screen 640 px.
        int width = (int) (PaymentScreenUtil.getScreenWidth(activity) * 0.8);
        int height;
        if (PaymentScreenUtil.getScreenHeight(activity) >= 900) {
            height = (int) (PaymentScreenUtil.getScreenHeight(activity) * 0.7);
        } else {
            height = (int) (PaymentScreenUtil.getScreenHeight(activity) * 0.8);
        }

        Window window = cancelPayDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        // A touch outside cancels the dialog, which runs PayCancelListener.
        cancelPayDialog.setCanceledOnTouchOutside(true);
        cancelPayDialog.show();
    }

    /**
     * Shows the result text with a single OK button. Its key listener consumes every key, back
     * included, and outside touches are ignored, so OK is the only way out: it marks the payment
     * failed and goes through finishPayResult, which returns RESULT_CANCELED and finishes. Does
     * nothing when the activity is null or finishing.
     */
    protected void showPayFailDialog(final Activity activity, String result) {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        //自定义弹出框创建
        MyDialogContentView cancelPayDialogView = new MyDialogContentView(
                activity);
        cancelPayDialogView.setTitle(ResourceUtil2.getStringId("pay_title"));

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        LinearLayout cancelPayDialogContent = (LinearLayout) layoutInflater
                .inflate(ResourceUtil2
                        .getLayoutId("paycenter_layout_dialog_content"), null);

        TextView text = (TextView) cancelPayDialogContent
                .findViewById(ResourceUtil2
                        .getViewId("tv_paycenter_dialog_content"));
        text.setText(result);
        text.setVisibility(View.VISIBLE);
        cancelPayDialogView.addView(cancelPayDialogContent);
        //工具类 弹出窗口创建自定义布局

        if ((payFailDialog != null) && payFailDialog.isShowing()) {
            payFailDialog.dismiss();
        }

        payFailDialog = DialogFactory2.createDialog(activity,
                cancelPayDialogView);
        payFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                return true;
            }
        });

        cancelPayDialogView.setButton_2(ResourceUtil2.getStringId("Ensure"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MMYInstance.payResult = false;
                        payFailDialog.dismiss();
                        finishPayResult();
                    }
                });

        // 获得dialog的window窗口
        int width = (int) (PaymentScreenUtil.getScreenWidth(activity) * 0.8);

        Window window = payFailDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.y = 0;
        lp.width = width;// 宽度
        window.setAttributes(lp);
        payFailDialog.setCanceledOnTouchOutside(false);
        payFailDialog.show();

    }

    /**
     * Set by the receiver from the bank-card response code "W101" and from the Alipay isCancelPay
     * extra.
     */
    private boolean unionPayCheck;

    /**
     * Asks whether to abandon the payment, reached from the back key, the return button and the
     * logo. It reuses the cancelPayDialog field, so it replaces a showing reason form. Confirm
     * opens the reason form when MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE is set, otherwise ends
     * as failed through finishPayResult; Cancel only closes the dialog.
     */
    protected synchronized void showCancelConfirmDialog(final Activity activity) {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }

        MyDialogContentView unionPayCheckView = new MyDialogContentView(
                activity);
        unionPayCheckView.setTitle(ResourceUtil2.getStringId("pay_title"));

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        LinearLayout unionPayCheckContent = (LinearLayout) layoutInflater
                .inflate(ResourceUtil2
                        .getLayoutId("paycenter_layout_dialog_content"), null);
        TextView unionPayCheckText = (TextView) unionPayCheckContent
                .findViewById(ResourceUtil2
                        .getViewId("tv_paycenter_dialog_content"));
        unionPayCheckText.setText("支付尚未完成,您确定放弃此次支付吗?");
        unionPayCheckText.setVisibility(View.VISIBLE);
        unionPayCheckView.addView(unionPayCheckContent);

        if ((cancelPayDialog != null) && cancelPayDialog.isShowing()) {
            cancelPayDialog.dismiss();
        }

        cancelPayDialog = DialogFactory2.createDialog(activity,
                unionPayCheckView);
        unionPayCheckView.setButton_1(ResourceUtil2.getStringId("Cancel"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelPayDialog.dismiss();
                    }
                });

        unionPayCheckView.setButton_2("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPayDialog.dismiss();
                if (PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE) {
                    showCancelPayDialog(activity);
                } else {
                    MMYInstance.payResult = false;
                    finishPayResult();
                }

            }
        });

        // 获得dialog的window窗口
        int width = (int) (PaymentScreenUtil.getScreenWidth(activity) * 0.8);

        Window window = cancelPayDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.y = 0;
        lp.width = width;// 宽度
        window.setAttributes(lp);
        cancelPayDialog.setCanceledOnTouchOutside(false);
        cancelPayDialog.show();
    }

    /**
     * Clears the choice before a new one is applied: reason index 0, no reason text, no radio
     * checked and every label in dark grey. The text box's focus listener acts only when focus is
     * gained, so clearing focus here does not reselect reason 3.
     */
    private void resetCancelForm(Context context) {
        selectedReason = 0;
        cancelReason = null;

        otherReasonEdit.clearFocus();

        for (int i = 0; i < reasonRadios.size(); i++) {
            reasonRadios.get(i).setChecked(false);
        }

        Resources resources = context.getResources();
        int blackColor = resources.getColor(ResourceUtil2
                .getColorId("paycenter_dark_gray_text"));

        for (int i = 0; i < reasonTexts.size(); i++) {
            reasonTexts.get(i).setTextColor(blackColor);
        }
    }

    /**
     * Resets the form, then matches the clicked view against the radios, the rows, the text box
     * and the contact row. Reasons 0 to 2 store fixed strings and colour their label; reason 3
     * reads the box's current text and moves focus into it; the contact row opens the contact
     * picker.
     */
    private class CancelReasonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            resetCancelForm(activity);
            Resources resources = activity.getResources();
            int green = resources.getColor(ResourceUtil2
                    .getColorId(
                            "paycenter_big_black"));

            if ((view == cancelReasonRadio1) || (view == cancelReasonLayout1)) {
                selectedReason = 0;
                cancelReason = "就是进来看看";
                cancelReasonText1.setTextColor(green);
                cancelReasonRadio1.setChecked(true);
            } else if ((view == cancelReasonRadio2)
                    || (view == cancelReasonLayout2)) {
                selectedReason = 1;
                cancelReason = "重新选择其它道具购买";
                cancelReasonText2.setTextColor(green);
                cancelReasonRadio2.setChecked(true);
            } else if ((view == cancelReasonRadio3)
                    || (view == cancelReasonLayout3)) {
                selectedReason = 2;
                cancelReason = "没有想要的支付方式";
                cancelReasonText3.setTextColor(green);
                cancelReasonRadio3.setChecked(true);
            } else if ((view == cancelReasonRadio4)
                    || (view == cancelReasonLayout4)
                    || (view == otherReasonEdit)) {
                selectedReason = 3;
                cancelReason = otherReasonEdit.getText().toString();
                otherReasonEdit.setEnabled(true);
                otherReasonEdit.setFocusable(true);
                otherReasonEdit.requestFocus();
                cancelReasonText4.setTextColor(green);
                cancelReasonRadio4.setChecked(true);
            } else if (view == contactTypeLayout) {
                showContactChoice(activity);
            }

        }

    }

    /**
     * Slides tabIndicator from the previous offset to the checked tab's offset over 100 ms and
     * keeps it there with fillAfter, colours the checked tab, snaps contentScroll to that tab's
     * index, then stores the new offset and scrolls the tab strip to it.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    	PaymentLog.getInstance().d("onCheckedChanged");
    	AnimationSet animationSet = new AnimationSet(true);
    	//重置RadioButton字体颜色
    	resetTabColors();
    	//创建动画平移效果
    	animationSet.addAnimation(new TranslateAnimation(indicatorOffset, getIndicatorOffset(), 0f, 0f));
    	//动画集合的最后状态为最后一个动画的最后状态
    	animationSet.setFillAfter(true);
    	animationSet.setDuration(100);
    	tabIndicator.startAnimation(animationSet);

    	if (checkedId == tabRadio1.getId()) {
    		tabRadio1.setTextColor(activity.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
    		contentScroll.snapToScreen(0);
    	} else if (checkedId == tabRadio2.getId()) {
    		tabRadio2.setTextColor(activity.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
    		contentScroll.snapToScreen(1);
    	} else if (checkedId == tabRadio3.getId()) {
    		tabRadio3.setTextColor(activity.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
    		contentScroll.snapToScreen(2);
    	} else if (checkedId == tabRadio4.getId()) {
    		tabRadio4.setTextColor(activity.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
    		contentScroll.snapToScreen(3);
    	} else if (checkedId == tabRadio5.getId()) {
    		tabRadio5.setTextColor(activity.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
    		contentScroll.snapToScreen(4);
    	} else if (checkedId == tabRadio6.getId()) {
    		tabRadio6.setTextColor(activity.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
    		contentScroll.snapToScreen(5);
    	} else if (checkedId == tabRadio7.getId()) {
    		tabRadio7.setTextColor(activity.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
    		contentScroll.snapToScreen(6);
    	}
    	//动画结束后，偏移量改成新的正确值
    	indicatorOffset = getIndicatorOffset();
    	int scrollX = (int) indicatorOffset;
    	tabScrollView.smoothScrollTo(scrollX, 0);
    }

    /**
     * Each channel action records its pay type in MMY_PAY_TYPE and, once a state is present, the
     * returned order id in ORDER_ID. A success state sets payResult, ends through finishPayResult
     * and returns; a failure state takes payFailedMsg as the dialog text; a missing state keeps
     * the default text. The charge-success action only finishes, and an unknown action only
     * toasts.
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            boolean goToPayBackPage = false;
            PaymentLog.getInstance().d("监听支付");
            String action = intent.getAction();
            String result = "支付未成功,请返回游戏界面重新下单";
            if ("com.pelvodex.peyment.unionpay2".equals(action)) {
                PaymentConstants.MMY_PAY_TYPE = "13";

                // The bank-card extra is a serialized UpPay; a response code of "0000" is taken as
                // success, "W101" sets unionPayCheck, and every other code falls through to the
                // failure dialog.
                String respJson = intent.getExtras().getString("upPay.Rsp");
                UpPay upPay = (UpPay) MessageSerializer.deserialize(respJson, UpPay.class, 1);
                String alipayDebugInfo = upPay.getRespCode();
                if (alipayDebugInfo.equals("0000")) {
                    MMYInstance.payResult = true;
                    finishPayResult();
                    return;
                } else if (alipayDebugInfo.equals("W101")) {
                    unionPayCheck = true;
                }
                goToPayBackPage = true;
            } else if (action.equals("com.pelvodex.payment.pay.alipay")) {
                PaymentConstants.MMY_PAY_TYPE = "0";

                String payState = intent.getExtras().getString("payState");

                if (payState != null) {
                    PaymentConstants.ORDER_ID = intent.getExtras().getString("orderId");
                    if (payState.equals("success")) {
                        MMYInstance.payResult = true;
                        finishPayResult();
                        return;
                    } else {
                        unionPayCheck = intent.getExtras().getBoolean("isCancelPay");
                        result = intent.getExtras().getString("payFailedMsg");
                        MMYInstance.payResult = false;
                        goToPayBackPage = true;
                    }
                } else {
                    goToPayBackPage = true;
                }

            } else if (action.equals("com.pelvodex.payment.pay.prepaid")) {
                PaymentConstants.MMY_PAY_TYPE = "4";

                String payState = intent.getExtras().getString("payState");
                if (payState == null) {
                    goToPayBackPage = true;
                } else {
                    PaymentConstants.ORDER_ID = intent.getExtras().getString("orderId");
                    if (payState.equals("success")) {
                        MMYInstance.payResult = true;
                        // On prepaid success, the useMayiCoin extra and a chargeMayibi of "failed"
                        // set the flags that pick the verify message in showPayVerifyDialog.
                        if (intent.getExtras().getBoolean("useMayiCoin")) {
                            useMayiCoin = true;
                            String chargeMayibi = intent.getExtras().getString("chargeMayibi");
                            if (chargeMayibi != null) {
                                if (chargeMayibi.equals("failed")) {
                                    chargeSuccess = false;
                                }
                            }
                        }
                        finishPayResult();
                        return;
                    } else {
                        result = intent.getExtras().getString("payFailedMsg");
                        goToPayBackPage = true;
                    }
                }
            } else if (action.equals("com.pelvodex.payment.roll")) {
                PaymentConstants.MMY_PAY_TYPE = "43";
                String payState = intent.getExtras().getString("payState");
                if (payState == null) {
                    goToPayBackPage = true;
                } else {
                    PaymentConstants.ORDER_ID = intent.getExtras().getString("orderId");
                    if (payState.equals("success")) {
                        MMYInstance.payResult = true;
                        finishPayResult();
                        return;
                    } else {
                        result = intent.getExtras().getString("payFailedMsg");
                        goToPayBackPage = true;
                    }
                }
            } else if (action.equals("com.pelvodex.payment.pay.mayicoin")) {
                PaymentConstants.MMY_PAY_TYPE = "6";

                String payState = intent.getExtras().getString("payState");
                if (payState == null) {
                    goToPayBackPage = true;
                } else {
                    PaymentConstants.ORDER_ID = intent.getExtras().getString("orderId");
                    if (payState.equals("success")) {
                        MMYInstance.payResult = true;
                        finishPayResult();
                        return;
                    } else {
                        result = intent.getExtras().getString("payFailedMsg");
                        goToPayBackPage = true;
                    }
                }
            } else if (action.equals("com.pelvodex.payment.pay.junnet")) {
                PaymentConstants.MMY_PAY_TYPE = "12";

                String payState = intent.getExtras().getString("payState");
                if (payState == null) {
                    goToPayBackPage = true;
                } else {
                    PaymentConstants.ORDER_ID = intent.getExtras().getString("orderId");
                    if (payState.equals("success")) {
                        MMYInstance.payResult = true;
                        finishPayResult();
                        return;
                    } else {
                        result = intent.getExtras().getString("payFailedMsg");
                        goToPayBackPage = true;
                    }
                }
            } else if (action.equals("com.pelvodex.payment.pay.mo9")) {
                PaymentConstants.MMY_PAY_TYPE = "3";

                String payState = intent.getExtras().getString("payState");
                if (payState == null) {
                    goToPayBackPage = true;
                } else {
                    PaymentConstants.ORDER_ID = intent.getExtras().getString("orderId");
                    if (payState.equals("success")) {
                        MMYInstance.payResult = true;
                        finishPayResult();
                        return;
                    } else {
                        result = intent.getExtras().getString("payFailedMsg");
                        goToPayBackPage = true;
                    }
                }
            } else if (action.equals("com.pelvodex.paymeny.pay.chargesuccess")) {
                finish();
            } else {
                Toast.makeText(context, "返回结果出错", Toast.LENGTH_LONG).show();
                return;
            }

            // Every failing branch reaches here with the flag set; payResult is forced false
            // before the dialog, whose OK button then reports the failure.
            if (goToPayBackPage) {
                MMYInstance.payResult = false;
                showPayFailDialog(MMYPayMain.this, result);
            }
        }
    }

    /**
     * Lists contactTypes through PrepaidChoiceAdapter with code 104 and choiceHandler, the same
     * code ContactChoiceHandler acts on, and replaces any picker already showing. Outside touches
     * do not close it.
     */
    private void showContactChoice(final Activity activity) {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        MyDialogContentView choiceView = new MyDialogContentView(activity);
        choiceView.setTitle("请选择联系方式");

        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout content = (LinearLayout) layoutInflater.inflate(
                ResourceUtil2.getLayoutId("paycenter_layout_prepaid_choice"), null);
        ListView listview = (ListView) content.findViewById(ResourceUtil2.getViewId("lv_prepaid_card_choice"));

        listview.setAdapter(new PrepaidChoiceAdapter(activity,
                104, contactTypes, choiceHandler));
        choiceView.addView(content);

        if ((contactChoiceDialog != null) && contactChoiceDialog.isShowing()) {
            contactChoiceDialog.dismiss();
        }

        contactChoiceDialog = DialogFactory2.createDialog(activity, choiceView);

        int width = (int) (PaymentScreenUtil.getScreenWidth(activity) * 0.8);
        Window window = contactChoiceDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.y = 0;
        lp.width = width;
        window.setAttributes(lp);
        contactChoiceDialog.setCanceledOnTouchOutside(false);
        contactChoiceDialog.show();
    }

    /**
     * Reason text sent as xleavereason: a fixed string for reasons 0 to 2, the text box value for
     * reason 3, and also writable through setCustomReason.
     */
    private String cancelReason = null;
    /**
     * Contact text sent as xcontact; written only through setReasonText.
     */
    private String cancelContact = null;
    private RelativeLayout cancelReasonLayout1 = null;
    private RelativeLayout cancelReasonLayout2 = null;
    private RelativeLayout cancelReasonLayout3 = null;
    private RelativeLayout cancelReasonLayout4 = null;
    private RelativeLayout contactTypeLayout = null;
    private RadioButton cancelReasonRadio1 = null;
    private RadioButton cancelReasonRadio2 = null;
    private RadioButton cancelReasonRadio3 = null;
    private RadioButton cancelReasonRadio4 = null;

    private TextView cancelReasonText1 = null;
    private TextView cancelReasonText2 = null;
    private TextView cancelReasonText3 = null;
    private TextView cancelReasonText4 = null;

    private EditText otherReasonEdit = null;
    private EditText contactEdit = null;

    /**
     * Parallel lists: index i of each holds the radio, label and row of reason i, so the loops in
     * resetCancelForm and the focus listener handle them together.
     */
    private List<RadioButton> reasonRadios = null;
    private List<TextView> reasonTexts = null;
    private List<RelativeLayout> reasonLayouts = null;


    /**
     * Posts the action stapayleave with reason index, reason text, contact index and contact text
     * to the user-center URL. The reply is only logged, whether status is "1" or not, so nothing
     * here waits on or acts on it; a reply that is not a String fails the cast inside the try and
     * is logged.
     */
    private void submitCancelPay() {

        String[] key = new String[]{"a", "xleavestate", "xleavereason",
                "xcontactstate", "xcontact"};
        String[] value = new String[]{"stapayleave",
                String.valueOf(selectedReason), cancelReason,
                String.valueOf(selectedContact), cancelContact};
        RequestFactory.createRequestFactory().request(activity,
                PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, key,
                value,
                new ResponseCallBack() {

                    @Override
                    public void onSuccess(Object result) {
                        try {

                            String jsonAccount = (String) result;
                            PaymentLog.getInstance().d(
                                    "PaymentCenterInstance submitAccountCancelPay  result : "
                                            + jsonAccount);
                            JSONObject jsonObject = new JSONObject(jsonAccount);
                            String state = jsonObject.getString("status");
                            if (state != null && state.equals("1")) {
                                PaymentLog.getInstance().d(
                                        "PaymentCenterInstance submitAccountCancelPay  state: "
                                                + state);
                            } else {
                                PaymentLog.getInstance().d(
                                        "PaymentCenterInstance submitAccountCancelPay  state: "
                                                + state);
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("MMYPayMain", e);
                        }
                    }

                    @Override
                    public void onFail(Object error) {
                        PaymentLog.getInstance()
                                .d(error.toString());
                    }
                });
    }

    /**
     * Returning false leaves the touch unconsumed, so contentScroll still gets its own touch
     * handling.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }

    /**
     * The help button opens PaymentCenterQuestion over this screen; return and logo never finish
     * directly but go through the confirm dialog.
     */
    @Override
    public void onClick(View view) {
        if (view == returnButton || view == logoImage) {
            showCancelConfirmDialog(this);
        } else if (view == helpButton) {
            //跳转在线客服
            Intent intent = new Intent();
            intent.setClass(this, PaymentCenterQuestion.class);
            startActivity(intent);
        }
    }

    /**
     * Back always asks for confirmation first and is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelConfirmDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A long press on the title builds, on the thread pool, a line of the form
     * "版本:<name>-<code>,channel:<c>,my:<m>,ad:<a>", each channel part added only when non-empty,
     * and shows it through PaymentToast; a long press on the official image runs runSecurityCheck.
     * Returns false, so the long press is not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view == titleText) {
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    String channel = PaymentDevice.getChanelFromXml(activity);
                    String adChannel = PaymentDevice.getAdChannel(activity);
                    String myChannel = PaymentDevice
                            .getMarketChannel(activity);
                    String sdkVersion = PaymentConstants.SDK_VERSIONNAME;
                    String sdkcode = PaymentConstants.SDK_VERSIONCODE;
                    String sdk = "版本:" + sdkVersion + "-" + sdkcode;
                    if (channel != null && !channel.equals("")) {
                        sdk = sdk + "," + "channel:" + channel;
                    }
                    if (myChannel != null && !myChannel.equals("")) {
                        sdk = sdk + "," + "my:" + myChannel;
                    }
                    if (adChannel != null && !adChannel.equals("")) {
                        sdk = sdk + "," + "ad:" + adChannel;
                    }

                    PaymentToast.ToastLong(activity, sdk);
                }
            };
            PaymentThreadPoolManager.getInstance().addTask(r);
        } else if (view == officialImage) {
            runSecurityCheck();
        }
        return false;
    }

    /**
     * Paints every tab in tabButtons with the default colour before onCheckedChanged colours the
     * checked one.
     */
    private void resetTabColors() {
        int count = tabButtons.size();
        for (int i = 0; i < count; i++) {
            tabButtons.get(i).setTextColor(
                    activity.getResources().getColor(
                            ResourceUtil2.getColorId("paycenter_big_black")));
        }
    }

    /**
     * The indicator offset is the tab index times one tab width, read from tabRadio2 (tabRadio1
     * for index 1), so all tabs are taken as equally wide: with 180 px tabs the fourth tab gives
     * 540. With no tab checked it is 0.
     */
    private float getIndicatorOffset() {
        float offset = 0;
        if (tabRadio1.isChecked()) {
            offset = 0;
        } else if (tabRadio2.isChecked()) {
            offset = tabRadio1.getWidth();
        } else if (tabRadio3.isChecked()) {
            offset = tabRadio2.getWidth() * 2;
        } else if (tabRadio4.isChecked()) {
            offset = tabRadio2.getWidth() * 3;
        } else if (tabRadio5.isChecked()) {
            offset = tabRadio2.getWidth() * 4;
        } else if (tabRadio6.isChecked()) {
            offset = tabRadio2.getWidth() * 5;
        } else if (tabRadio7.isChecked()) {
            offset = tabRadio2.getWidth() * 6;
        }
        return offset;
    }

    private View unionPayView;
    private View prepaidView;
    private View mayiCoinView;
    private View continueMayiCoinView;
	private MayiRollLayout mayiRollLayout;
	private View firstMayiCoinView;
    private View junNetView;
    private View mo9View;
    private View newUnionPayView;
    /**
     * Stays -1 until addPayLayouts adds the coin page.
     */
    private int mayiCoinIndex = -1;
    /**
     * Set only by the prepaid broadcast; chargeSuccess stays true unless chargeMayibi came back as
     * "failed".
     */
    private boolean useMayiCoin = false;
    private boolean chargeSuccess = true;

    //执行安全性验证并生成随机数字的函数
    private void runSecurityCheck() {

        // Shows a loading dialog and starts a thread that closes it after 3 s. The number is
        // Math.round(random × 999 + 1000), so it lies between 1000 and 1999, and it is only
        // logged.
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage("安全性验证中...");
        progressDialog.show();
        int checkNumber = (int) Math.round(Math.random() * 999 + 1000);
        Thread thread = new DismissDialogThread(this, checkNumber);
        thread.start();
    }

    /**
     * Sleeps off the UI thread, then dismisses on it through runOnUiThread. It reads the
     * progressDialog field when the runnable runs, so it closes whichever loading dialog is
     * current at that moment; an interrupt skips the dismissal and only logs.
     */
    private class DismissDialogThread extends Thread {

        final MMYPayMain activity;
        private int checkNumber;

        public DismissDialogThread(MMYPayMain activity, int checkNumber) {
            this.activity = activity;
            this.checkNumber = checkNumber;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(3000);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        PaymentLog.getInstance().d("checkNumber :" + checkNumber);
                    }
                };
                activity.runOnUiThread(r);
            } catch (InterruptedException e) {
                PaymentLog.getInstance().E("MMYPayMain", e);
            }
        }
    }

    //刷新返利信息的函数
    private void refreshRebateVisibility() {
        // Only ever shows the row, with status 1 and a sale price that differs from
        // productPriceValue, such as 9.5 against 10; in every other case the row keeps its current
        // visibility, and hiding is left to hideRebate and selectPayType.
        if ((moneyValue != null) && (payStatus == 1) && (Float.valueOf(moneyValue).floatValue() != Float.valueOf(productPriceValue).floatValue())) {
            //显示返利文本信息
            rebateLayout.setVisibility(View.VISIBLE);
            rebateLine.setVisibility(View.VISIBLE);
        }
    }

    // Accessors for the helper classes (PayQueryCallback, PayClickRunnable, ...).
    static Handler getHandler(MMYPayMain main) {
        return main.choiceHandler;
    }

    static Context getActivityContext(MMYPayMain main) {
        return main.activity;
    }

    static ProgressDialog getProgressDialog(MMYPayMain main) {
        return main.progressDialog;
    }

    static void setProgressDialog(MMYPayMain main, ProgressDialog dialog) {
        main.progressDialog = dialog;
    }

    /**
     * Lets helper classes end the flow through finishPayResult with whatever MMYInstance.payResult
     * holds at that moment.
     */
    static void finishPay(MMYPayMain main) {
        main.finishPayResult();
    }

    /**
     * Reads the same static field as getSelectedReason.
     */
    static int getReasonType() {
        return selectedReason;
    }

    /**
     * Returns the contact text box; setReasonText below writes cancelContact, the value sent as
     * xcontact.
     */
    static EditText getReasonView(MMYPayMain main) {
        return main.contactEdit;
    }

    static void setReasonText(MMYPayMain main, String text) {
        main.cancelContact = text;
    }

    static EditText getCustomReasonView(MMYPayMain main) {
        return main.otherReasonEdit;
    }

    static void setCustomReason(MMYPayMain main, String reason) {
        main.cancelReason = reason;
    }

    static String getCustomReason(MMYPayMain main) {
        return main.cancelReason;
    }

    static void submitGiveUpReason(MMYPayMain main) {
        main.submitCancelPay();
    }

    static void hideLoading(MMYPayMain main) {
        main.dismissProgress();
    }

    static PaymentCenterInstance getPayInstance(MMYPayMain main) {
        return main.paymentCenter;
    }

    // Starts a verify sequence: the retry counter begins at state.
    static void setPayState(MMYPayMain main, int state) {
        main.requestCount = state;
    }

    // Each verify query counts one try as it is sent (queryPayStatus), so the retries end after 5.
    static void queryPayResult(MMYPayMain main) {
        main.queryPayStatus();
    }

    // Each WeChat re-check counts one try, so the checks end after 3.
    static void checkPayStatus(MMYPayMain main) {
        main.requestCount++;
        main.queryWechatStatus();
    }

    // The WeChat check succeeded: the counter starts afresh for the next sequence.
    static void stopPayCheck(MMYPayMain main) {
        main.requestCount = 0;
    }
}
