/*
 * Click listener that ignores the clicked view and calls showDialog on the stored holder's page,
 * passing an empty first argument and the stored value.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.bc;

public final class CardClickListener implements View.OnClickListener {
	public final bc.a holder;

	public final String value;

	public CardClickListener(bc.a holder, String value) {
		this.holder = holder;
		this.value = value;
	}

	@Override
	public final void onClick(View view) {
		holder.page.showDialog("", value);
	}

}
