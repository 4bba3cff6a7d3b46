/*
 * Handles a message by checking the host view's card data, and always returns true, so the message
 * counts as handled even when nothing is done.
 */
package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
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

		NoCardBaseView b = host;
		if (b.cardData.payTypeId == PayDefaults.payTypeId.intValue()) {
			if (!b.cardData.isCanceled) {
				// This runs only for the default pay type when the payment is not canceled; a
				// redirect message takes precedence and skips the needSign step.
				if (!TextUtils.isEmpty(b.cardData.redirectMsg)) {
					b.goToPage(13, b.pageData);
					return true;
				}
				if (b.cardData.needSign) {
					ao.a(host);
				}
			}
		}
		return true;
	}

}
