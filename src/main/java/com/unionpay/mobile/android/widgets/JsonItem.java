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

	/** The field's own format check; fields without one pass. */
	public boolean isValid() {
		return true;
	}

	/** Whether a required field has its input; optional fields always have. */
	public boolean isFilled() {
		return true;
	}

	/** Same test as isFilled under the name some fields override. */
	public boolean isComplete() {
		return isFilled();
	}

	@Override
	public boolean isChecked() {
		return isComplete() && isValid();
	}

	/** What the user entered or chose; a field without input gives its JSON value. */
	public String getInputValue() {
		return getValue();
	}

	@Override
	public String getText() {
		return getInputValue();
	}

	/** Selects an adapter position; setSelectedIndex is the same under the other name. */
	public void setSelection(int index) {
		setSelectedIndex(index);
	}

	public void setSelectedIndex(int index) {
	}
}
