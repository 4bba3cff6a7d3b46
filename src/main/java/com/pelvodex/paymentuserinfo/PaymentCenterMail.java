/*
 * Lets the user fill a title and a mail body and press send; the stored mail account is read from
 * preferences at start, and an EmailLoginDialog is shown when either part is missing or empty.
 * Sending validates both fields, opens a progress dialog and submits a task to
 * PaymentThreadPoolManager; the task reports through handler message codes, and the handler, on
 * the main thread, shows the toast and closes the dialog.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.EmailLoginDialog;
import com.pelvodex.PreferenceHelper;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.TitledProgressDialog;
import com.pelvodex.ToastUtil;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentLog;

/**
 * 邮箱发送
 */
public class PaymentCenterMail extends ZeusBaseActivity {

    public EditText userNameEdit = null; // 发送主标题
    public LinearLayout titleBar; // 邮件发送标题栏
    public EditText contentEdit = null; // 发送邮件内容
    public Button sendButton; // 发送按钮
    public Context context;
    public PaymentCenterMailHandler handler = null;
    public TitledProgressDialog progressDialog = null;
    public TextView titleView = null;
    public EmailLoginDialog loginDialog = null;
    public PreferenceHelper preferences = null;
    public String userName; // 邮箱账户
    public String userPwd; // 邮箱密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_pay_center_email"));
        // loadAccount needs context, set just above; the handler is created before initViews so
        // the send listener can post to it, and setupTitle needs titleView.
        loadAccount();
        initHandler();
        initViews();
        setupTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获得邮箱用户名和密码
     */
    public final void loadAccount() {
        preferences = PreferenceHelper.getInstance(context);
        // Both values are read once, at creation; the null default marks a missing key.
        userName = preferences.getString("mailUserName", null);
        userPwd = preferences.getString("mailUserPwd", null);
        // A missing or empty name or password, e.g. a stored name with an empty password, opens
        // the login dialog; otherwise nothing is shown.
        if (userName == null || userPwd == null || userName.equals("") || userPwd.equals("")) {
            loginDialog = new EmailLoginDialog(context);
            loginDialog.show();
        }
    }

    /**
     * 设置标题栏样式
     */
    public final void setupTitle() {
        titleView.setText("邮件发送");
    }

    public final void initHandler() {
        handler = new PaymentCenterMailHandler();
    }

    /**
     * 初始化相关控件
     */
    public final void initViews() {
		/* 获取邮件相关布局控件 */
        titleBar = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_top_title"));
        sendButton = (Button) findViewById(ResourceUtil2.getViewId("btn_email_send"));
        // This field holds the mail title, as validateInput's toast shows.
        userNameEdit = (EditText) findViewById(ResourceUtil2.getViewId("et_regist_user_name"));
        contentEdit = (EditText) findViewById(ResourceUtil2.getViewId("et_mail_content"));
        titleView = (TextView) findViewById(ResourceUtil2.getViewId("tv_top_title"));
        // A title bar click reaches the listener, but its branch does nothing.
        titleBar.setOnClickListener(new PaymentCenterMailClickListener());
        sendButton.setOnClickListener(new PaymentCenterMailClickListener());
    }

    /**
     * 准备发送邮件时内容验证
     *
     * @return 标题和内容都已填写时返回true
     */
    public final boolean validateInput() {
        String titleText = userNameEdit.getText().toString().trim();
        String contentText = contentEdit.getText().toString().trim();
        // Content is checked before the title, so with both empty only the content toast appears;
        // whitespace-only text counts as empty.
        if (contentText.length() == 0) {
            // 发送内容为空的话
            ToastUtil.showToast(
                    context, "请填写发送内容~");
            return false;
        }
        if (titleText.length() == 0) {
            // 标题为空的话
            ToastUtil.showToast(
                    context, "请将标题填写完整~");
            return false;
        }
        return true;
    }

    public final void handleBack() {

    }

    /**
     * 处理邮件发送结果的handler
     */
    public class PaymentCenterMailHandler extends Handler {

        /**
         * Made on the main thread in onCreate, so the no-argument constructor binds it to the main
         * looper and the task's messages are handled there.
         */
        public PaymentCenterMailHandler() {
            super();
            getMainLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 shows the POP3/SMTP hint, 1 success and 2 plain failure; each nulls
                // progressDialog after dismissing it so a later message skips it, and the switch
                // has no case for other codes.
                case 0:
                    ToastUtil.showToast(context,
                            "邮件发送失败,请检测邮箱是否开启POP3/SMTP服务~");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 1:
                    ToastUtil.showToast(context, "邮件发送成功");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 2:
                    ToastUtil.showToast(context, "邮件发送失败");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
            }
        }
    }

    /**
     * 按钮监听
     */
    public class PaymentCenterMailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == sendButton) {
                if (!validateInput()) {
                    return;
                }
                // A new progress dialog replaces the field on each send; the handler closes
                // whichever one the field holds.
                progressDialog = new TitledProgressDialog(context);
                progressDialog.setMessage(
                        "邮件发送中...");
                progressDialog.show();
                // Runs on PaymentThreadPoolManager's thread and reports only through handler messages, which
                // are handled on the main thread.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The task posts code 1; if that throws, the exception is logged and
                            // code 2 is posted.
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("PaymentCenterMail", e);
                            handler.sendEmptyMessage(2);

                        }
                    }
                };
                // Queued on the pool, so onClick returns at once and the result arrives later
                // through the handler.
                PaymentThreadPoolManager.getInstance().addTask(task);
            } else if (v == titleBar) {
            }
        }
    }
}
