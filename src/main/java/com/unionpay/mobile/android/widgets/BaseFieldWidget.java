package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.pelvodex.ScreenConfig;

import org.json.JSONObject;

/**
 * A text field built from server JSON: a ClearableInput titled with the label, with the
 * placeholder as hint and the value as initial text. It is valid when its text matches "regexp"
 * (or there is none). A "password" field hides what is typed.
 */
public class BaseFieldWidget extends JsonItem {
	public int viewType;
	public ClearableInput editor;

	public BaseFieldWidget(Context context, int viewType, JSONObject json) {
		super(context, json);
		this.viewType = viewType;
		this.editor = new ClearableInput(context);
		this.editor.setTitle(getLabel());
		this.editor.setHint(getPlaceholder());
		this.editor.setText(getValue());
		if ("password".equalsIgnoreCase(getType())) {
			this.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		if (this.readonly) {
			this.editor.setReadOnly();
		}
		this.contentView.addView(this.editor, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenConfig.rowHeight));
	}

	@Override
	public String getInputValue() {
		return this.editor.getText();
	}

	@Override
	public boolean isValid() {
		return TextUtils.isEmpty(this.regexp) || getInputValue().matches(this.regexp);
	}
}
