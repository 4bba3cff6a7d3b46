/*
 * Runs the sign-up screen. The user types a name and password, checkInput checks them locally, and
 * startRegist passes them to the account DAO with a callback. Every outcome is posted as a Message
 * to RegistHandler, and its what code picks the action: codes 1, 2 and 4 close any progress dialog
 * and show a toast, while code 3 reports the login to the PaymentCenterInstance callback, opens
 * the phone-binding screen and finishes. The fields userName, password and progressDialog are
 * shared by the listeners, the DAO callback and the handler.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.TitledProgressDialog;
import com.pelvodex.ToastUtil;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.IAccountDao;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 用户注册
 */
public class PaymentCenterRegist extends ZeusBaseActivity implements
        OnFocusChangeListener {
    /**
     * Created in initData before any listener is attached; showToast and sendResult both post
     * through it, so they need it to be non-null.
     */
    public RegistHandler handler = null;
    public LinearLayout titleLayout;
    public Button registButton;// 注册按钮
    public EditText userNameEdit;// 用户名输入框
    public EditText passwordEdit;// 密码输入框
    public ImageView logoView;
    public ImageView passwordToggleView;//密码显示／隐藏

    /**
     * Copied from the edit boxes right before checkInput runs. startRegist sends these untrimmed
     * copies, while checkInput validates trimmed text.
     */
    public String userName;
    public String password;
    public TextView titleView;
    public Context context;
    /**
     * Non-null only while a registration request is running. The handler dismisses it and sets it
     * back to null on codes 1, 2, 4 and 3.
     */
    public TitledProgressDialog progressDialog = null;
    public IAccountDao accountDao = null;// 账户工厂
    public TextView gameCenterView;
    /**
     * Flipped by each tap on passwordToggleView, which sets the matching input type and icon.
     */
    public boolean passwordVisible = false;// 默认密码是不可见的.
    /**
     * Read from the isFloatRegist extra and false when it is absent. On a successful sign-up it
     * sets PaymentConstants.MMY_IS_FLOAT_OPREATE.
     */
    public boolean floatRegist = false;// 是否为悬浮窗注册
    public TextView questionsView;//常见问题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is locked on every release except Android O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = this;
        Intent intent = this.getIntent();
        floatRegist = intent.getBooleanExtra("isFloatRegist", false);
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_pay_center_regist"));
        // 初始化布局和数据
        initData();
        // initViews must run before showTitle, because showTitle writes to titleView, which
        // initViews looks up.
        initViews();
        showTitle();
    }

    /*
     * 初始化数据
     */
    public final void initData() {
        accountDao = AccountFactory.createFactory(this);
        handler = new RegistHandler();
    }

    /*
     * Handler消息处理类，用于显示消息
     */
    public class RegistHandler extends Handler {
        public RegistHandler() {
            super();
            getMainLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String toast = null;
            // Dispatch on what: 0 refills the boxes, 1, 2 and 4 show the toast text, and 3 handles
            // success.
            switch (msg.what) {
                // None of this class's methods post code 0. It writes the stored userName and
                // password fields back into the edit boxes.
                case 0:// 回填用户名和密码
                    userNameEdit.setText(userName);
                    passwordEdit.setText(password);
                    break;
                case 1:
                case 2:
                case 4:
                    toast = msg.getData().getString("toast");
                    // Validation failures (code 2) arrive before any dialog exists, so this null
                    // check lets one branch serve both cases.
                    if (progressDialog != null) {// 如果进度条存在
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
                    break;
                case 3:// 注册成功
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        Bundle bundle = msg.getData();
                        // These keys match the ones startRegist puts in the bundle. The bundle key
                        // "username" becomes the JSON key "uname".
                        String uid = bundle.getString("uid");
                        String uname = bundle.getString("username");
                        String token = bundle.getString("token");
                        String session = bundle.getString("session");
                        JSONObject json = new JSONObject();
                        json.put("login_state", "success");
                        json.put("uname", uname);
                        json.put("uid", uid);
                        json.put("token", token);
                        json.put("session", session);
                        // The login callback is optional. Without one, the screen still moves on
                        // to phone binding.
                        if (PaymentCenterInstance.getInstance(context).getLoginCallBack() != null) {
                            PaymentCenterInstance.getInstance(context).getLoginCallBack().onLoginSuccess(json.toString());
                        }
                        Intent intent = new Intent(PaymentCenterRegist.this.context, PaymentCenterBindPhone.class);
                        startActivity(intent);
                        // Finishing here means Back from the phone-binding screen does not return
                        // to this form.
                        finish();
                    } catch (JSONException e) {
                        PaymentLog.getInstance().E("PaymentCenterRegist", e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class RegistEditorActionListener implements
            OnEditorActionListener {
        // 监听软键盘完成事件
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action starts a registration, but returning true consumes every editor
            // action.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 获取用户名，密码
                password = passwordEdit.getText().toString();
                userName = userNameEdit.getText().toString();
                try {
                    // 检查输入信息的合法性
                    if (checkInput()) {
                        // The dialog is shown before the request is sent, and it is closed only by
                        // handleMessage.
                        progressDialog = new TitledProgressDialog(
                                PaymentCenterRegist.this);
                        progressDialog.setMessage("正在注册...");
                        progressDialog.show();
                        startRegist();// 开始注册
                    }
                } catch (Exception e) {
                    // This catches the UnsupportedEncodingException that checkInput can throw for
                    // GBK, and anything else thrown by startRegist.
                    showToast(4, "帐号或密码不合法，请重新输入");
                }
            }
            return true;
        }
    }

    /*
     * 按钮监听类
     */
    public class ButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Same flow as the keyboard Done action: copy the fields, validate, show the dialog,
            // register.
            if (v == registButton) {
                password = passwordEdit.getText().toString();
                userName = userNameEdit.getText().toString();
                try {
                    if (checkInput()) {
                        progressDialog = new TitledProgressDialog(
                                PaymentCenterRegist.this);
                        progressDialog.setMessage("正在注册...");
                        progressDialog.show();
                        startRegist();// 开始注册
                    }
                } catch (Exception e) {
                    showToast(4, "帐号或密码不合法，请重新输入");
                }
            } else if (v == titleLayout || v == logoView) {
                finish();
            } else if (v == passwordToggleView) {//显示／隐藏密码按钮
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // The visible-password variation shows plain text. The other branch restores
                    // masking.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggleView.setImageResource(ResourceUtil2.getDrawableId("pay_display_password"));
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggleView.setImageResource(ResourceUtil2.getDrawableId("pay_undisplay_password"));
                }
            } else if (v == questionsView) {
                //常见问题
                Intent questionIntent = new Intent(PaymentCenterRegist.this, PaymentCenterQuestion.class);
                startActivity(questionIntent);
            }
        }
    }

    /*
     * 显示Toast
     */
    public final void showToast(int what, String message) {
        // The text is stored under the "toast" key, which is the key handleMessage reads for codes
        // 1, 2 and 4.
        Bundle bundle = new Bundle();
        bundle.putString("toast", message);
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /*
     * 发送结果消息
     */
    public final void sendResult(int what, Bundle bundle) {
        // The caller's bundle is passed through unchanged. For code 3 it must contain uid,
        // username, token and session.
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /*
     * 对输入数据进行分情况判断
     */
    public final boolean checkInput() throws UnsupportedEncodingException {
        // Checks trimmed text and returns false after posting the first failed rule's message as
        // code 2.
        String password = passwordEdit.getText().toString().trim();
        String userName = userNameEdit.getText().toString().trim();
        // The name is measured in GBK bytes, not characters. ASCII "abc" is 3 bytes and passes. A
        // Chinese character is 2 bytes in GBK, so 2 to 7 of them pass (4 to 14 bytes), while 1 (2
        // bytes) or 8 (16 bytes) fail.
        byte[] ubytes = userName.getBytes("GBK");
        if (ubytes.length == 0) {
            showToast(2, "用户名不能为空");
            return false;
        } else {
            if (ubytes.length < 3 || ubytes.length > 15) {
                showToast(2, "用户名长度应为3-15个字节");
                return false;
            }
        }
        // The password is counted in characters, with a minimum of 6 and no upper limit.
        if (password.length() == 0) {
            showToast(2, "你忘了填写密码");
            return false;
        }
        if (password.length() < 6) {
            showToast(2, "密码长度应为6位以上");
            return false;
        }
        return true;
    }

    /**
     * 开始注册
     */
    public final void startRegist() {
        String deviceId = "";
        // Both callbacks report only through showToast or sendResult, so all UI changes happen in
        // handleMessage.
        accountDao.regist(userName, password, deviceId,new ResponseCallBack() {
            @Override
            public void onSuccess(Object object) {
                if(object != null){
                    try {
                        JSONObject json = (JSONObject) object;
                        // A missing key or a non-JSONObject result throws, and the catch below
                        // turns that into the network-failure toast.
                        String registCode = json.getString("registCode");
                        registCode = registCode.trim();

                        if (registCode.equals("success")) {
                            if (floatRegist) {
                                PaymentConstants.MMY_IS_FLOAT_OPREATE = true;
                            }
                            //注册成功
                            String uid = json.getString("uid");
                            String uname = json.getString("uname");
                            String token = json.getString("token");
                            String session = json.getString("session");

                            Bundle bundle = new Bundle();
                            bundle.putString("uid", uid);
                            bundle.putString("username", uname);
                            bundle.putString("token", token);
                            bundle.putString("session", session);
                            // Code 3 triggers the success branch of handleMessage.
                            sendResult(3, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("login_state", "failed");
                            String failMessage = json.getString("message");
                            // The server's "message" text is appended to the failure toast.
                            showToast(4, "注册失败>>" + failMessage);
                        }
                    } catch (Exception e) {
                        PaymentLog.getInstance().E("PaymentCenterRegist", e);
                        showToast(4, "注册失败,请检查手机网络稍后重试.");
                    }
                }else{
                    // A null result is reported the same way as a network failure.
                    showToast(4, "注册失败,请检查手机网络稍后重试.");
                }

            }

            @Override
            public void onFail(Object object) {
                showToast(4, "注册失败,请检查手机网络稍后重试.");
            }
        });
    }

    public final void showTitle() {
        // The title is changed only when MMY_APP_NAME is non-blank; otherwise the layout's own
        // text stays.
        if (PaymentConstants.MMY_APP_NAME != null
                && PaymentConstants.MMY_APP_NAME.trim().length() > 0) {
            titleView.setText("注册\t" + PaymentConstants.MMY_APP_NAME);
        }
    }

    /**
     * Empty hook, called from onKeyDown when Back is pressed.
     */
    public final void onCancel() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancel();
        }
        // Back still goes to the superclass handler, so the normal back handling, including
        // onBackPressed below, still happens.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the name box loses focus, it repeats checkInput's name rules (empty, then 3–15 GBK
        // bytes) and toasts the first failure.
        if (v == userNameEdit) {
            if (!hasFocus) {
                String userName = userNameEdit.getText().toString().trim();
                byte[] ubytes = null;
                try {
                    ubytes = userName.getBytes("GBK");
                } catch (Exception e) {
                    PaymentLog.getInstance().E("PaymentCenterRegist", e);
                }
                if (ubytes.length == 0) {
                    showToast(2, "用户名不能为空");
                } else {
                    if (ubytes.length < 3 || ubytes.length > 15) {
                        showToast(2, "用户名长度应为3-15个字节");
                    }
                }
            }
        }
    }

    public final void initViews() {
        logoView = (ImageView) this.findViewById(ResourceUtil2.getViewId("iv_top_logo"));
        titleLayout = (LinearLayout) this.findViewById(ResourceUtil2.getViewId("la_top_title"));
        registButton = (Button) this.findViewById(ResourceUtil2.getViewId("btn_regist_regist"));
        userNameEdit = (EditText) this.findViewById(ResourceUtil2.getViewId("et_regist_user_name"));
        passwordEdit = (EditText) this.findViewById(ResourceUtil2.getViewId("et_regist_password"));
        titleView = (TextView) this.findViewById(ResourceUtil2.getViewId("tv_top_title"));
        passwordToggleView = (ImageView) this.findViewById(ResourceUtil2.getViewId("iv_regist_display_pass"));
        questionsView = (TextView) this.findViewById(ResourceUtil2.getViewId("tv_questions"));

        // Every ButtonClickListener tells views apart by comparing them with these fields, so the
        // fields must be assigned before any click.
        questionsView.setOnClickListener(new ButtonClickListener());
        logoView.setOnClickListener(new ButtonClickListener());
        titleLayout.setOnClickListener(new ButtonClickListener());
        registButton.setOnClickListener(new ButtonClickListener());
        userNameEdit.setOnFocusChangeListener(this);
        // Only the password box reacts to the keyboard Done action.
        passwordEdit.setOnEditorActionListener(new RegistEditorActionListener());
        passwordToggleView.setOnClickListener(new ButtonClickListener());

        gameCenterView = (TextView) this.findViewById(ResourceUtil2.getViewId("tv_gamecenter"));
        // 长按显示版本号和渠道信息
        gameCenterView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        String chanelID = PaymentDevice.getChanelFromXml(context);
                        String adID = PaymentDevice.getAdChannel(context);
                        String marketID = PaymentDevice.getMarketChannel(context);
                        String version = PaymentDevice.getVersionName(context);
                        String chanel = "版本号:" + version;
                        // Each channel part is added only if non-empty. For example, version 1.0
                        // with channel x gives "版本号:1.0,渠道号:x".
                        if (chanelID != null && !chanelID.equals("")) {
                            chanel += ",渠道号:" + chanelID;
                        }
                        if (marketID != null && !marketID.equals("")) {
                            chanel += "电子市场渠道号:" + marketID;
                        }
                        if (adID != null && !adID.equals("")) {
                            chanel += ",广告渠道号:" + adID;
                        }
                        ToastUtil.showToast(context, chanel);
                    }
                };
                // The device and channel lookups run on PaymentThreadPoolManager, not on the UI thread.
                PaymentThreadPoolManager.getInstance().addTask(task);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the login screen is opened and this one finished.
        super.onBackPressed();
        Intent intent = new Intent(this, PaymentCenterLogin.class);
        startActivity(intent);
        finish();
    }
}
