/*
 * Click listener that ignores which view was clicked and calls dismissDialog on the as view it was
 * built with.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.as;

public final class BankViewClickListener implements View.OnClickListener {

    public final as noCardView;

    public BankViewClickListener(as view) {
	noCardView = view;
    }

    @Override
    public final void onClick(View view) {
	noCardView.dismissDialog();
    }
}
