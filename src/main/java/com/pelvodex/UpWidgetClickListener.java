/*
 * Forwards every click to the static a.a on the widget given at construction, whichever view was
 * clicked.
 */
package com.pelvodex;

import android.view.View;

public final class UpWidgetClickListener implements View.OnClickListener {
	public final com.unionpay.mobile.android.upwidget.a owner;

	public UpWidgetClickListener(com.unionpay.mobile.android.upwidget.a UpWidget) {
		this.owner = UpWidget;
	}

	@Override
	public final void onClick(View view) {
		com.unionpay.mobile.android.upwidget.a.a(this.owner);
	}
}
