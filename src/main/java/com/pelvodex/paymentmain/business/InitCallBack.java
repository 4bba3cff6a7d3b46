/*
 * Callback pair that reports initialization success or failure with a message.
 */
package com.pelvodex.paymentmain.business;

/**
 * 初始化回调，返回的Message信息
 *
 */
public interface InitCallBack {

	public void initSuccess(String msg);

	public void initFail(String msg);
}
