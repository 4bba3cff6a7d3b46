/*
 * On click, closes the host's dialog, sets the host's card data status to "cancel" and only then
 * calls advance, so the status is already set when advance runs.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.ao;
import com.unionpay.mobile.android.nocard.views.NoCardBaseView;

public final class CancelClickListener implements android.view.View.OnClickListener {

	public final ao host;

	public CancelClickListener(ao host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		host.dismissDialog();
		NoCardBaseView view = this.host;
		view.cardData.state.status = "cancel";
		view.advance();
	}
}
