/*
 * Click listener that calls dismissDialog on the owner given at construction, whichever view was
 * clicked.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.ao;

public final class DialogClickListener implements View.OnClickListener {
	public final ao owner;

	public DialogClickListener(ao owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.dismissDialog();
	}
}
