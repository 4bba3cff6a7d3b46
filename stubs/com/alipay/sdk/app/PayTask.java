package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (no registry serves it): the user cancels ("6001")
 * unless a test sets paid, then "9000".
 */
public class PayTask {
	public static boolean paid;
	public static String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		lastOrderInfo = orderInfo;
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("result", "");
		result.put("memo", paid ? "" : "用户取消");
		return result;
	}
}
