/*
 * Password-change activity for the user held in PaymentConstants.NOW_LOGIN_USER. A save click runs
 * its checks in order: the old password is present and equals the stored one, new and confirm are
 * filled and equal, and the new one differs from the old and has at least six characters. It then
 * shows a CaptchaDialog, and dismissing that dialog triggers submitNewPassword. The server reply
 * is posted as message 0 or 1 to PasswordResultHandler on the UI thread, which dismisses the
 * progress dialog. On success it logs out through LogoutResponseHandler, whose success task
 * finishes this activity. The two eye icons toggle plain-text display.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.CaptchaDialog;
import com.pelvodex.PreferenceHelper;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.TitledProgressDialog;
import com.pelvodex.ToastUtil;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCenterModifyPwd extends ZeusBaseActivity implements
        View.OnClickListener {
    /**
     * Set to this in onCreate and used for toasts, preferences and the account factory.
     */
    public Context context;
    public EditText oldPwdInput, newPwdInput, confirmPwdInput;
    public Button saveButton;
    public ImageView oldPwdToggle, confirmPwdToggle;
    /**
     * isOldPwdShow tracks the old-password field, while isNewPwdShow tracks both the new and
     * confirm fields and is flipped by confirmPwdToggle.
     */
    public boolean isOldPwdShow = false, isNewPwdShow = false;
    public PasswordResultHandler handler;
    /**
     * Non-null only while a submission is in flight; the result handler dismisses it and sets it
     * back to null.
     */
    public TitledProgressDialog loadingDialog = null;
    public LinearLayout backLayout;
    public TextView titleText;

    /**
     * The current captcha dialog, replaced by showConfirmDialog and cleared by
     * dismissConfirmDialog.
     */
    public CaptchaDialog confirmDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.context = this;
        // initViews must run first because initTitle and bindListeners use the views it finds. If
        // any step throws, the error is only logged and the later steps are skipped.
        try {
            setContentView(ResourceUtil2
                    .getLayoutId("paycenter_activity_pay_center_modify_pwd"));
            initViews();
            initTitle();
            bindListeners();
        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentCenterModifyPwd", e);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == this.saveButton) {
            // The user is read once, and the checks below call getPass on it, so a logged-in user
            // must already be set.
            final UserBean loginUser = PaymentConstants.NOW_LOGIN_USER;
            // 对输入信息进行校验
            Editable editOldpwd = this.oldPwdInput.getText();
            // Each check shows its own toast and returns at the first failure, so only one message
            // appears per tap.
            if (editOldpwd == null || editOldpwd.toString().equals("")) {
                ToastUtil.showToast(context, "请填写旧密码~");
                return;
            }
            // This comparison is skipped when the stored password is null, so any non-empty old
            // password then passes. Otherwise the trimmed input must match exactly; for example,
            // stored "abc123" rejects "abc124".
            if (editOldpwd != null && loginUser.getPass() != null) {
                if (!editOldpwd.toString().trim().equals(loginUser.getPass())) {
                    ToastUtil.showToast(context, "旧密码填写错误,请检查后重新填写~");
                    return;
                }
            }
            if (this.isInputIncomplete()) {
                ToastUtil.showToast(context, "请补充完成新密码~");
                return;
            }
            // Both fields are trimmed before comparing, so "abc123 " and "abc123" count as equal.
            if (!this.isConfirmMatching()) {
                ToastUtil.showToast(context, "前后两次密码不一致,请检查后重新填写~");
                return;
            }
            // validateNewPassword shows its own toast when it returns false.
            if (!this.validateNewPassword()) {
                return;
            }
            // 提交密码
            final UserBean user = loginUser;
            // The password is submitted only once the captcha dialog is dismissed, and the
            // callback does not look at how the dialog closed.
            this.showConfirmDialog(new CaptchaDialog.DismissCallback() {
                @Override
                public void onDismissed() {
                    PaymentCenterModifyPwd.this.submitNewPassword(user);
                }
            });
        } else if (v == this.oldPwdToggle) {

            // Switching the input type flips between visible text and masked password, and the
            // icon follows the new state.
            this.isOldPwdShow = !this.isOldPwdShow;

            if (this.isOldPwdShow) {
                this.oldPwdInput
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                this.oldPwdToggle
                        .setImageResource(ResourceUtil2
                                .getDrawableId("pay_display_password"));
            } else {
                this.oldPwdInput
                        .setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.oldPwdToggle
                        .setImageResource(ResourceUtil2
                                .getDrawableId("pay_undisplay_password"));
            }
        } else if (v == this.confirmPwdToggle) {

            // One toggle controls both the new and confirm fields.
            this.isNewPwdShow = !this.isNewPwdShow;

            if (this.isNewPwdShow) {
                this.newPwdInput
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                this.confirmPwdInput
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                this.confirmPwdToggle
                        .setImageResource(ResourceUtil2
                                .getDrawableId("pay_display_password"));
            } else {
                this.newPwdInput
                        .setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.confirmPwdInput
                        .setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.confirmPwdToggle
                        .setImageResource(ResourceUtil2
                                .getDrawableId("pay_undisplay_password"));
            }
        } else if (v == backLayout) {
            finish();
        }

    }

    @Override
    public void onStop() {
        // Closes any open captcha dialog before the activity stops and drops the reference.
        this.dismissConfirmDialog();
        super.onStop();
    }

    public final void initViews() {
        // Created here on the main thread, so the handler binds to the main looper and its
        // messages run on the UI thread.
        handler = new PasswordResultHandler();
        this.oldPwdInput = (EditText) this
                .findViewById(ResourceUtil2.getViewId("et_modify_old_pwd"));
        this.newPwdInput = (EditText) this
                .findViewById(ResourceUtil2.getViewId("et_modify_new_pwd"));
        this.confirmPwdInput = (EditText) this
                .findViewById(ResourceUtil2.getViewId("et_modify_confirm_pwd"));
        this.saveButton = (Button) this
                .findViewById(ResourceUtil2.getViewId("btn_modify_save"));
        this.oldPwdToggle = (ImageView) this
                .findViewById(ResourceUtil2.getViewId("iv_modify_display_pass"));
        this.confirmPwdToggle = (ImageView) this
                .findViewById(ResourceUtil2.getViewId("iv_modify_display_confirmedpass"));
        backLayout = (LinearLayout) findViewById((ResourceUtil2.getViewId("la_top_title")));
        titleText = (TextView) findViewById((ResourceUtil2.getViewId("tv_top_title")));
    }


    public final void initTitle() {
        titleText.setText("修改密码");
    }

    public final void bindListeners() {
        this.saveButton.setOnClickListener(this);
        this.oldPwdToggle.setOnClickListener(this);
        this.confirmPwdToggle.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    /**
     * 向服务器提交新密码
     */
    public final void submitNewPassword(final UserBean loginUser) {
        // A new progress dialog is made for every submission, and PasswordResultHandler dismisses
        // and clears it for either outcome.
        this.loadingDialog = new TitledProgressDialog(this);
        this.loadingDialog.setMessage("正在提交新密码...");
        this.loadingDialog.show();// 显示加载对话框
        // Old and new passwords are sent trimmed, matching the trimmed values checked in onClick.
        AccountFactory
                .createFactory(PaymentCenterModifyPwd.this.context)
                .updatePassword(loginUser.getUid(),
                        this.oldPwdInput.getText().toString().trim(),
                        this.newPwdInput.getText().toString().trim(),
                        new ResponseCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // Results are handed to the handler so the UI work runs on its
                                // thread: what 0 means success, and what 1 carries the error
                                // object.
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFail(Object errorMsg) {
                                Message msg = Message.obtain();
                                msg.obj = errorMsg;
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        });

    }

    /**
     * 密码修改结果处理器
     *
     */
    public class PasswordResultHandler extends Handler {
        public PasswordResultHandler() {
            super();
            PaymentCenterModifyPwd.this.getMainLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value matches no case and is ignored.
            switch (msg.what) {
                case 0:
                    if (PaymentCenterModifyPwd.this.loadingDialog != null) {
                        PaymentCenterModifyPwd.this.loadingDialog.dismiss();
                        PaymentCenterModifyPwd.this.loadingDialog = null;
                    }

                    //修改成功
                    buildLoginJson();

                    // After a successful change, the stored user type is set to normal in
                    // preferences.
                    PreferenceHelper.getInstance(context).putString("user_type", "normal");

                    ToastUtil.showToast(context, "密码修改成功！");
                    // The session ends after the change. On a successful logout
                    // LogoutResponseHandler finishes this activity; on failure the activity stays
                    // open.
                    logout();
                    break;
                case 1:

                    if (PaymentCenterModifyPwd.this.loadingDialog != null) {
                        PaymentCenterModifyPwd.this.loadingDialog.dismiss();
                        PaymentCenterModifyPwd.this.loadingDialog = null;
                    }
                    Object errorMsg = msg.obj;
                    // Shows the error object's text when one is given, otherwise a generic
                    // network-failure message.
                    ToastUtil.showToast(context, errorMsg != null ? errorMsg.toString() : "密码修改失败,请检查网络后重新提交~");
                    break;
            }// end switch
        }// end handleMessage
    }

    /**
     * 显示验证对话框
     */
    public final void showConfirmDialog(CaptchaDialog.DismissCallback dismissCallback) {
        // Any earlier dialog is closed first, so at most one captcha dialog is open at a time.
        this.dismissConfirmDialog();
        this.confirmDialog = new CaptchaDialog(this);
        this.confirmDialog.setDismissCallback(dismissCallback);
        this.confirmDialog.show();
    }

    /**
     * 关闭验证对话框
     */
    public final void dismissConfirmDialog() {
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        // The field is nulled even if the dialog was not showing, so the next show always builds a
        // new dialog.
        this.confirmDialog = null;
    }

    /**
     * 对新密码进行校验
     *
     * @return 校验未通过返回false; 校验通过返回true
     */
    public final boolean validateNewPassword() {
        UserBean loginUser = PaymentConstants.NOW_LOGIN_USER;
        String password = this.newPwdInput.getText().toString().trim();// 新密码
        // 以下进行密码的校验
        if (password.equals(loginUser.getPass())) {

            ToastUtil.showToast(context, "新密码与旧密码一样,请重新设置新密码~");
            return false;
        }
        // Length counts trimmed characters, so "12345" fails and "123456" passes.
        if (password.length() < 6) {
            ToastUtil.showToast(context, "密码长度不得小于6位~");
            return false;
        }
        return true;
    }

    /**
     * 判断输入信息是否完整(剔除旧密码,因为外部已经判断)
     *
     * @return 未完整输入返回true;反之返回false
     */
    public final boolean isInputIncomplete() {
        // True if either field is null or blank after trimming; for example, a confirm entry of "
        // " counts as missing.
        return this.newPwdInput.getText() == null
                || this.newPwdInput.getText().toString().trim().equals("")
                || this.confirmPwdInput.getText() == null
                || this.confirmPwdInput.getText().toString().trim().equals("");
    }

    /**
     * 核对前后两次输入是否一致(旧密码已经通过外部判断)
     *
     * @return 核对通过返回true;反之返回false
     */
    public final boolean isConfirmMatching() {
        String pwd = PaymentCenterModifyPwd.this.newPwdInput.getText()
                .toString().trim();
        String confirmPwd = PaymentCenterModifyPwd.this.confirmPwdInput
                .getText().toString().trim();
        // Exact, case-sensitive comparison of the trimmed texts.
        if (pwd.equals(confirmPwd)) {
            return true;
        }
        return false;
    }

    /**
     * 构建登录成功Json数据
     */
    public final void buildLoginJson() {

        try {
            // Copies uid, name, token and session of NOW_LOGIN_USER into a JSONObject with
            // login_state set to success; a JSONException from put is logged.
            UserBean user = PaymentConstants.NOW_LOGIN_USER;
            String uid = user.getUid();
            String uname = user.getName();
            String token = user.getToken();
            String session = user.getSession();
            JSONObject userJsonObject = new JSONObject();
            userJsonObject.put("login_state", "success");
            userJsonObject.put("uname", uname);
            userJsonObject.put("uid", uid);
            userJsonObject.put("token", token);
            userJsonObject.put("session", session);
        } catch (JSONException e) {
            PaymentLog.getInstance().E(
                    "PaymentCenterModifyPwd", e);
        }
    }

    public final void logout() {
        // Logs out by user name rather than uid, with a LogoutResponseHandler that posts the
        // outcome back to this activity's main looper.
        UserBean user = PaymentConstants.NOW_LOGIN_USER;
        AccountFactory.createFactory(context).loginOut(user.getName(), new LogoutResponseHandler(PaymentCenterModifyPwd.this));
    }


}
