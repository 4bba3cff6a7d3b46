package com.unionpay.mobile.android.upviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.pelvodex.PayConstants;
import com.pelvodex.TimeoutTask;

import java.util.Timer;

/**
 * Waiting text with a time limit: unless finish() comes first, message 3 shows the timeout text
 * after the given seconds.
 */
public final class d extends TextView implements Handler.Callback {
	/** The timer task's link to its view. */
	public static final class c {
		public final d view;

		public c(d view) {
			this.view = view;
		}
	}

	public boolean done = false;
	public Handler handler = new Handler(Looper.getMainLooper(), this);
	public Timer timer = new Timer();

	public d(Context context, int seconds) {
		super(context);
		setText(PayConstants.strings.waitMsg);
		timer.schedule(new TimeoutTask(new c(this)), seconds * 1000L);
	}

	public final void finish() {
		done = true;
	}

	public static boolean b(d view) {
		return view.done;
	}

	public static Handler a(d view) {
		return view.handler;
	}

	public static Timer c(d view) {
		return view.timer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 3) {
			setText(PayConstants.strings.systemTimeoutMsg);
		}
		return true;
	}
}
