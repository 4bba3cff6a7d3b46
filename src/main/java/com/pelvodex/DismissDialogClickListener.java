package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.o;

/**
 * Click listener that dismisses the dialog held by {@code o.b}, if there is one.
 */
public final class DismissDialogClickListener implements View.OnClickListener {

    public final o.b target;

    public DismissDialogClickListener(o.b target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens when o.b.a returns null. The value is fetched again for dismiss, not
        // cached.
        if (o.b.a(this.target) != null) {
            o.b.a(this.target).dismiss();
        }
    }
}
