package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.PayConstants;
import com.pelvodex.ValidatingClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Code field with a confirm button: confirming checks the code (8 to 32 letters or digits), locks
 * the field and tells the confirm listeners; pressing it again clears and unlocks it and tells the
 * edit listeners. Each gets the button with a JSON tag of value and action, or of errMsg.
 */
public final class k extends BaseFieldWidget {
	public boolean locked = false;
	public TextView button;
	public ArrayList<View.OnClickListener> confirmListeners = new ArrayList<View.OnClickListener>();
	public ArrayList<View.OnClickListener> editListeners = new ArrayList<View.OnClickListener>();

	public k(Context context, int viewType, JSONObject json) {
		super(context, viewType, json);
		button = new TextView(context);
		button.setTextColor(0xFF2F7DE1);
		button.setOnClickListener(new ValidatingClickListener(this));
		editor.addRightView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		a(false);
	}

	/** Whether the field is open for typing. */
	public static boolean a(k field) {
		return !field.locked;
	}

	/** The action sent with the code. */
	public static String b(k field) {
		return field.json == null ? "" : field.json.optString("action", "");
	}

	public static ArrayList<View.OnClickListener> c(k field) {
		return field.confirmListeners;
	}

	public static ArrayList<View.OnClickListener> d(k field) {
		return field.editListeners;
	}

	public final void a(boolean lock) {
		locked = lock;
		editor.editText.setEnabled(!lock);
		button.setText(lock ? PayConstants.strings.editLabel : PayConstants.strings.okMsg);
	}
}
