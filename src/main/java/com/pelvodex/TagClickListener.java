/*
 * Reads the clicked view's Integer tag and passes it with 0 to ai.a(widget, i, 0). It then calls
 * dismiss() on ai.a(widget) when that is non-null.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.ai;

public final class TagClickListener implements View.OnClickListener {

    public final ai widget;

    public TagClickListener(ai widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View view) {
        // A view with no tag or a non-Integer tag makes this unboxing throw.
        int i = ((Integer) view.getTag()).intValue();
        ai.a(widget, i, 0);
        if (ai.a(widget) != null)
            ai.a(widget).dismiss();
    }
}
