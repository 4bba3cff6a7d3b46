/*
 * On click, first closes the owner's keyboard if it exists and is showing, then calls a(true) on
 * the toggle view and a(false) on the dialog view.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.widgets.ai;
import com.unionpay.mobile.android.widgets.p;
import com.unionpay.mobile.android.widgets.JsonItem;

public final class ToggleClickListener implements View.OnClickListener {
	public final JsonItem toggleView;
	public final JsonItem dialogView;
	public final InputView owner;

	public ToggleClickListener(InputView owner, JsonItem toggleView, JsonItem dialogView) {
		this.owner = owner;
		this.toggleView = toggleView;
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(View v) {
		// The views are cast to ai and p, so items of other types make the click throw
		// ClassCastException.
		if ((InputView.getKeyboard(this.owner) != null) && (InputView.getKeyboard(this.owner).isShowing()))
			InputView.getKeyboard(this.owner).dismiss();
		((ai) this.toggleView).a(true);
		((p) this.dialogView).a(false);
	}
}
