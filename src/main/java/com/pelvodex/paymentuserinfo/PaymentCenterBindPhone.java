/*
 * Activity screen that lets the logged-in user bind a phone number to the account or release the
 * bound one, each step confirmed with an SMS code. onCreate inflates the layout, asks the account
 * service whether binding is required, reads the caller tag, looks up the views and shows either
 * the bind panel or the release panel depending on whether PaymentConstants.NOW_LOGIN_USER has a
 * phone. Requesting a code first shows a CaptchaDialog, and its dismiss callback sends the code
 * request and starts a 60-second countdown on a pool thread. Network results and countdown ticks
 * are turned into Messages with a numeric what code and handled by ResultHandler, which performs
 * the matching UI changes.
 */
package com.pelvodex.paymentuserinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.CaptchaDialog;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.TitledProgressDialog;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.ToastUtil;
import com.pelvodex.ResourceUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCenterBindPhone extends ZeusBaseActivity implements View.OnClickListener {
    public EditText phoneInput, bindCodeInput, releaseCodeInput;
    public Button bindButton, getCodeButton, releaseButton, releaseValidButton, cancelButton;
    public LinearLayout topTitleLayout;
    public TextView bindPhoneText, titleText, releaseTip;
    public RelativeLayout bindLayout, releaseLayout;
    public Context context;
    public TitledProgressDialog progressDialog = null;
    public String source;
    public ResultHandler handler;
    /**
     * Number used for code requests and for the bind and release calls; it comes from the input
     * box on the bind path and from the logged-in user on the release path.
     */
    public String phone = "";
    /**
     * Seconds left before the code button is re-enabled; the worker loop counts it down and a new
     * request resets it to 60, which also affects any loop still running.
     */
    public int countdown;
    /**
     * Set to true only by message 8, meaning the server reported the account as unbound; it gates
     * whether back or the back key closes the screen.
     */
    public Boolean bindVisible = false;
    public CaptchaDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android rejects the
        // feature request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is locked on every API level except 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Any exception raised during setup is logged and the screen stays open with whatever was
        // initialized up to that point.
        try {
            context = PaymentCenterBindPhone.this;
            setContentView(ResourceUtil2.getLayoutId("paycenter_activity_pay_center_bindphone"));
            checkBindStatus();
            loadIntentExtras();
            findViews();
            initPhoneDisplay();
            setClickListeners();

        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentCenterModifyPwd", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in setClickListeners maps to one action; the release tip
        // only swaps the visible panel, and both the title bar and the cancel button lead to
        // goBack.
        if (v == bindButton) {
            bindPhone(1);
        } else if (v == topTitleLayout) {
            goBack();
        } else if (v == getCodeButton) {
            // Flag 1 selects the bind path, which reads and validates the typed number; flag 0
            // keeps the number already taken from the logged-in user.
            startCodeRequest(getCodeButton, 1);
        } else if (v == releaseTip) {
            releaseLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.INVISIBLE);
        } else if (v == releaseButton) {
            releasePhone();
        } else if (v == releaseValidButton) {
            startCodeRequest(releaseValidButton, 0);
        } else if (v == cancelButton) {
            goBack();
        } else {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the extra finish or goBack happens only when
        // bindVisible was set by message 8.
        super.onBackPressed();
        if (source != null && source.equals("userinfo")){
            if (bindVisible)
                finish();
        }
        else  {
            if (bindVisible)
                goBack();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)  && bindVisible)
            finish();
        return true;

    }

    public void checkBindStatus(){
        // The response is parsed as JSON and only an "isbind" value of "0" sends message 8; a
        // missing key throws JSONException, which is printed and ignored, and a failed request
        // changes nothing.
        AccountFactory.createFactory(context).isHide(new ResponseCallBack() {
            @Override
            public void onSuccess(Object arg0) {
              String s = arg0.toString();
                Log.d("TAG", "onSuccess: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String isbind = jsonObject.getString("isbind");
                   if (isbind.equals("0")){
                        handler.sendEmptyMessage(8);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object info) {
            }
        });
    }


    @Override
    public void onStop() {
        dismissDialog();
        super.onStop();
    }

    /**
     * The caller's tag is read from the "usercenter" extra, and goBack and onBackPressed compare
     * it against "userinfo" to decide whether to just finish or to open the login screen.
     */
    public final void loadIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            source = intent.getStringExtra("usercenter");
        }
    }

    public final void findViews() {
        // The handler is created here, so messages can only be delivered once findViews has run.
        handler = new ResultHandler();
        phoneInput = (EditText) findViewById(ResourceUtil2.getViewId("et_bind_phone_phonenum"));
        bindButton = (Button) findViewById(ResourceUtil2.getViewId("btn_bindphone_bind"));
        topTitleLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_top_title"));
        // The title bar starts hidden and is shown only by message 8.
        topTitleLayout.setVisibility(View.GONE);
        titleText = (TextView) findViewById(ResourceUtil2.getViewId("tv_top_title"));
        bindPhoneText = (TextView) findViewById(ResourceUtil2.getViewId("tv_bindphone_text"));
        getCodeButton = (Button) findViewById(ResourceUtil2.getViewId("btn_phone_getvalid"));
        bindCodeInput = (EditText) findViewById(ResourceUtil2.getViewId("et_phone_validcode"));
        bindLayout = (RelativeLayout) findViewById(ResourceUtil2.getViewId("rl_bind_phone"));
        releaseLayout = (RelativeLayout) findViewById(ResourceUtil2.getViewId("rl_release_phone"));
        releaseTip = (TextView) findViewById(ResourceUtil2.getViewId("btn_release_tip"));
        releaseButton = (Button) findViewById(ResourceUtil2.getViewId("btn_phone_release"));
        releaseValidButton = (Button) findViewById(ResourceUtil2.getViewId("btn_phone_release_valid"));
        releaseCodeInput = (EditText) findViewById(ResourceUtil2.getViewId("et_bind_phone_validcode"));
        cancelButton = (Button) findViewById(ResourceUtil2.getViewId("btn_bindphone_cancel"));
    }

    /**
     * Chooses the initial panel: a non-blank phone on the logged-in user shows the release panel
     * with a masked number, and otherwise the bind panel is shown with a "no phone bound" text.
     */
    public final void initPhoneDisplay() {
        titleText.setText("绑定手机");
        UserBean loginUser = PaymentConstants.NOW_LOGIN_USER;
        if (loginUser != null && loginUser.getPhone() != null && !(loginUser.getPhone().trim()).equals("")) {
            bindLayout.setVisibility(View.INVISIBLE);
            String p = loginUser.getPhone();
            Log.e("手机号码:", "手机号码" + p);
            StringBuffer sb = new StringBuffer(p);
            // Indexes 3 through 6 are replaced, so 13812345678 is shown as 138****5678.
            sb.setCharAt(3, '*');
            sb.setCharAt(4, '*');
            sb.setCharAt(5, '*');
            sb.setCharAt(6, '*');
            Log.e("处理后手机号码:", "处理后手机号码" + sb);
            bindPhoneText.setText("已绑定的号码:" + sb);
            releaseTip.setVisibility(View.GONE);
            releaseLayout.setVisibility(View.VISIBLE);
            // Stores the bound number so that the release code request and releasePhone send it
            // without any user input.
            phone = loginUser.getPhone();
            titleText.setText("解绑手机");
        } else {
            bindPhoneText.setText("暂时没有绑定手机号!");
            bindLayout.setVisibility(View.VISIBLE);
            releaseLayout.setVisibility(View.INVISIBLE);
            releaseTip.setVisibility(View.GONE);
        }
    }

    /**
     * The captcha must be dismissed before anything is sent; only then is the code requested, the
     * button disabled and the countdown started.
     */
    public final void startCodeRequest(final Button button, int flag) {
        if (flag == 1) {
            phone = phoneInput.getText().toString();
            if (!isValidPhone()) {
                ToastUtil.showToast(context, "请输入合法的手机号~");
                return;
            }
        }
        showPaymentDialog(new CaptchaDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                sendValidCode(button);
                button.setEnabled(false);
                // The loop sends ticks with arg1 running from 60 down to 1, one per second, and
                // then message 3 after about 60 seconds, which re-enables the same button.
                countdown = 60;
                PaymentThreadPoolManager.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (countdown >= 1) {
                                Message msg = Message.obtain();
                                msg.arg1 = countdown;
                                msg.what = 2;
                                msg.obj = button;
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                                countdown--;
                            }
                            Message msg = Message.obtain();
                            msg.obj = button;
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } catch (InterruptedException e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * The result only produces a toast (message 4) or a toast plus button reset (message 5); the
     * countdown started in startCodeRequest keeps running either way.
     */
    public final void sendValidCode(final Button button) {
        UserBean loginUser = PaymentConstants.NOW_LOGIN_USER;
        AccountFactory.createFactory(context).requestValidCode(loginUser.getUid(), phone, new ResponseCallBack() {
            @Override
            public void onSuccess(Object arg0) {
                Message msg = Message.obtain();
                msg.obj = button;
                msg.what = 4;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Object info) {
                Message msg = Message.obtain();
                msg.obj = button;
                msg.what = 5;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Type 1 reads the bind code box and any other value reads the release code box; in both cases
     * the same bind call is made with the stored phone.
     */
    public final void bindPhone(int type) {
        Editable validCode = null;
        if (type == 1) {
            validCode = bindCodeInput.getText();
        } else {
            validCode = releaseCodeInput.getText();
        }
        // An empty code stops with a toast before any dialog or request is made.
        if (validCode == null || validCode.toString().equals("")) {
            ToastUtil.showToast(context, "请填入接收到的短信验证码~");
            return;
        }
        String code = validCode.toString();
        if (!isValidCode(code)) {
            ToastUtil.showToast(context, "验证码只能是数字或字母~");
            return;
        }
        // The progress dialog stays open until message 0 or 1 dismisses it.
        progressDialog = new TitledProgressDialog(context);
        progressDialog.setMessage("正在绑定手机...");
        progressDialog.show();
        UserBean loginUser = PaymentConstants.NOW_LOGIN_USER;
        AccountFactory.createFactory(context).bindPhoneWithValidCode(loginUser.getUid(), phone, code, new ResponseCallBack() {
            @Override
            public void onSuccess(Object arg0) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(Object info) {
                // The failure info's text is passed unchanged as the toast message in handler case
                // 1.
                String text = info.toString();
                Message msg = Message.obtain();
                msg.obj = text;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Any captcha dialog still open is closed first, so the dialog field only ever refers to the
     * newest one.
     */
    public final void showPaymentDialog(CaptchaDialog.DismissCallback callback) {
        dismissDialog();
        dialog = new CaptchaDialog(this);
        dialog.setDismissCallback(callback);
        dialog.show();
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when no dialog was showing, so calling this twice in a row is
        // harmless.
        dialog = null;
    }

    /**
     * At least one ASCII letter or digit and nothing else: "a1B2" passes, while "12-3" and ""
     * fail.
     */
    public final boolean isValidCode(String code) {
        Pattern p = Pattern.compile("^[a-z0-9A-Z]+$");
        return p.matcher(code).matches();
    }

    /**
     * Unlike bindPhone, only emptiness is checked here; the code's characters are not checked by
     * isValidCode.
     */
    public final void releasePhone() {
        Editable validCode = releaseCodeInput.getText();
        if (validCode == null || validCode.toString().equals("")) {
            ToastUtil.showToast(context, "请填入接收到的短信验证码~");
            return;
        }
        String code = validCode.toString();
        progressDialog = new TitledProgressDialog(context);
        progressDialog.setMessage("正在解绑手机...");
        progressDialog.show();
        UserBean loginUser = PaymentConstants.NOW_LOGIN_USER;
        AccountFactory.createFactory(context).releasePhoneWithValidCode(loginUser.getUid(), phone, code,
                new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object arg0) {
                        handler.sendEmptyMessage(6);
                    }

                    @Override
                    public void onFail(Object info) {
                        handler.sendEmptyMessage(7);
                    }
                });
    }

    public final void setClickListeners() {
        bindButton.setOnClickListener(this);
        topTitleLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        releaseTip.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        releaseValidButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * A "userinfo" caller is simply returned to; any other caller, including a null tag, gets the
     * login screen started before this one finishes.
     */
    public final void goBack() {
                if (source != null && source.equals("userinfo"))
                    finish();
                else {
                    Intent intent = new Intent(PaymentCenterBindPhone.this,
                            PaymentCenterLogin.class);
                    startActivity(intent);
                    finish();
                }
            }

    public final boolean isValidPhone() {
        String phone = phoneInput.getText().toString();
        // Accepts an optional "(ddd)" or "ddd-" prefix followed by an 11-digit number starting
        // with 1 and then 3 to 9, so "(010)13812345678" and "13812345678" match, while
        // "12345678901" fails on its second digit.
        String regex1 = "^((\\(\\d{3}\\))|(\\d{3}\\-))?(1[3-9]\\d{9}|15[89]\\d{8})$";
        Pattern pattern1 = Pattern.compile(regex1);
        Matcher matcher1 = pattern1.matcher(phone);
        // matches() requires the whole text to match, so extra characters around 11 valid digits
        // (e.g. "13812345678999") fail.
        return matcher1.matches();
    }

    /**
     * Handles every what code sent by this screen: 2 and 3 drive the countdown, 4 and 5 report the
     * code request, 0 and 1 report binding, 6 and 7 report release, and 8 marks binding as
     * required.
     */
    @SuppressLint("HandlerLeak")
    public class ResultHandler extends Handler {

        public ResultHandler() {

            PaymentCenterBindPhone.this.getMainLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            // Cases 3 and 5 restore the button in the same way, and the release button gets its
            // own label so the two buttons stay distinguishable.
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: // countdown tick
                    Button buttonV1 = (Button) msg.obj;
                    String part = String.valueOf(msg.arg1);
                    buttonV1.setText("重新获取(" + part + ")");
                    break;
                case 3: // countdown finished
                    Button buttonV2 = (Button) msg.obj;
                    buttonV2.setEnabled(true);
                    buttonV2.setText("获取验证码");
                    if (buttonV2 == releaseValidButton) {
                        buttonV2.setText("获取解绑验证码");
                    }
                    break;
                case 4: // code request sent
                    ToastUtil.showToast(context, "验证码发送中~");
                    break;
                case 5: // code request failed
                    ToastUtil.showToast(context,"验证码发送失败,请重新获取~");
                    Button buttonV3 = (Button) msg.obj;
                    buttonV3.setEnabled(true);
                    buttonV3.setText("获取验证码");
                    if (buttonV3 == releaseValidButton) {
                        buttonV3.setText("获取解绑验证码");
                    }
                    break;
                case 0: // bind succeeded
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Toast.makeText(PaymentCenterBindPhone.this,
                            "手机绑定成功！", Toast.LENGTH_LONG).show();
                    goBack();
                    break;
                case 1: // bind failed
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    String message = (String) msg.obj;
                    Toast.makeText(PaymentCenterBindPhone.this, message,
                            Toast.LENGTH_LONG).show();

                    break;
                // After a successful release the screen switches to the bind panel in place
                // instead of closing, so the user can bind a new number right away.
                case 6: // release succeeded
                    ToastUtil.showToast(context, "手机解绑成功~");
                    bindPhoneText.setText("暂时没有绑定手机号!");
                    bindLayout.setVisibility(View.VISIBLE);
                    releaseLayout.setVisibility(View.INVISIBLE);
                    titleText.setText("绑定手机");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 7: // release failed
                    ToastUtil.showToast(context, "手机解绑失败~");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                // Only this case sets bindVisible, which changes how the back key and
                // onBackPressed behave.
                case 8: // binding is required: show cancel and title bar
                    cancelButton.setVisibility(View.VISIBLE);
                    topTitleLayout.setVisibility(View.VISIBLE);
                    bindVisible = true;

            }
        }
    }

}
