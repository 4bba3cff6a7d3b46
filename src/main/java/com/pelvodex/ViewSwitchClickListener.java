package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.ai;

public final class ViewSwitchClickListener implements View.OnClickListener {
	public final com.unionpay.mobile.android.upviews.a controller;
	public final com.unionpay.mobile.android.widgets.y toggleView;
	public final com.unionpay.mobile.android.widgets.y submitView;

	public ViewSwitchClickListener(final com.unionpay.mobile.android.upviews.a controller,
								   final com.unionpay.mobile.android.widgets.y toggleView,
								   final com.unionpay.mobile.android.widgets.y submitView) {
		this.controller = controller;
		this.toggleView = toggleView;
		this.submitView = submitView;
	}

	@Override
	public final void onClick(View view) {
		if (com.unionpay.mobile.android.upviews.a.a(this.controller) != null
				&& com.unionpay.mobile.android.upviews.a.a(this.controller).a())
			com.unionpay.mobile.android.upviews.a.a(this.controller).c();

		((ai) this.toggleView).a(false);

		((com.unionpay.mobile.android.widgets.p) this.submitView).a(true);
	}
}
