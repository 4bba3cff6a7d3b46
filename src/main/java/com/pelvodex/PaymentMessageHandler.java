package com.pelvodex;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.mobile.android.nocard.views.ao;

public final class PaymentMessageHandler implements Handler.Callback {

	public final ao host;

	public PaymentMessageHandler(ao host) {
		this.host = host;
	}

	public final boolean handleMessage(Message msg) {

		com.unionpay.mobile.android.nocard.views.b b = host;
		if (b.W.payTypeId == PayDefaults.payTypeId.intValue()) {
			if (!b.W.isCanceled) {
				if (!TextUtils.isEmpty(b.W.redirectMsg)) {
					b.a(13, b.m0);
					return true;
				}
				if (b.W.needSign) {
					ao.a(host);
				}
			}
		}
		return true;
	}

}
