/*
 * Item-click handler that passes the clicked position to SelectorWidget.selectIndex and then
 * dismisses the widget's popup if there is one.
 */
package com.pelvodex;

import com.unionpay.mobile.android.widgets.SelectorWidget;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectDismissListener implements AdapterView.OnItemClickListener {
    public final SelectorWidget selector;

    public ItemSelectDismissListener(SelectorWidget widget) {
	selector = widget;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// This runs before the popup check, so the position is passed on even when no popup exists.
	SelectorWidget.selectIndex(selector, position);
	if(SelectorWidget.getPopup(selector) != null) {
	    SelectorWidget.getPopup(selector).dismiss();
	}
    }
}
