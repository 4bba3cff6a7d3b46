/*
 * On click, reads the "label" and "href" strings from the item's left-label data and reports them
 * to the item's value-change listener. If no listener is set, the click does nothing.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.AbstractMethod;
import com.unionpay.mobile.android.views.order.UserLoginMethod;

public final class LinkClickListener implements View.OnClickListener {
	public final UserLoginMethod item;

	public LinkClickListener(UserLoginMethod item) {
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		UserLoginMethod localMethod = item;
		if (((AbstractMethod) localMethod).valueChangeListener != null) {
			AbstractMethod.ValueChangeListener localListener = ((AbstractMethod) localMethod).valueChangeListener;
			// The label is passed first and the href second.
			localListener.onValueChanged(
					AbstractMethod.getJsonString(UserLoginMethod.getLeftLabelData(localMethod), "label"),
					AbstractMethod.getJsonString(UserLoginMethod.getLeftLabelData(item), "href"));
		}
	}

}
