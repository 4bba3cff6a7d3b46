/*
 * Forwards every click on the view it is attached to into the static o.b call, passing the stored
 * owner.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.upwidget.o;

public final class ButtonClickForwarder implements View.OnClickListener {

    public final o owner;

    public ButtonClickForwarder(o owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        o.b(this.owner);
    }

}
