package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.upviews.a;
import com.unionpay.mobile.android.widgets.ai;
import com.unionpay.mobile.android.widgets.p;
import com.unionpay.mobile.android.widgets.y;

public final class ToggleClickListener implements View.OnClickListener {
	public final y toggleView;
	public final y dialogView;
	public final a owner;

	public ToggleClickListener(a owner, y toggleView, y dialogView) {
		this.owner = owner;
		this.toggleView = toggleView;
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(View v) {
		if ((a.a(this.owner) != null) && (a.a(this.owner).a()))
			a.a(this.owner).c();
		((ai) this.toggleView).a(true);
		((p) this.dialogView).a(false);
	}
}
