/*
 * On click, calls stopWaiting and then dismissDialog on the host, in that order.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.l;

public final class BackClickListener implements View.OnClickListener {

	public final l host;

	public BackClickListener(l host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		this.host.stopWaiting();
		host.dismissDialog();
	}
}
