package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.ao;
import com.unionpay.mobile.android.nocard.views.b;

public final class CancelClickListener implements android.view.View.OnClickListener {

	public final ao host;

	public CancelClickListener(ao host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		((b) host).m();
		b view = this.host;
		view.W.state.status = "cancel";
		view.n();
	}
}
