/*
 * Receives the result of a logout request started from FloatMenuController and reports it on the
 * main thread. A reply counts as success only when it is a JSONObject whose loginOutCode is
 * exactly "success"; then the logged-in user is cleared, the menu collapses, the registered logout
 * callback, if any, gets the reply text, and login may restart. Every other outcome, including a
 * thrown exception or onFail, tells the registered callback "failed" and shows a retry toast.
 */
package com.pelvodex;

import android.os.Handler;
import android.widget.Toast;

import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

// 注销的回调类
public class LogoutCallback implements ResponseCallBack {
    /**
     * Kept in a field so the posted Runnable can still read the reply when it runs.
     */
    public JSONObject response = null;
    public final FloatMenuController controller;

	public LogoutCallback(FloatMenuController self) {
    	controller = self;
    }

    @Override
    public void onSuccess(Object json) {
        try {
            // A non-JSONObject reply or a missing loginOutCode key throws here and takes the catch
            // path, which behaves like a failure.
            response = (JSONObject) json;
            if (response.getString("loginOutCode").equals("success")) {
                // 调用取消用户信息的方法
                (new Handler(controller.context.getMainLooper())).post(new Runnable() {
                    public void run() {
                        // Each branch posts to a Handler on the main looper, so the toast and menu
                        // calls run on the UI thread whatever thread delivers the result.
                        Toast.makeText(controller.context, "注销成功", Toast.LENGTH_SHORT).show();
                        // Clearing this makes FloatMenuController.openLogin show the login screen
                        // and performLogout show the already-logged-out toast.
                        PaymentConstants.NOW_LOGIN_USER = null;
                        controller.collapseFloatMenu();
                        if (PaymentCenterInstance.getInstance(controller.context).getLogoutCallback() != null) {
                            // 注销后回调
                            PaymentCenterInstance.getInstance(controller.context).getLogoutCallback()
                                    .onLogoutSuccess(response.toString());
                        }
                        // go2Login runs after the logout callback, so that callback has been told
                        // before any new login starts.
                        if (PaymentConstants.isAuto2Login) {// 注销后是否自动执行登录动作
                            PaymentCenterInstance.getInstance(controller.context).go2Login(controller.context);
                        }
                    }
                });
            } else {
                (new Handler(controller.context.getMainLooper())).post(new Runnable() {
                    public void run() {
                        if (PaymentCenterInstance.getInstance(controller.context).getLogoutCallback() != null) {
                            PaymentCenterInstance.getInstance(controller.context).getLogoutCallback()
                                    .onLogoutFail("failed");
                        }
                        Toast.makeText(controller.context, "注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentCenter", e);
            (new Handler(controller.context.getMainLooper())).post(new Runnable() {
                public void run() {
                    if (PaymentCenterInstance.getInstance(controller.context).getLogoutCallback() != null) {
						PaymentCenterInstance.getInstance(controller.context).getLogoutCallback().onLogoutFail("failed");
					}
                    Toast.makeText(controller.context, "注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onFail(Object json) {
        (new Handler(controller.context.getMainLooper())).post(new Runnable() {
            public void run() {
                if (PaymentCenterInstance.getInstance(controller.context).getLogoutCallback() != null) {
                    PaymentCenterInstance.getInstance(controller.context).getLogoutCallback().onLogoutFail("failed");
                }
                Toast.makeText(controller.context, "注销失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
