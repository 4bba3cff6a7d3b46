/*
 * Maps DownException messages onto download error codes and decides whether to retry.
 * exceptionDecision lowercases the message, sets error type 206, 2014 or 2015 by the first
 * matching substring, then logs the throwable; any other throwable is only logged. reconnect
 * starts a new attempt through Downloader.executeDown while the incremented count is at most 5 and
 * the downloader is not cancelled.
 */
package com.pelvodex.down;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.util.LogManager;

/**
 * 异常决定类
 * 
 * 用来修正错误类型和决定是否重连
 * 
 */
public class ExceptionDecision {

	/**
	 * 异常决定
	 */
	public static void exceptionDecision(Throwable e) {
		L(e);
	}

	/**
	 * 异常决策
	 * 
	 * 根据异常信息修正下载错误类型
	 * 
	 * @param e Throwable
	 */
	public static void exceptionDecision(Throwable e, Downloader downloader) {
		if (e instanceof DownException) {
			DownBean db = downloader.getDownBean();
			if (db != null) {
				String message = e.getMessage();
				// The checks run in order and the first match wins, so a message holding both
				// "database" and "sockettimeoutexception" becomes 2014.
				if (message.toLowerCase().contains(
						"device or resource busy")) {
					db
							.setErrorType(206);
					L(
							"下载错误类型修正为： "
									+ db.getErrorType());
				} else if (message.toLowerCase().contains(
						"database")) {
					db.setErrorType(
							2014);
					L(
							"下载错误类型修正为： "
									+ db.getErrorType());
				} else if (message
						.toLowerCase().contains("sockettimeoutexception")) {
					db.setErrorType(
							2015);
					L(
							"下载错误类型修正为： "
									+ db.getErrorType());
				}
			}
		}
		// Logging happens whether or not the error type was changed.
		exceptionDecision(e);
	}

	/**
	 * 判断是否进行重连
	 * 
	 * @param downloader
	 *            下载器
	 * @return 需要重连为true，不需要重连为false
	 */
	public static boolean reconnect(Downloader downloader) {
		/** 让重连次数 自增 */
		int restNumber = downloader.getDownBean().getRestNumber() + 1;
		// Example: after the first attempt the count is 0, so 1 is used and a retry starts; at
		// count 5 the next value is 6, so at most five retries follow the first attempt.
		if (restNumber <= 5 && !downloader.isCancel()) {
			downloader.executeDown(restNumber);
			return true;
		}
		return false;
	}

	public static void L(String message) {
		LogManager.L(message);
	}

	public static void L(Throwable e) {
		LogManager.L(e);
	}
}
