/*
 * Click handler that passes a click on to the ItemBar's own listener and does nothing while none
 * is set.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.ItemBar;

public final class WidgetClickListener2 implements View.OnClickListener {
    public final ItemBar widget;

    public WidgetClickListener2(ItemBar widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View view) {
        // The listener is fetched again for the call, so it must not change between the check and
        // the call.
        if (ItemBar.getListener(widget) != null) {
            ItemBar.getListener(widget).onClick();
        }
    }
}
