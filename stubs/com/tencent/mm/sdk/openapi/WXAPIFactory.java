package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old WeChat SDK's WXAPIFactory: WeChat reports not installed unless a test sets
 * installed; sendReq records the request.
 */
public class WXAPIFactory {
	public static boolean installed;
	public static final List<PayReq> sent = new ArrayList<PayReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public int getWXAppSupportAPI() {
				return installed ? 0x22000001 : 0;
			}

			public boolean sendReq(PayReq req) {
				sent.add(req);
				return installed;
			}
		};
	}
}
