/*
 * Click listener that ignores the clicked view and calls o() on the held o view every time.
 */
package com.pelvodex;

import android.view.View;

public final class PayButtonClickListener implements View.OnClickListener {

    public final com.unionpay.mobile.android.nocard.views.o noCardView;

    public PayButtonClickListener(com.unionpay.mobile.android.nocard.views.o view) {
	noCardView = view;
    }

    @Override
    public final void onClick(View view) {
	noCardView.o();
    }
}
