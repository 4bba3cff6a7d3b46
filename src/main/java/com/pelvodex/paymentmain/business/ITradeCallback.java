package com.pelvodex.paymentmain.business;

import android.content.Intent;

/**
 * Set by the game through PaymentCenterInstance.setTradeCallback.
 */
public interface ITradeCallback {
	void onTradeSuccess(String payType, int code, Intent data);

	void onTradeFail(String payType, int code, Intent data);
}
