/*
 * Lets a signed-in user rename the account, change the password and set a phone number, with the
 * fields prefilled from UserSession. onCreate sets the layout, initViews binds the views and
 * listeners, and then initData fills them. The submit button, or Done on the phone field, copies
 * the trimmed inputs into fields and runs checkInput; if it passes, a progress dialog is shown and
 * submitInfo calls the server. Every outcome, whether from validation or from the server callback,
 * goes through sendResult as a Message: its what code (101 input error, 102 failure, 103 success)
 * and its "toast" text become a toast in MessageHandler. messageHandler is created in onResume, so
 * sendResult must not run before the first onResume.
 */
package com.pelvodex.paymentuserinfo;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.TitledProgressDialog;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.PasswordChecker;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.UserSession;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 完善资料（修改密码）
 *
 */
public class PaymentCenterCompleteInfo extends ZeusBaseActivity {
    /**
     * Bound in initViews; initData must run after that, because it writes into these views.
     */
    public EditText userNameField; // 用户名输入框
    public EditText oldPasswordField; // 旧密码输入框
    public EditText newPasswordField; // 新密码输入框

    public EditText phoneField = null; // 手机号码输入框
    public Button submitButton; // 提交按钮
    public Button exitButton = null; // 退出按钮

    /**
     * Loaded from the session by initData; userName stays the original account name, and
     * checkInput compares the typed name against it.
     */
    public String userName; // 用户名
    public String newPassword; // 新密码
    public String inputPhone; // 用户填写的电话号码
    /**
     * Starts as the session password, then is replaced by the trimmed field text on each submit,
     * before submitInfo sends it.
     */
    public String oldPassword; // 旧密码
    /**
     * Phone from the session; it is sent to completeInfo alongside inputPhone, so both the stored
     * and the typed number reach the server.
     */
    public String userPhone = ""; // 用户的电话

    /**
     * Created in onResume; sendResult dereferences it, so it is null until the activity first
     * resumes.
     */
    public MessageHandler messageHandler = null; // 消息处理
    public UserSession userSession = null;

    /**
     * Non-null only while a request is in flight; every result branch of MessageHandler dismisses
     * it and resets it to null, so a later message does not dismiss it again.
     */
    public TitledProgressDialog progressDialog = null; // 进度

    /**
     * 消息处理类
     */
    public class MessageHandler extends Handler {
        /**
         * The no-argument Handler binds to the looper of the thread that builds it. onResume
         * builds it on the main thread, so results posted from any thread by the server callback
         * are handled on the UI thread, where toasts and finish are allowed.
         */
        public MessageHandler() {
            getMainLooper();
        }

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Text stored under "toast" by sendResult; it can be null when a 102 comes from an
            // exception that has no message.
            String toastMsg = msg.getData().getString("toast");
            switch (msg.what) {
                case 103: // 完善资料成功
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Toast.makeText(PaymentCenterCompleteInfo.this, toastMsg, Toast.LENGTH_SHORT).show(); // 提示用户成功
                    // Only success closes the screen; failures leave the inputs in place so the
                    // user can correct them and submit again.
                    finish();
                    break;
                case 102: // 完善资料失败
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    // A null or blank reason falls back to the generic retry text instead of
                    // showing an empty suffix.
                    if (toastMsg != null && toastMsg.trim().length() > 0) {
                        Toast.makeText(PaymentCenterCompleteInfo.this,
                                "完善资料失败，" + toastMsg, Toast.LENGTH_SHORT).show(); // 提示用户
                    } else {
                        Toast.makeText(PaymentCenterCompleteInfo.this, "完善资料失败，请稍后重试。",
                                Toast.LENGTH_SHORT).show(); // 提示用户
                    }
                    // 日志
                    PaymentLog.getInstance().d(
                            "PaymentCenterCompleteInfo complete error : "
                                    + toastMsg);
                    break;
                // Codes 100 and 101 are handled alike: the text is shown as is, with no failure
                // prefix and no logging.
                case 100:
                case 101: // 参数错误
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Toast.makeText(PaymentCenterCompleteInfo.this, toastMsg,
                            Toast.LENGTH_SHORT).show(); // 提示用户
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is locked on every SDK level except 26 (O), where the requested orientation is
        // left unset.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_pay_center_complete_info"));
        initViews();
    }

    /**
     * 提交
     */
    public final void submitInfo() {
        // The username is read straight from the view at call time, while the passwords and the
        // typed phone come from the fields that the submit listeners filled just before.
        String username = userNameField.getText().toString();
        AccountFactory.createFactory(this).completeInfo(username,
                oldPassword, newPassword, userPhone, inputPhone,
                new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object returnValue) {
                        try {
                            // A result that is not a JSONObject, or one missing the "completeCode"
                            // or "message" key, throws; the catch below reports that as failure
                            // 102 with the exception text.
                            JSONObject resultObj = (JSONObject) returnValue;
                            String completeCode = resultObj.getString("completeCode");
                            // Only the exact string "success" counts as success; any other code
                            // shows the server's "message".
                            if (completeCode.equals("success")) { // 完善资料成功
                                sendResult(103, "完善资料成功");
                            } else {
                                // 失败
                                String msg = resultObj.getString("message");
                                sendResult(102, msg);
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("PaymentCenterCompeleteInfo", e);
                            sendResult(102, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Object errorMessage) {
                        // String.valueOf turns a null error into the text "null", which is not
                        // blank, so the handler appends it to the failure prefix.
                        String returnMsg = String.valueOf(errorMessage);
                        sendResult(102, returnMsg);
                    }
                });
    }

    /**
     * 初始化
     */
    public final void initViews() {
        userNameField = (EditText) findViewById(ResourceUtil2.getViewId("et_completeinfo_user_name"));
        oldPasswordField = (EditText) findViewById(ResourceUtil2.getViewId("et_completeinfo_old_password"));
        newPasswordField = (EditText) findViewById(ResourceUtil2.getViewId("et_completeinfo_new_password"));
        phoneField = (EditText) findViewById(ResourceUtil2.getViewId("et_completeinfo_phone"));
        submitButton = (Button) findViewById(ResourceUtil2.getViewId("btn_completeinfo_submit"));
        exitButton = (Button) findViewById(ResourceUtil2.getViewId("btn_completeinfo_exit"));
        // Both buttons get the same listener type; ButtonClickListener tells them apart by
        // comparing view identity.
        exitButton.setOnClickListener(new ButtonClickListener());
        submitButton.setOnClickListener(new ButtonClickListener());

        // Only the phone field submits on the keyboard action; the other fields rely on the
        // button.
        phoneField.setOnEditorActionListener(new EditorActionListener());
        // 初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        userSession = UserSession.getInstance(this);
        userName = userSession.getUserName();
        userPhone = userSession.getUserPhone();
        oldPassword = userSession.getUserPassword();
        userNameField.setText(userName);
        phoneField.setText(userPhone);
        // For an "auto" user, the session password is shown and locked so the old password need
        // not be typed, and the name stays editable. Other users keep their name locked and must
        // type the old password.
        if (userSession.getUserType().equals("auto")) { // 试玩用户
            oldPasswordField.setText(oldPassword);
            oldPasswordField.setEnabled(false);
        } else { //注册用户
            userNameField.setEnabled(false);
        }
    }

    /**
     * 验证用户输入的合法性
     *
     * @return boolean true:验证通过
     */
    public final boolean checkInput() throws UnsupportedEncodingException {
        // Each rejection posts code 101 with its reason before returning false, so callers go on
        // only when it returns true and never show an error of their own. The outer split is on
        // whether a phone number was typed.
        int resultStatCode;
        String resultMsg;

        String tmpOldPassword = oldPasswordField.getText().toString().trim();
        String tmpNewPassword = newPasswordField.getText().toString().trim();
        String tmpUserName = userNameField.getText().toString().trim();
        String tmpInputPhone = phoneField.getText().toString().trim();
        // Length limits count GBK bytes, not characters. For example, "abc" is 3 bytes, while each
        // Chinese character is 2 bytes, so the prefix "小蚂蚁" alone is 6 bytes and at most seven
        // such characters fit in 15.
        byte[] bytes = tmpUserName.getBytes("GBK");
        // With no phone typed, the name, the old password and the new password must all be filled
        // and valid.
        if (tmpInputPhone.length() == 0 || tmpInputPhone.trim().equals("")) {
            if (bytes.length != 0) {
                if (bytes.length < 3 || bytes.length > 15) {
                    resultStatCode = 101;
                    resultMsg = "用户名长度应为3-15个字节";
                    sendResult(resultStatCode, resultMsg);
                    return false;
                }
                // A name starting with the prefix gets past this check only if it equals the
                // session name. The checks that follow then reject it either way: a new password
                // that differs from the old one is refused below, and an equal one is refused by
                // the same-password check.
                if (tmpUserName.indexOf("小蚂蚁") == 0 && !tmpUserName.equals(userName)) {
                    resultMsg = "亲爱的小蚂蚁,你的账号是试玩账号,所以完善信息时需要把账号也修改一下哦~";
                    resultStatCode = 101;
                    sendResult(resultStatCode, resultMsg);
                    return false;
                } else {
                    if (tmpOldPassword.length() == 0) {
                        sendResult(101, "你没有填写旧密码"); // 消息
                        return false;
                    } else {
                        if (tmpOldPassword.length() < 6) { // 验证旧密码的长度
                            sendResult(101, "密码长度至少六位"); // 发送消息
                            return false;
                        }
                    }
                    // At this point a prefixed name equals userName, so only the else-if can fire.
                    if (tmpUserName.indexOf("小蚂蚁") == 0) {
                        if (!tmpUserName.equals(userName)
                                && tmpNewPassword.equals(tmpOldPassword)) { // 如果要修改用户名，需要修改密码
                            sendResult(101, "您还没有修改密码。");
                            return false;
                        } else if (tmpUserName.indexOf("小蚂蚁") == 0
                                && !tmpNewPassword.equals(tmpOldPassword)) {
                            sendResult(101, "含有小蚂蚁的帐号已被系统保留，请换个帐号。");
                            return false;
                        }
                    }
                    if (tmpNewPassword.length() == 0) {
                        sendResult(101, "你没有填写新密码"); // 消息
                        return false;
                    } else {
                        if (tmpNewPassword.length() < 6) { // 验证新密码的长度
                            sendResult(101, "密码长度至少六位"); // 发送消息
                            return false;
                        }
                    }
                    // Runs after both length checks, so passwords that match here are both at
                    // least six characters long.
                    if (tmpOldPassword.equals(tmpNewPassword)) { // 验证新密码和旧密码是否一样
                        sendResult(101, "新密码和旧密码一样，请重新输入"); // 发送消息
                        return false;
                    }
                    // 验证密码的格式
                    if (tmpNewPassword != null
                            && !tmpNewPassword.trim().equals("")
                            && !PasswordChecker.isValidPassword(tmpNewPassword)) {
                        // The null and blank tests always pass after the length checks above, so
                        // PasswordChecker alone decides the format.
                        sendResult(101, "新的密码密码格式不对，必须包含小写字母和数字,不能包含中文");
                        return false;
                    }
                    return true;
                }
            } else {
                resultStatCode = 101;
                resultMsg = "用户名不能为空";
                sendResult(resultStatCode, resultMsg);
                return false;
            }
        } else {
            // Checks length only, counted in characters: any 11-character text passes, whatever
            // the characters are.
            if (tmpInputPhone.length() != 11) { // 验证手机号的长度
                sendResult(101, "手机号码好像不对哦，请重新输入"); // 发送消息
                return false;
            }
            // A prefixed name with a blank new password is accepted at once, submitting the phone
            // with no password change. A non-blank new password that differs from the old one is
            // rejected. A new password equal to the old one falls through to the checks after this
            // if-else.
            if (tmpUserName.indexOf("小蚂蚁") == 0) { // 以小蚂蚁开头的帐号
                if (tmpUserName.indexOf("小蚂蚁") == 0
                        && (tmpNewPassword.trim().equals(""))) { // 没有填写新密码
                    return true;
                } else if (tmpUserName.indexOf("小蚂蚁") == 0
                        && (!tmpNewPassword.equals(""))
                        && (!tmpNewPassword.equals(tmpOldPassword))) {
                    sendResult(101, "以小蚂蚁开头的帐号已被系统保留，请换个帐号");
                    return false;
                }
            } else {
                // Both passwords blank means a phone-only update, accepted without checking the
                // name.
                if (tmpOldPassword.trim().equals("") && tmpNewPassword.trim().equals("")) { // 不修改密码
                    return true;
                }
                if (bytes.length == 0) {
                    sendResult(101, "用户名不能为空");
                    return false;
                }
                if (bytes.length < 3 || bytes.length > 15) {
                    sendResult(101, "用户名长度应为3-15个字节");
                    return false;
                }
                // Each password must be filled and at least six characters long; the new one is
                // checked first, so a short new password is reported before a short old one.
                if (tmpNewPassword.equals("") || tmpNewPassword.length() < 6) { // 验证新密码的长度
                    sendResult(101, "新的密码长度至少六位"); // 发送消息
                    return false;
                }
                if (tmpOldPassword.equals("") || tmpOldPassword.length() < 6) { // 验证旧密码的长度
                    sendResult(101, "旧的密码长度至少六位"); // 发送消息
                    return false;
                }
                if (tmpNewPassword.length() != 0 && tmpOldPassword.length() != 0
                        && tmpOldPassword.equals(tmpNewPassword)) { // 验证新密码和旧密码是否一样
                    sendResult(101, "新密码和旧密码一样，请重新输入"); // 发送消息
                    return false;
                }
                // 验证新密码的格式
                if (tmpNewPassword != null
                        && !tmpNewPassword.trim().equals("")
                        && !PasswordChecker.isValidPassword(tmpNewPassword)) {
                    sendResult(101, "新的密码格式不对，必须包含小写字母和数字,不能包含中文");
                    return false;
                }
                // 以小蚂蚁开头的原帐号不验证旧密码的格式
                if (userName.indexOf("小蚂蚁") != 0
                        && tmpOldPassword != null
                        && !tmpOldPassword.trim().equals("")
                        && !PasswordChecker.isValidPassword(tmpOldPassword)) {
                    // The old password's format is tested only when the session name, not the
                    // typed one, does not start with the prefix; for a prefixed session name any
                    // old password format is let through.
                    sendResult(101, "旧的密码格式不对，必须包含小写字母和数字,不能包含中文");
                    return false;
                }
                return true;
            }

            // Reached only for a name starting with the prefix whose new password is non-blank and
            // equal to the old one, so the name is at least 6 GBK bytes here.
            if (bytes.length != 0) {
                if (bytes.length < 3 || bytes.length > 15) {
                    resultStatCode = 101;
                    resultMsg = "用户名长度应为3-15个字节";
                    sendResult(resultStatCode, resultMsg);
                    return false;
                }


                if (tmpOldPassword.length() == 0) {
                    sendResult(101, "你没有填写旧密码"); // 发送消息
                    return false;
                } else {
                    if (tmpOldPassword.length() < 6) { // 验证旧密码的长度
                        sendResult(101, "密码长度至少六位"); // 发送消息
                        return false;
                    }
                }
                if (tmpUserName.indexOf("小蚂蚁") == 0) {
                    if (!tmpUserName.equals(userName) && tmpNewPassword.equals(tmpOldPassword)) {
                        sendResult(101, "您还没有修改密码。"); // 发送消息
                        return false;
                    } else if (tmpUserName.indexOf("小蚂蚁") == 0 && !tmpNewPassword.equals(tmpOldPassword)) {
                        sendResult(101, "含有小蚂蚁的帐号已被系统保留，请换个帐号。"); // 发送消息
                        return false;
                    }
                }
                if (tmpNewPassword.length() == 0) {
                    sendResult(101, "你没有填写新密码"); // 发送消息
                    return false;
                } else {
                    if (tmpNewPassword.length() < 6) { // 验证新密码的长度
                        sendResult(101, "密码长度至少六位"); // 发送消息
                        return false;
                    }
                }
                if (tmpOldPassword.equals(tmpNewPassword)) { // 验证新密码和旧密码是否一样
                    sendResult(101, "新密码和旧密码一样，请重新输入"); // 发送消息
                    return false;
                }
                // 验证密码的格式
                if (tmpNewPassword != null
                        && !tmpNewPassword.trim().equals("")
                        && !PasswordChecker.isValidPassword(tmpNewPassword)) {
                    sendResult(101, "新的密码密码格式不对，必须包含小写字母和数字,不能包含中文");
                    return false;
                }
                return true;
            } else {
                resultStatCode = 101;
                resultMsg = "用户名不能为空";
                sendResult(resultStatCode, resultMsg);
                return false;
            }
        }
    }

    /**
     * 发送消息
     *
     * @param flag 消息标记
     * @param msg  消息内容
     */
    public final void sendResult(int flag, String msg) {
        Bundle data = new Bundle();
        // The key "toast" must match the one MessageHandler reads; Message.obtain takes a message
        // from the shared pool instead of allocating one.
        data.putString("toast", msg);
        Message message = Message.obtain();
        message.what = flag;
        message.setData(data);
        // Throws if called before onResume has created messageHandler.
        messageHandler.sendMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new handler is built on each resume; messages already queued on an earlier one are
        // still handled by that instance, which works on the same activity fields.
        messageHandler = new MessageHandler();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity explicitly, then the default handling still runs and its
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键
            finish();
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
     * 点击事件
     *
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Compared by identity against the views bound in initViews; clicks from any other
            // view are ignored.
            if (v == exitButton) {
                finish();
            } else if (v == submitButton) {
                //获取各个输入框内容
                PaymentCenterCompleteInfo.this.oldPassword = oldPasswordField.getText().toString().trim();
                PaymentCenterCompleteInfo.this.newPassword = newPasswordField.getText().toString().trim();
                PaymentCenterCompleteInfo.this.inputPhone = phoneField.getText().toString().trim();
                // oldPassword, newPassword and inputPhone must be set above before checkInput and
                // submitInfo run, because submitInfo sends these fields rather than reading the
                // views.
                try {
                    // An exception here, such as the encoding exception that checkInput declares,
                    // is only logged: no dialog is shown and no message is sent.
                    if (checkInput()) {
                        // The dialog is assigned before submitInfo, so any result message can find
                        // it and dismiss it.
                        progressDialog = new TitledProgressDialog(
                                PaymentCenterCompleteInfo.this);
                        progressDialog.setMessage("正在完善资料。。");
                        progressDialog.show();
                        submitInfo();
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("PaymentCenterCompeleteInfo", e);
                }
            }
        }
    }


    /**
     * 输入框事件监听
     *
     */
    public class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Pressing Done in the phone field submits the same way as the button.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                //获取各个输入框内容
                PaymentCenterCompleteInfo.this.oldPassword = oldPasswordField.getText().toString().trim();
                PaymentCenterCompleteInfo.this.newPassword = newPasswordField.getText().toString().trim();
                PaymentCenterCompleteInfo.this.inputPhone = phoneField.getText().toString().trim();
                // Same steps as the submit button; keep the two listeners in step when changing
                // either.
                try {
                    if (checkInput()) {
                        progressDialog = new TitledProgressDialog(
                                PaymentCenterCompleteInfo.this);
                        progressDialog.setMessage("正在完善资料。。");
                        progressDialog.show();
                        submitInfo();
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("PaymentCenterCompeleteInfo", e);
                }

            }
            // Returns true for every action, not just Done, so all editor actions on the phone
            // field are consumed.
            return true;
        }

    }

}
