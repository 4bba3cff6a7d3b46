package com.pelvodex.paymentmain.dao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares accounts between the apps that hold this SDK: answers another app's
 * "com.pelvodex.paycenter.needuser" with the logged-in account as
 * "com.pelvodex.paycenter.updateuser", and collects the accounts other apps send that way.
 */
public class UserDataReciver extends BroadcastReceiver {
	public static List<UserBean> users = new ArrayList<UserBean>();

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean asking = "com.pelvodex.paycenter.needuser".equals(intent.getAction());
		String from = intent.getStringExtra(asking ? "pkgName" : "pkgname");
		if (from == null || from.equals(context.getPackageName())) {
			return;
		}
		if (asking) {
			UserBean user = PaymentConstants.NOW_LOGIN_USER;
			if (user != null && user.getName() != null && user.getPass() != null) {
				Intent answer = new Intent("com.pelvodex.paycenter.updateuser").setPackage(from);
				answer.putExtra("pkgname", context.getPackageName());
				answer.putExtra("uid", user.getUid());
				answer.putExtra("username", user.getName());
				answer.putExtra("userpass", user.getPass());
				answer.putExtra("phone", user.getPhone());
				answer.putExtra("usertype", user.getUserType());
				answer.putExtra("logintype", user.getLoginType());
				context.sendBroadcast(answer);
			}
			return;
		}
		UserBean user = new UserBean();
		user.setUid(intent.getStringExtra("uid"));
		user.setName(intent.getStringExtra("username"));
		user.setPass(intent.getStringExtra("userpass"));
		user.setPhone(intent.getStringExtra("phone"));
		user.setUserType(intent.getStringExtra("usertype"));
		user.setLoginType(intent.getStringExtra("logintype"));
		synchronized (users) {
			for (int i = users.size() - 1; i >= 0; i--) {
				if (users.get(i).getUid() != null && users.get(i).getUid().equals(user.getUid())) {
					users.remove(i);
				}
			}
			users.add(0, user);
		}
	}
}
