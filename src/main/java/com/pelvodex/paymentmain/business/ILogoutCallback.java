package com.pelvodex.paymentmain.business;

/**
 * Set by the game through PaymentCenterInstance.setLogoutCallback.
 */
public interface ILogoutCallback {
	void onLogoutSuccess(String json);

	void onLogoutFail(String msg);
}
