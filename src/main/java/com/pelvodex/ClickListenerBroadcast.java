/*
 * Forwards each click, in list order, to every listener in the list h.f returns for the held
 * widget; the list is read on every click, so an empty one does nothing.
 */
package com.pelvodex;

import android.view.View;

import java.util.ArrayList;

public final class ClickListenerBroadcast implements View.OnClickListener {

    public final com.unionpay.mobile.android.upwidget.h widget;

    public ClickListenerBroadcast(com.unionpay.mobile.android.upwidget.h upWidget) {
	widget = upWidget;
    }

    @Override
    public final void onClick(View view) {
	for (View.OnClickListener listener : (ArrayList<View.OnClickListener>) com.unionpay.mobile.android.upwidget.h.f(widget)) {
	    listener.onClick(view);
	}
    }
}
