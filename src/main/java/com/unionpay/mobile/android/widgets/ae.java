package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import com.pelvodex.CardNumberFormatWatcher;

import org.json.JSONObject;

/**
 * Card number field: shows the digits in groups of four; its value is the digits alone.
 */
public final class ae extends BaseFieldWidget {
	public ae(Context context, int viewType, JSONObject json) {
		super(context, viewType, json);
		editor.setInputType(InputType.TYPE_CLASS_NUMBER);
		editor.addInputFilter(new InputFilter.LengthFilter(23));
		editor.setTextWatcher(new CardNumberFormatWatcher(this));
	}

	@Override
	public String getInputValue() {
		return super.getInputValue().replace(" ", "");
	}
}
