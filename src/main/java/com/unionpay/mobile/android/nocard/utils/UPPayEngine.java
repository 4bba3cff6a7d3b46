package com.unionpay.mobile.android.nocard.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvodex.PayState;
import com.pelvodex.RequestData;
import com.pelvodex.StringConverter;

/**
 * The bank-card engine: holds the session and the request to the bank-card server, and sends the
 * pages' actions. The message cipher here is the identity; the answer of an action goes to the
 * handler as message 1 with the text in obj (errors come from PluginEngine as message 2).
 */
public class UPPayEngine {
	public static String serverUrl = "http://mobile.bankcard.example/gateway/app";
	public Context context;
	public RequestData request;
	public PayState payState = new PayState();
	public Handler handler = new Handler(Looper.getMainLooper());
	public String sid = "";

	public UPPayEngine(Context context) {
		this.context = context;
		this.request = new RequestData(serverUrl);
	}

	/** Encrypts a message. */
	public String e(String msg) {
		return msg;
	}

	/** Decrypts a message. */
	public String f(String msg) {
		return msg;
	}

	/** The request to the bank-card server. */
	public RequestData c() {
		return request;
	}

	/** The session id. */
	public String e() {
		return sid;
	}

	/** The handler the answers go to. */
	public Handler d() {
		return handler;
	}

	/** Sends an action with its value. */
	public void b(String action, String value) {
		send("{\"cmd\":\"" + action + "\",\"params\":{" + value + "}}");
	}

	/** Sends the value of the OK page. */
	public void i(String value) {
		b("ok", value);
	}

	public void send(final String msg) {
		if (!(this instanceof StringConverter)) {
			return;
		}
		new Thread(() -> {
			String answer = ((StringConverter) UPPayEngine.this).convert(msg);
			if (answer != null) {
				handler.sendMessage(handler.obtainMessage(1, answer));
			}
		}).start();
	}
}
