/*
 * On click, asks the target view to show a dialog whose title and content come from o.c(target),
 * read fresh on each click.
 */
package com.pelvodex;

import android.view.View;

public final class TargetClickListener implements android.view.View.OnClickListener {
	public final com.unionpay.mobile.android.nocard.views.o target;
	
	public TargetClickListener(final com.unionpay.mobile.android.nocard.views.o target) {
		this.target = target;
	}

	@Override
	public final void onClick(View view) {

		this.target.showDialog(
				com.unionpay.mobile.android.nocard.views.o.c(this.target).getTitle(),
				com.unionpay.mobile.android.nocard.views.o.c(this.target).getContent());
	}
}
