/*
 * A form field that is never shown and always passes its checks, giving its JSON value as its text
 * so toJsonPair still emits it.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public final class HiddenJsonItem extends JsonItem {
	public HiddenJsonItem(Context context, JSONObject json) {
		super(context, json);

		this.setVisibility(View.GONE);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getText() {
		return this.getValue();
	}

	@Override
	public boolean isChecked() {
		return true;
	}
}
