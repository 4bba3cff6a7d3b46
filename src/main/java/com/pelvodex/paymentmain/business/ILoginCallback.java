package com.pelvodex.paymentmain.business;

/**
 * Set by the game through PaymentCenterInstance.setLoginCallBack.
 */
public interface ILoginCallback {
	void onLoginSuccess(String json);

	void onLoginFail(String loginError, String arg);
}
