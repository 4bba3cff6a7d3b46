/*
 * Shows a dialog-like screen where the user enters a name and an ID card number and submits them
 * with device details to the payment index URL for identity verification. onCreate binds the views
 * and listeners, applies the stored "force" flag, then asks the server for the current flag, which
 * can reveal the cancel and back controls. The forced field is shared state: showCancelOptions
 * sets it, and the back key finishes only once it is true. A status of 1 on submission closes the
 * screen and records verification in the preference store.
 */
package com.pelvodex.paymentuserinfo;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.IdCardUtil;
import com.pelvodex.UrlConstants;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.PreferenceHelper;
import com.pelvodex.ResourceUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends ZeusBaseActivity implements View.OnClickListener {
    /**
     * The view fields are filled by bindViews, so they are null until onCreate has run it.
     */
    public EditText codeEditText;
    public EditText nameEditText;
    public Button confirmButton;
    public LinearLayout backLayout;
    public TextView cancelView;
    /**
     * Taken from the launching intent's extras and sent as request parameters; uid is also used
     * for the status query.
     */
    public String username;
    public PreferenceHelper store;
    public String uid;
    /**
     * Starts false and becomes true only in showCancelOptions, which makes the back key close the
     * screen.
     */
    public Boolean forced = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested on every version except O, and before super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil2.getLayoutId("activity_new_verification"));
        setFinishOnTouchOutside(false);
        store = PreferenceHelper.getInstance(this);
        Bundle intent = getIntent().getExtras();
        username = intent.getString("username");
        uid = intent.getString("uid");
        bindViews();
        bindListeners();
        // Order matters: checkForceMode uses cancelView and backLayout, so bindViews must run
        // first, and the stored flag is applied at once before the server reply can update it.
        checkForceMode();
        requestVerificationStatus();
    }

    @Override
    public void onClick(View v) {
        // Resource ids are resolved by name at runtime, so the view ids are compared through
        // if/else rather than a switch.
        int id = v.getId();
        if (id == ResourceUtil2.getViewId("ll_back_onclick")) {
            finish();
        } else if (id == ResourceUtil2.getViewId("bt_new_sure1_verification")) {
            submitVerification();
        } else if (id == ResourceUtil2.getViewId("bt_new_cancel_verification")) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (forced) {
                finish();
            }
        }
        // Returning true for every key consumes it, so Back only closes the screen after
        // showCancelOptions has set forced.
        return true;

    }

    public final void bindViews() {
        codeEditText = (EditText) findViewById(ResourceUtil2.getViewId("edt_new_code_verification"));
        nameEditText = (EditText) findViewById(ResourceUtil2.getViewId("edt_new_name_verification"));
        confirmButton = (Button) findViewById(ResourceUtil2.getViewId("bt_new_sure1_verification"));
        backLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("ll_back_onclick"));
        cancelView = (TextView) this.findViewById(ResourceUtil2.getViewId("bt_new_cancel_verification"));
    }

    public final void checkForceMode() {
        // Defaults to 0 when nothing is stored, so cancel options are shown unless a 1 was saved
        // earlier; any other value changes nothing.
        int force = store.getInt("force", 0);
        if (force == 1) {
            // forced
        } else if (force == 0) {
            showCancelOptions();
        }
    }

    public final void bindListeners() {
        backLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void requestVerificationStatus() {
        RequestFactory requestFactory = RequestFactory.createRequestFactory();
        String paramsKey[] = {"a", "uid"};
        String paramsValue[] = {"incode", uid};
        // A reply with status 1 saves its force value for the next launch, and a force of 0 also
        // reveals the cancel options now; other statuses leave the screen unchanged.
        requestFactory.request(this, UrlConstants.payIndexUrl, paramsKey, paramsValue,
                new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (!TextUtils.isEmpty(data.toString())) {
                            JSONObject json;
                            try {
                                json = new JSONObject(data.toString());
                                int code = json.getInt("status");
                                if (code == 1) {
                                    int force = json.getInt("force");
                                    // The static helpers give the anonymous callback access to the
                                    // activity's store and methods.
                                    getStore(VerificationActivity.this).putInt("force", force);
                                    if (force == 0) {
                                        showCancelOptionsFor(VerificationActivity.this);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(Object data) {

                    }
                });
    }

    public final void submitVerification() {
        String code = codeEditText.getText().toString().trim();
        String name = nameEditText.getText().toString().trim();
        // Checks run name, then empty ID number, then ID validity; the first failure shows its
        // toast and stops without any request.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入您的身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!IdCardUtil.isValid(code)) {
            Toast.makeText(this, "身份证号不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        String imei = PaymentDevice.getImei(this);
        String macAddress = PaymentDevice.getWlanMacAddress(this);
        String version = PaymentDevice.getVersionCode(this);
        // Keys and values are matched by index, 11 each; for example, index 6 sends "xpn" with
        // PaymentConstants.USER_TYPE.
        String paramsKey[] = {"a", "realname", "code", "username", "uid", "ximei", "xpn",
                "xwifimac",
                "xversioncode", "xappkey", "channelId"
        };
        String paramsValue[] = {"addidentity", name, code, username, uid, imei, PaymentConstants.USER_TYPE, macAddress, version, PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(this)};
        RequestFactory requestFactory = RequestFactory.createRequestFactory();
        requestFactory.request(this, UrlConstants.payIndexUrl, paramsKey, paramsValue,
                new ResponseCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        if (!TextUtils.isEmpty(data.toString())) {
                            JSONObject json;
                            try {
                                json = new JSONObject(data.toString());
                                int code = json.getInt("status");
                                if (code == 1) {
                                    // finish does not destroy the activity at once, so the
                                    // following store write still runs; it saves verification as
                                    // 1.
                                    finish();
                                    getStore(VerificationActivity.this).putInt("verification", 1);
                                } else {
                                    Toast.makeText(VerificationActivity.this, "信息提交失败，请重试",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFail(Object data) {
                        System.out.print("这个是什么东西333？" + data.toString());

                    }
                });
    }

    /**
     * Reveals the cancel view and the back layout and sets forced, which lets the back key finish
     * the activity.
     */
    public final void showCancelOptions() {
        cancelView.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        forced = true;
    }

    public static PreferenceHelper getStore(VerificationActivity v) {
        return v.store;
    }

    public static void showCancelOptionsFor(VerificationActivity v) {
        v.showCancelOptions();
    }
}
