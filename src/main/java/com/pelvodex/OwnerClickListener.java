/*
 * Click listener that ignores the clicked view and passes its stored widget to the static method
 * o.a.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.upwidget.o;

public final class OwnerClickListener implements View.OnClickListener {
	public final o widget;

	public OwnerClickListener(o widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		o.a(widget);
	}
}
