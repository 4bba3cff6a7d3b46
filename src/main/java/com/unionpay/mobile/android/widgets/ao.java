package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ConfirmClickListener3;
import com.pelvodex.CountdownThread;
import com.pelvodex.PayConstants;

import org.json.JSONObject;

/**
 * SMS code field with a "get code" button. Pressing it asks the listener to send the code; the
 * countdown then disables the button and shows the seconds left (message 0), message 1 ends it.
 */
public final class ao extends BaseFieldWidget implements Handler.Callback {
	public interface CodeListener {
		void a(ao field);
	}

	public TextView codeButton;
	public CodeListener listener;
	public Handler handler = new Handler(Looper.getMainLooper(), this);
	public Thread countdown;

	public ao(Context context, int viewType, JSONObject json) {
		super(context, viewType, json);
		editor.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeButton = new TextView(context);
		codeButton.setText(PayConstants.strings.getCodeLabel);
		codeButton.setTextColor(0xFF2F7DE1);
		codeButton.setOnClickListener(new ConfirmClickListener3(this));
		editor.addRightView(codeButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public static CodeListener a(ao field) {
		return field.listener;
	}

	public static Handler b(ao field) {
		return field.handler;
	}

	public final void startCountdown(int seconds) {
		stopCountdown();
		countdown = new CountdownThread(this, seconds);
		countdown.start();
	}

	public final void stopCountdown() {
		if (countdown != null) {
			countdown.interrupt();
			countdown = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			codeButton.setEnabled(false);
			codeButton.setText(String.format(PayConstants.strings.getCodeAgainFormat, msg.arg1));
		} else {
			codeButton.setEnabled(true);
			codeButton.setText(PayConstants.strings.getCodeLabel);
		}
		return true;
	}
}
