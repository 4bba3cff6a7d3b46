/*
 * A field widget that counts as filled when it is read-only or when its text is not empty.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

public final class RequiredFieldView extends BaseFieldWidget {
	
	public RequiredFieldView(Context context, int viewType, JSONObject values) {
		super(context, viewType, values);
	}

	@Override
	public final boolean isFilled() {
		// readonly is checked first, so getText is not consulted for read-only fields.
		if (readonly || getText().length() != 0){
			return true;
		} else {
			return false;
		}
	}
}
