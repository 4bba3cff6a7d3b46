/*
 * Starts the login or pay screen named by an intent's function_code through PluginManager, and
 * keeps the caller's JsonCallback in a static field that getCallback returns later. saveUserMobile
 * copies the device phone number into preferences under user_mobile_number.
 */
package com.pelvodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinetec.android.plugin.util.StringUtil;
import com.mo9.sdk.opensdk.ContainerActivity;
import com.mo9.sdk.opensdk.Mo9PayActivity;
import com.pelvodex.plugin.manager.PluginManager;

import org.json.JSONObject;

public class PayRouter {
    public static JsonCallback callback;

    static {
        new JSONObject();
    }

    public static JsonCallback getCallback() {
        return callback;
    }

    public static void saveUserMobile(Context context) {
        try {
            String userMobile = DeviceInfo.getInstance(context).getPhoneNumber();
            // Empty numbers are not stored, so an earlier value stays; any exception is printed
            // and ignored.
            if (!StringUtil.isEmpty(userMobile)) {
                PrefsHelper.getInstance(context).putString("user_mobile_number", userMobile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startPaymentActivity(Activity context, Intent intent, JsonCallback callback) {
        try {
            if (intent.getStringExtra("function_code") == null) {
                return;
            }
            // The callback is stored before the code is matched, so an unrecognised code still
            // replaces the old callback and gets the token, yet starts no activity; a missing code
            // returns earlier and keeps the old callback.
            PayRouter.callback = callback;

            String stToken = PrefsHelper.getInstance(context).getString("token", null);
            intent.putExtra("token", stToken);

            if (intent.getStringExtra("function_code").equalsIgnoreCase("mo9_login")) {
                intent.setClass(context, ContainerActivity.class);
                PluginManager.getInstance().startActivityForResult(context,  intent, 210001);
            } else if (intent.getStringExtra("function_code").equalsIgnoreCase("mo9_pay")) {
                intent.setClass(context, Mo9PayActivity.class);
                PluginManager.getInstance().startActivityForResult(context,  intent, 210001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
