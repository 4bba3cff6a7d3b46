package com.unionpay.mobile.android.nocard.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.util.Base64;

import com.pelvodex.PayState;
import com.pelvodex.RequestData;
import com.pelvodex.StringConverter;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The bank-card engine: holds the session and the request to the bank-card server, and sends the
 * pages' actions. The session id is the order's tn; messages go AES/CBC encrypted under the first
 * 16 bytes of SHA-256(tn), as Base64 of IV and cipher text. The answer of an action goes to the
 * handler as message 1 with the text in obj (errors come from PluginEngine as message 2).
 */
public class UPPayEngine {
	public static String serverUrl = "https://mobile.bankcard.example/gateway/app";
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
	public String encrypt(String msg) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(msg.getBytes("UTF-8"));
			byte[] out = new byte[16 + sealed.length];
			System.arraycopy(iv, 0, out, 0, 16);
			System.arraycopy(sealed, 0, out, 16, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts a message; null when it is not one. */
	public String decrypt(String msg) {
		try {
			byte[] in = Base64.decode(msg, Base64.NO_WRAP);
			return new String(cipher(Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public Cipher cipher(int mode, byte[] iv) throws Exception {
		byte[] key = java.util.Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(sid.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	/** The request to the bank-card server. */
	public RequestData getRequest() {
		return request;
	}

	/** The session id. */
	public String getSessionId() {
		return sid;
	}

	/** The handler the answers go to. */
	public Handler getHandler() {
		return handler;
	}

	/** Sends an action with its value. */
	public void sendAction(String action, String value) {
		send("{\"cmd\":\"" + action + "\",\"params\":{" + value + "}}");
	}

	/** Sends the value of the OK page. */
	public void sendOk(String value) {
		sendAction("ok", value);
	}

	public void send(final String msg) {
		if (!(this instanceof StringConverter)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = ((StringConverter) UPPayEngine.this).convert(msg);
				if (answer != null) {
					handler.sendMessage(handler.obtainMessage(1, answer));
				}
			}
		}).start();
	}
}
