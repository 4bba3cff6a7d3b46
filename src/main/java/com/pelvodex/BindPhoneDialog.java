/*
 * Shows a dialog where the user enters a phone number and a verification code and binds that phone
 * to the logged-in user. Taps on the "get code" text and the save button validate the input and
 * call AccountFactory. Network callbacks post numbered messages to the handler, which turns them
 * into toasts, preference writes and dismissal on the dialog's thread. toggleFlip runs a two-stage
 * 3D rotation on the container and swaps which inner layout is visible. The dialog starts
 * non-cancelable, and only checkBindStatus can make it cancelable again.
 */
package com.pelvodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentmain.vo.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneDialog extends Dialog {

    /**
     * Used for inflation, toasts and preferences; message 0 casts it to Activity, so it must be
     * one for a successful bind.
     */
    public Context contextField;
    public View contentView;

    public TextView messageText;
    public EditText phoneInput;
    public EditText codeInput;
    public Button bindButton;
    public TextView getCodeText;
    public Button savePhoneButton;
    public LinearLayout bindPhoneLayout;
    public RelativeLayout okOrderLayout;
    public RelativeLayout bindContainer;

    /**
     * Pivot of the flip rotation, recomputed from the container size on every toggleFlip call.
     */
    public int centerX;
    public int centerY;
    /**
     * Depth is passed to every Rotate3DAnimation; duration is in milliseconds per half-turn, so
     * one full flip takes 300 + 300 = 600 ms.
     */
    public int depth = 700;
    public int duration = 300;

    public Rotate3DAnimation frontAnimation;
    public Rotate3DAnimation backAnimation;

    /**
     * Chooses which animation the next toggleFlip starts: false starts backAnimation, true starts
     * frontAnimation.
     */
    public boolean isFlipped = false;
    public BindCallback callback = null;

    public ResendTimer countDownTimer;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the dialog. Network callbacks send message codes here instead of touching views from their
     * own threads: 6 makes the dialog cancelable, 0 finishes a successful bind, 1 shows a failure
     * text, and 4 and 5 report the result of a code request.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    setCanceledOnTouchOutside(true);
                    setCancelable(true);
                    break;
                case 0:
                    PaymentToast.ToastLong(contextField, "手机号绑定成功~");
                    // The flag is saved before dismiss() and finish(), so the bound state is
                    // stored even though the activity closes right after.
                    PrefsHelper.getInstance(contextField).putBoolean("isBindPhone", true);
                    dismiss();
                    ((Activity) contextField).finish();
                    break;
                case 1:
                    // msg.obj carries the failure text built in bindPhone's onFail.
                    String failMsg = (String) msg.obj;
                    PaymentToast.ToastLong(contextField, failMsg);
                    break;
                case 4:
                    PaymentToast.ToastLong(contextField, "验证码发送中~");
                    break;
                case 5:
                    PaymentToast.ToastLong(contextField, "验证码发送失败,请重新获取~");
                    break;
            }
        }
    };

    public BindPhoneDialog(Context context) {
        super(context);
        this.contextField = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    /**
     * Must run after setContentView's prerequisites: onCreate calls it once, so the view fields
     * stay null until the dialog is first shown.
     */
    public void initViews() {
        contentView = LayoutInflater.from(contextField).inflate(ResourceUtil2.getLayoutId("pay_bind_phone"), null);
        setContentView(contentView);

        bindContainer = (RelativeLayout) contentView.findViewById(ResourceUtil2.getViewId("bind_phone_container"));
        bindPhoneLayout = (LinearLayout) contentView.findViewById(ResourceUtil2.getViewId("linearlayout_bind_phone"));
        okOrderLayout = (RelativeLayout) contentView.findViewById(ResourceUtil2.getViewId("relative_ok_order"));

        bindButton = (Button) contentView.findViewById(ResourceUtil2.getViewId("bt_ok_bind_phone"));
        phoneInput = (EditText) contentView.findViewById(ResourceUtil2.getViewId("edt_input_phone"));
        codeInput = (EditText) contentView.findViewById(ResourceUtil2.getViewId("edt_input_code"));
        getCodeText = (TextView) contentView.findViewById(ResourceUtil2.getViewId("tv_get_code"));
        savePhoneButton = (Button) contentView.findViewById(ResourceUtil2.getViewId("bt_save_phone_num"));
        messageText = (TextView) contentView.findViewById(ResourceUtil2.getViewId("tv_pay_dialog_mess"));

        // Each view gets its own listener instance, and onClick routes on the clicked view's id.
        bindButton.setOnClickListener(new ViewClickListener());
        phoneInput.setOnClickListener(new ViewClickListener());
        codeInput.setOnClickListener(new ViewClickListener());
        getCodeText.setOnClickListener(new ViewClickListener());
        savePhoneButton.setOnClickListener(new ViewClickListener());

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Outside taps and back presses are blocked until checkBindStatus receives isbind "0" and
        // sends message 6.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public void setMessage(String message) {
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    public void toggleFlip() {
        // The pivot is read from the container's current size, so the container must already be
        // laid out or the pivot is 0,0.
        centerX = bindContainer.getWidth() / 2;
        centerY = bindContainer.getHeight() / 2;
        // Both animations are built once, on the first call, so their first-half pivot is the one
        // measured then. The second-half rotations are built in onAnimationEnd and read centerX
        // and centerY at that moment.
        if (frontAnimation == null) {

            createFrontAnimation();
            createBackAnimation();
        }
        // A tap while either first-half animation is running is ignored, so isFlipped is toggled
        // only when a flip actually starts.
        if (frontAnimation.hasStarted() && !frontAnimation.hasEnded()) {
            return;
        }
        if (backAnimation.hasStarted() && !backAnimation.hasEnded()) {
            return;
        }
        if (isFlipped) {

            bindContainer.startAnimation(frontAnimation);
        } else {

            bindContainer.startAnimation(backAnimation);
        }
        isFlipped = !isFlipped;

    }

    public void setCallback(BindCallback callback) {
        this.callback = callback;
    }

    public class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int viewId = view.getId();

            // The bind-confirm button does nothing unless a callback is set; with one, the
            // callback runs first and then the bind status is queried.
            if (viewId == ResourceUtil2.getViewId("bt_ok_bind_phone")) {
                if (callback != null) {
                    callback.onConfirm();
                    checkBindStatus();
                }
            } else if (viewId == ResourceUtil2.getViewId("edt_input_phone") || viewId == ResourceUtil2.getViewId("edt_input_code")) {
                // 点击输入框不做处理
            } else if (viewId == ResourceUtil2.getViewId("tv_get_code")) {
                requestCode();

            } else if (viewId == ResourceUtil2.getViewId("bt_save_phone_num")) {
                bindPhone();

            }

        }
    }

    public void checkBindStatus() {
        // Only a success response whose "isbind" field is the string "0" unlocks the dialog. Any
        // other value, a failure and a JSON parse error all leave it non-cancelable.
        AccountFactory.createFactory(contextField).isHide(new ResponseCallBack() {

            @Override
            public void onSuccess(Object data) {
                String jsonString = data.toString();
                Log.d("TAG", "onSuccess: " + jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String isbind = jsonObject.getString("isbind");
                    if (isbind.equals("0")) {
                        handler.sendEmptyMessage(6);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object data) {


            }

        });
    }

    public interface BindCallback {
        void onConfirm();
    }


    public final void bindPhone() {


        String phoneNum = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // Checks run in order: empty phone, invalid phone (PhoneUtil), empty code. The first
        // failure shows a toast and returns before any request is sent.
        if (TextUtils.isEmpty(phoneNum)) {
            PaymentToast.ToastLong(contextField, "手机号不能为空");
            return;
        }
        if (!PhoneUtil.isValid(phoneNum)) {
            PaymentToast.ToastLong(contextField, "手机号不合法");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            PaymentToast.ToastLong(contextField, "验证码不能为空");
            return;
        }
        // The uid comes from the global logged-in user, so a user must be set before this runs.
        UserBean userBean = PaymentConstants.NOW_LOGIN_USER;
        AccountFactory.createFactory(contextField).bindPhoneWithValidCode(userBean.getUid(), phoneNum, code, new ResponseCallBack() {

            @Override
            public void onSuccess(Object data) {


                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(Object data) {

                // The failure payload's toString() becomes the toast text through message 1.
                String failMsg = data.toString();
                Message msg = Message.obtain();
                msg.obj = failMsg;
                msg.what = 1;
                handler.sendMessage(msg);
            }

        });
    }

    public final void requestCode() {


        String phoneNum = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            PaymentToast.ToastLong(contextField, "手机号不能为空");
            return;
        }
        if (!PhoneUtil.isValid(phoneNum)) {
            PaymentToast.ToastLong(contextField, "手机号不合法");
            return;
        }

        // The countdown starts before the request, so the resend text is locked whether the
        // request later succeeds or fails. Every valid tap creates a new ResendTimer on the same
        // TextView.
        if (getCodeText != null) {

            countDownTimer = new ResendTimer(getCodeText);
            countDownTimer.start();

            UserBean userBean = PaymentConstants.NOW_LOGIN_USER;
            AccountFactory.createFactory(contextField).requestValidCode(userBean.getUid(), phoneNum, new ResponseCallBack() {

                @Override
                public void onSuccess(Object data) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFail(Object data) {
                    Message msg = Message.obtain();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }

            });
        }

    }

    /**
     * First half of the flip from the flipped side: turns 0 to 90 degrees, accelerating. When it
     * ends, the layouts are swapped while the view is edge-on, and a decelerating 270 to 360 turn
     * finishes the flip.
     */
    public final void createFrontAnimation() {
        frontAnimation = new Rotate3DAnimation(0, 90, centerX, centerY, depth, true);
        frontAnimation.setDuration(duration);
        frontAnimation.setFillAfter(true);

        frontAnimation.setInterpolator(new AccelerateInterpolator());
        frontAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                okOrderLayout.setVisibility(View.GONE);
                bindPhoneLayout.setVisibility(View.VISIBLE);

                // Starting at 270 picks the rotation up edge-on from the opposite side, so the
                // newly shown layout turns into view.
                Rotate3DAnimation rotation = new Rotate3DAnimation(270, 360, centerX, centerY, depth, false);
                rotation.setDuration(duration);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                bindContainer.startAnimation(rotation);
            }
        });
    }

    /**
     * Mirror of createFrontAnimation: turns 360 down to 270 degrees, then a 90 to 0 turn finishes.
     * The end listener applies the same visibility swap as the front animation.
     */
    public final void createBackAnimation() {
        backAnimation = new Rotate3DAnimation(360, 270, centerX, centerY, depth, true);
        backAnimation.setDuration(duration);
        backAnimation.setFillAfter(true);

        backAnimation.setInterpolator(new AccelerateInterpolator());
        backAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                okOrderLayout.setVisibility(View.GONE);
                bindPhoneLayout.setVisibility(View.VISIBLE);

                Rotate3DAnimation rotation = new Rotate3DAnimation(90, 0, centerX, centerY, depth, false);
                rotation.setDuration(duration);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                bindContainer.startAnimation(rotation);
            }
        });
    }

}
