/*
 * Connects to the secure-element service and keeps it in a static field shared by all instances.
 * The first instance creates the service and starts ConnectionTimeoutThread. A connection, a
 * timeout or a construction failure each post to handler, whose callback makes the listener
 * proceed. Later instances find the service already set and call proceed directly.
 */
package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import android.content.Context;
import android.os.Handler;

import org.simalliance.openmobileapi.SEService;

public final class SeServiceConnector implements SEService.CallBack {
	/**
	 * Must stay declared before handler, because field initializers run in order and handler is
	 * built from this callback.
	 */
	public Handler.Callback handlerCallback = new SeMessageHandler(this);
	public static SEService seService;
	public NoCardBaseView listener;

	public Context context;

	/**
	 * Built at construction on the constructing thread's Looper, so that thread needs one. The
	 * constructor's catch block depends on this field already existing.
	 */
	public Handler handler = new Handler(handlerCallback);

	public SeServiceConnector(Context context, NoCardBaseView listener) {
		this.context = context;
		this.listener = listener;

		if (seService == null) {
			try {
				SeServiceConnector.seService = new SEService(this.context, this);
				// 连接超时线程
				final Thread connectionTimeoutThread = new ConnectionTimeoutThread(
						this);
				connectionTimeoutThread.start();
			} catch (Throwable e) {
				e.printStackTrace();
				Logger.error("uppay", " service ERROR!!!");
				this.handler.sendEmptyMessage(2);
			}
		} else
			((com.unionpay.mobile.android.nocard.views.l) listener).proceed();
	}

	/**
	 * Leaves context and listener null and never touches seService.
	 */
	public SeServiceConnector(){}



	public static NoCardBaseView getListener(SeServiceConnector seServiceConnector) {
		return seServiceConnector.listener;
	}

	public static SEService getSeService() {
		return seService;
	}

	public static Handler getHandler(SeServiceConnector connector) {
			return connector.handler;
	}

	public static SEService currentSeService() {
		return seService;
	}

	@Override
	public void serviceConnected(SEService service) {
		// The timeout thread reports only a missing connection; a made one is reported here.
		this.handler.sendEmptyMessage(1);
	}
}
