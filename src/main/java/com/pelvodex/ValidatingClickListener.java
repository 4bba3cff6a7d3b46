/*
 * Click handler for an input widget that branches on k.a(widget). One branch validates the input
 * and passes the outcome as a JSONObject tag on the clicked view to one list of listeners; the
 * other clears the editor and notifies a second list.
 */
package com.pelvodex;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.unionpay.mobile.android.widgets.k;
import com.unionpay.mobile.android.widgets.JsonItem;
import com.unionpay.mobile.android.widgets.BaseFieldWidget;

public final class ValidatingClickListener implements View.OnClickListener {
	public final k widget;

	public ValidatingClickListener(k widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View v) {
		if (k.a(widget) == true) {
			JSONObject paramJSONObject = new JSONObject();
			try {
				if (!TextUtils.isEmpty(((BaseFieldWidget) widget).getInputValue())) {
					// The input must be 8 to 32 ASCII letters or digits: "abc12345" passes, while
					// the seven-character "abc1234" and "abc_12345" fail and produce an errMsg.
					if (((BaseFieldWidget) widget).getInputValue().matches("[A-Za-z0-9]{8,32}")) {
						widget.a(true);
						paramJSONObject.put("value", ((JsonItem) widget).getText());
						paramJSONObject.put("action", k.b(widget));
					} else {
						paramJSONObject.put("errMsg",
								String.format(PayConstants.strings.invalidFieldFormat, PayConstants.strings.inputLabel));
					}
				} else {
					paramJSONObject.put("errMsg",
							String.format(PayConstants.strings.emptyFieldFormat, PayConstants.strings.inputLabel));
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
			// Listeners get the outcome only through the view's tag, a JSONObject holding either
			// value and action, or errMsg.
			v.setTag(paramJSONObject);
			for (View.OnClickListener listener : (ArrayList<View.OnClickListener>) k.c(widget)) {
				listener.onClick(v);
			}
		} else {
			((BaseFieldWidget) widget).editor.clear();
			widget.a(false);
			for (View.OnClickListener listener : (ArrayList<View.OnClickListener>) k.d(widget)) {
				listener.onClick(v);
			}
		}
	}

}
