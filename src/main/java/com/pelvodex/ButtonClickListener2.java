/*
 * Click handler that, when clicked, calls dismissDialog on the owner it was built with, whatever
 * view was clicked.
 */
package com.pelvodex;

import android.view.View;

public final class ButtonClickListener2 implements View.OnClickListener {
    public final com.unionpay.mobile.android.nocard.views.o owner;

    public ButtonClickListener2(com.unionpay.mobile.android.nocard.views.o owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismissDialog();
    }
}
