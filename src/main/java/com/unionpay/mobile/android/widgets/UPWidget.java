package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvodex.PasswordKeyListener;
import com.pelvodex.ScreenConfig;

import org.json.JSONObject;

/**
 * PIN field with its own number pad (key ids 0-9, 10 finish, 20 delete). The field shows one "*"
 * per digit; the digits stay in the PIN buffer, at most six.
 */
public final class UPWidget extends BaseFieldWidget implements ClearableInput.EditCallback {
	public StringBuilder pin = new StringBuilder();
	public int count = 0;
	public PopupWindow keypad;

	public UPWidget(Context context, int viewType, JSONObject json) {
		super(context, viewType, json);
		editor.editText.setFocusable(false);
		editor.setEditCallback(this);
	}

	/** The view whose height tells whether the system keyboard shows. */
	public static View heightView(UPWidget widget) {
		return widget;
	}

	/** Height difference above which the system keyboard counts as shown. */
	public static int keyboardThreshold() {
		return ScreenConfig.screenHeight / 4;
	}

	/** The system keyboard is hidden: the pad may show. */
	public void onSystemKeyboardHidden() {
	}

	public static int getCount(UPWidget widget) {
		return widget.count;
	}

	/** Finish: close the pad. */
	public static void closePad(UPWidget widget) {
		if (widget.keypad != null) {
			widget.keypad.dismiss();
		}
	}

	public static StringBuilder getPin(UPWidget widget) {
		return widget.pin;
	}

	public static void deleteLast(UPWidget widget, StringBuilder buffer) {
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
	}

	public static void appendDigit(UPWidget widget, StringBuilder buffer, String digit) {
		buffer.append(digit);
	}

	public static void decrementCount(UPWidget widget) {
		widget.count--;
	}

	public static void incrementCount(UPWidget widget) {
		widget.count++;
	}

	@Override
	public String getInputValue() {
		return pin.toString();
	}

	@Override
	public void onEditClick() {
		if (keypad == null) {
			GridLayout pad = new GridLayout(context);
			pad.setColumnCount(3);
			pad.setBackgroundColor(0xFFE8E8E8);
			int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9, 20, 0, 10};
			for (int id : ids) {
				TextView key = new TextView(context);
				key.setId(id);
				key.setText(id == 20 ? "←" : id == 10 ? "OK" : Integer.toString(id));
				key.setGravity(Gravity.CENTER);
				key.setTextSize(22);
				key.setOnClickListener(new PasswordKeyListener(this));
				pad.addView(key, new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(ScreenConfig.screenWidth / 3, ScreenConfig.rowHeight)));
			}
			keypad = new PopupWindow(pad, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			keypad.setBackgroundDrawable(new ColorDrawable(0xFFE8E8E8));
		}
		if (getParent() instanceof com.unionpay.mobile.android.upviews.InputView) {
			((com.unionpay.mobile.android.upviews.InputView) getParent()).keyboard = keypad;
		}
		keypad.showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClear() {
		pin.setLength(0);
		count = 0;
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
	}
}
