package com.pelvodex;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectDismissListener implements AdapterView.OnItemClickListener {
    public final com.unionpay.mobile.android.widgets.a selector;

    public ItemSelectDismissListener(com.unionpay.mobile.android.widgets.a widget) {
	selector = widget;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	com.unionpay.mobile.android.widgets.a.a(selector, position);
	if(com.unionpay.mobile.android.widgets.a.a(selector) != null) {
	    com.unionpay.mobile.android.widgets.a.a(selector).dismiss();
	}
    }
}
