/*
 * Collects a feedback text and a contact entry, checks both, and sends them with the logged-in
 * user's uid through AccountFactory.sendFQSToServer. The contact type starts at index 0 and
 * changes through a choice dialog: its list adapter is built with the code 104 and the shared
 * handler, and the handler's 104 case reads arg1 as the index into choiceItems. The send callbacks
 * only post message 1 or 2 to that handler, which shows the result toast and closes the progress
 * dialog.
 */
package com.pelvodex.paymentuserinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.DialogFactory2;
import com.pelvodex.PrepaidChoiceAdapter;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.ScreenUtil;
import com.pelvodex.TitledProgressDialog;
import com.pelvodex.ToastUtil;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.ui.MyDialogContentView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 问题反馈
 */
public class PaymentCenterFeedBack extends ZeusBaseActivity {

    public EditText contentEdit = null; // 反馈内容
    public Button cancelButton = null; // 取消按钮
    public LinearLayout titleBar; // 标题栏
    public EditText contactEdit = null; // 联系方式
    public Button sendButton; // 发送按钮
    public Context context;
    public PaymentCenterFeedBackHandler handler = null;
    public TitledProgressDialog progressDialog = null;
    public TextView titleView = null;
    public Dialog choiceDialog = null;
    public List<String> choiceItems = null; // 联系方式选项
    /**
     * Static, so the chosen index is shared by every instance and keeps its last value when the
     * activity is created again; it indexes choiceItems, so it must stay within 0 to 2.
     */
    public static int contactType = 0; // 联系方式类型
    /**
     * These codes equal the choiceItems indexes (QQ 0, phone 1, email 2), so the send switch maps
     * each index to the same number.
     */
    public int qqType = 0; // qq
    public int emailType = 2; // 邮箱
    public int phoneType = 1; // 手机
    public TextView connectLabel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this call
        // stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        // On API level 26 the orientation is left unlocked; on every other level the screen is
        // held in portrait.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The screen opens with the soft keyboard hidden until the user taps a field.
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = this;
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_feed_back"));
        // initData must run first because the choice dialog and the listeners use handler and
        // choiceItems; setupTitle needs titleView, which initViews looks up.
        initData();
        initViews();
        setupTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        // Back still passes to super after handleBack, so the default back handling decides the
        // result.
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
     * 设置title样式
     */
    public final void setupTitle() {
        titleView.setText("问题反馈");
    }

    // 弹出联系方式类型选择框
    public final void showContactChoice() {
        // A new content view and adapter are built on each call, so the list always reflects
        // choiceItems as it is now.
        MyDialogContentView content = new MyDialogContentView(context);
        content.setTitle("请选择联系方式类型");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(ResourceUtil2.getLayoutId("paycenter_layout_prepaid_choice"), null);
        ListView choiceListView = (ListView) layout.findViewById(ResourceUtil2.getViewId("lv_prepaid_card_choice"));
        choiceListView.setAdapter(new PrepaidChoiceAdapter(context,
                104, choiceItems, handler));
        content.addView(layout);
        // An earlier dialog that is still showing is dismissed first, so only one choice dialog is
        // open and choiceDialog refers to it.
        if (choiceDialog != null && choiceDialog.isShowing()) {
            choiceDialog.dismiss();
        }
        choiceDialog = DialogFactory2.createDialog(context,
                content);

        // Width is 80% of the screen width, truncated: a 1080 px screen gives 864 px.
        final int dialogWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.8);

        Window dialogWindow = choiceDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // With centre gravity, y 0 keeps the dialog at the vertical centre.
        lp.y = 0; // 新位置Y坐标
        lp.width = dialogWidth; // 宽度
        dialogWindow.setAttributes(lp);

        // 点击外面禁止退回
        choiceDialog.setCanceledOnTouchOutside(false);
        choiceDialog.show();
    }

    // 选项初始化
    public final void initData() {
        // The indexes are fixed: the handler shows choiceItems.get(index) as the label, and the
        // send switch maps 0, 1 and 2 to QQ, phone and email.
        choiceItems = new ArrayList<String>();
        choiceItems.add(0, "QQ"); // 选项内容
        choiceItems.add(1, "电话"); // 选项内容
        choiceItems.add(2, "邮箱"); // 选项内容
        handler = new PaymentCenterFeedBackHandler();
    }

    /**
     * 初始化相关控件
     */
    public final void initViews() {
        titleBar = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_top_title"));
        sendButton = (Button) findViewById(ResourceUtil2.getViewId("btn_fqs_send"));
        contentEdit = (EditText) findViewById(ResourceUtil2.getViewId("et_fqs_content"));
        titleView = (TextView) findViewById(ResourceUtil2.getViewId("tv_top_title"));
        cancelButton = (Button) findViewById(ResourceUtil2.getViewId("btn_fqs_cancel"));
        contactEdit = (EditText) findViewById(ResourceUtil2.getViewId("et_connect"));
        connectLabel = (TextView) findViewById(ResourceUtil2.getViewId("tv_connect"));
        connectLabel.setOnClickListener(new PaymentCenterFeedBackClickListener());
        titleBar.setOnClickListener(new PaymentCenterFeedBackClickListener());
        sendButton.setOnClickListener(new PaymentCenterFeedBackClickListener());
        cancelButton.setOnClickListener(new PaymentCenterFeedBackClickListener());
    }

    /**
     * 验证输入内容
     *
     * @return 输入内容合法性 true 合法
     */
    public final boolean validateContent() {
        // Trimmed, so text made only of spaces or line breaks counts as empty.
        String contentText = contentEdit.getText().toString().trim();
        if (contentText.length() == 0) {
            ToastUtil.showToast(
                    context, "请填写反馈信息~");
            return false;
        }
        return true;
    }

    /**
     * 验证联系方式格式
     *
     * @param type 联系方式类型
     * @return true 格式正确
     */
    public final boolean matchesContactPattern(int type) {
        boolean result;
        // The text is not trimmed here, so a leading or trailing space makes every pattern fail
        // even though the empty check in onClick trims.
        String contact = contactEdit.getText().toString();
        // Default pattern, used for phoneType and any type that is neither email nor QQ: 11
        // digits, a 1 then 3-9, e.g. 13812345678, optionally prefixed by "(ddd)" or "ddd-", e.g.
        // 010-13812345678.
        String pattern = "^((\\(\\d{3}\\))|(\\d{3}\\-))?(1[3-9]\\d{9}|15[89]\\d{8})$";
        if (type == emailType) {
            pattern = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
        } else if (type == qqType) {
            // Five to eleven digits with no leading zero: 10001 matches, while 01234 and 1234 do
            // not.
            pattern = "^[1-9][0-9]{4,10}$";
        }
        Pattern contactPattern = Pattern.compile(pattern);
        Matcher matcher = contactPattern.matcher(contact);
        // Both ends are anchored, so find() succeeds only when the whole text matches.
        result = matcher.find();
        return result;
    }

    public final void handleBack() {

    }

    /**
     * 处理反馈结果及联系方式选择的handler
     */
    public class PaymentCenterFeedBackHandler extends Handler {

        /**
         * The handler is built in initData during onCreate on the main thread, so this constructor
         * binds it to the main looper; the send callbacks may post from any thread and the UI work
         * below still runs on the main thread.
         */
        public PaymentCenterFeedBackHandler() {
            super();
            getMainLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtil.showToast(
                            context, "问题已反馈至示例商店");
                    // Nulling after dismiss makes a repeated result message skip the dismiss.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 2:
                    ToastUtil.showToast(
                            context, "问题反馈有些问题，再试一次吧");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 104:
                    // A pick is applied only while the dialog is showing; arg1 must be 0 to 2, or
                    // choiceItems.get throws.
                    if (choiceDialog != null
                            && choiceDialog.isShowing()) {
                        choiceDialog.dismiss();
                        // 保存联系方式类型
                        contactType = msg.arg1;
                        // 设置联系方式的文本
                        connectLabel.setText(choiceItems.get(contactType));
                        PaymentLog.getInstance().d("联系方式 : " + contactType);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * 按钮监听
     */
    public class PaymentCenterFeedBackClickListener implements
            View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Checks run in order: content, then a non-blank contact, then the contact pattern;
            // the first failure shows its toast and nothing is sent.
            if (v == sendButton) {
                if (!validateContent()) {
                    return;
                }
                Editable contactText = contactEdit.getText();
                if (contactText == null
                        || contactText.toString().trim().equals("")) {
                    ToastUtil.showToast(
                            context, "请填写联系方式~");
                    return;
                }

                String toastMsg = "";
                // Maps the list index to the type code AccountBiz reads. Any other value passes
                // through unchanged with an empty toast text.
                int typeValue = contactType;
                switch (typeValue) {
                    case 0:
                        typeValue = qqType;
                        toastMsg = "请填入合法QQ号~";
                        break;
                    case 1:
                        typeValue = phoneType;
                        toastMsg = "请填入合法的手机号~";
                        break;
                    case 2:
                        typeValue = emailType;
                        toastMsg = "请填入合法的邮箱地址~";
                        break;
                    default:
                        break;
                }
                // For example, with QQ chosen, "12345" passes, while "abc" shows the QQ toast and
                // returns.
                if (!matchesContactPattern(typeValue)) {

                    ToastUtil.showToast(context, toastMsg);
                    return;
                }
                // A new progress dialog replaces the field; the handler closes whichever one the
                // field holds when the result arrives.
                progressDialog = new TitledProgressDialog(context);
                progressDialog.setMessage(
                        "问题反馈中...");
                progressDialog.show();
                // NOW_LOGIN_USER must be set before sending, since getUid is called on it
                // directly.
                UserBean mUser = PaymentConstants.NOW_LOGIN_USER;
                AccountFactory accountFactory = AccountFactory.createFactory(context);
                // The content is sent untrimmed, along with the type code and the contact text as
                // typed.
                accountFactory.sendFQSToServer(mUser.getUid(), contentEdit
                                .getText().toString(), typeValue,
                        contactText.toString(), new ResponseCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                // The callbacks only post message codes, so the toast and dialog
                                // work happen on the handler's thread rather than the callback's.
                                handler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onFail(Object obj) {
                                handler.sendEmptyMessage(2);
                            }

                        }
                );
            } else if (v == titleBar) {
                // Tapping the title bar closes the screen the same way as the cancel button.
                finish();
            } else if (v == cancelButton) {
                finish();
            } else if (v == connectLabel) {
                showContactChoice();
            }
        }
    }
}
