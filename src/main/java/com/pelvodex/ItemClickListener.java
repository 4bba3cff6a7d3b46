/*
 * On click, asks the owning view to show a dialog with PayConstants' alert text and the string
 * fixed at construction. The arguments follow the order TargetClickListener uses for title and
 * content.
 */
package com.pelvodex;

import android.view.View;

public final class ItemClickListener implements android.view.View.OnClickListener {
	public final String value;
	public final com.unionpay.mobile.android.nocard.views.o owner;

	public ItemClickListener(final com.unionpay.mobile.android.nocard.views.o containerView, String value) {
		this.owner = containerView;
		this.value = value;
	}

	@Override
	public final void onClick(View view) {
		this.owner.showDialog(PayConstants.texts.alertMsg, value);
	}
}
