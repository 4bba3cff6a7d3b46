package com.unionpay.mobile.android.utils;

import android.content.Context;

/**
 * Values the bank-card pages keep between runs: the last login name and the pay mode chosen
 * last (digits, see IntConstants).
 */
public final class PreferenceUtils {
	public static final String NAME = "uppay";

	public static String getLastUserName(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("last_user_name", "");
	}

	/** The saved pay mode. */
	public static String b(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("pay_mode", "");
	}
}
