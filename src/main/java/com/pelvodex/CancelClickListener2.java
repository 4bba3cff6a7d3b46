/*
 * Handles a click by closing the held view's dialog, setting its card state's status to cancel,
 * then advancing.
 */
package com.pelvodex;

import android.view.View;

public final class CancelClickListener2 implements View.OnClickListener {
    /**
     * Fixed at construction; every click acts on this view.
     */
    public final com.unionpay.mobile.android.nocard.views.o view;

    public CancelClickListener2(com.unionpay.mobile.android.nocard.views.o v) {
        this.view = v;
    }

    @Override
    public final void onClick(View v) {
        this.view.dismissDialog();
        this.view.cardData.state.status =  "cancel";
        this.view.advance();
    }
}
