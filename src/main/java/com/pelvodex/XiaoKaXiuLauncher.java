package com.pelvodex;

import android.app.Activity;
import android.content.Intent;

import com.pelvodex.paymentmain.util.PaymentConstants;

/**
 * Intent that starts the outside XiaoKaXiu app for its login. The app answers result 10000 with the
 * extra authData = {"nickname","memberid"}, or 10001 when the user cancels.
 */
public class XiaoKaXiuLauncher {
	public static final String ACTION_AUTH = "com.pelvodex.xiaokaxiu.AUTHORIZE";
	public static XiaoKaXiuLauncher instance;

	public static synchronized XiaoKaXiuLauncher getInstance() {
		if (instance == null) {
			instance = new XiaoKaXiuLauncher();
		}
		return instance;
	}

	/** null when no installed app answers the intent. */
	public Intent buildXiaoKaXiuIntent(Activity activity) {
		Intent intent = new Intent(ACTION_AUTH);
		intent.putExtra("packageName", activity.getPackageName());
		intent.putExtra("appkey", PaymentConstants.MMY_APPKEY);
		return intent.resolveActivity(activity.getPackageManager()) == null ? null : intent;
	}
}
