package com.unionpay.mobile.android.widgets;

import android.content.Context;

import com.pelvodex.FormField;

import org.json.JSONObject;

public abstract class JsonItem extends FormField implements FormField.FieldState {
	public JsonItem(Context context, JSONObject json) {
		super(context, json);
	}

	/**
	 * Returns one "name":"text" pair without braces or comma for the caller to join; empty when
	 * name or text is null.
	 */
	public String toJsonPair() {
		StringBuffer buffer = new StringBuffer();
		if ((this.getName() != null) && (this.getText() != null)) {
			buffer.append("\"");
			buffer.append(this.getName());
			buffer.append("\":");
			buffer.append("\"");
			buffer.append(this.getText());
			buffer.append("\"");
		}
		return buffer.toString();
	}
}
