/*
 * On click, dismisses the input view's keyboard if it is showing, then calls a(false) on the
 * toggle item and a(true) on the submit item.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.widgets.JsonItem;
import com.unionpay.mobile.android.widgets.ai;

public final class ViewSwitchClickListener implements View.OnClickListener {
	public final InputView controller;
	public final JsonItem toggleView;
	public final JsonItem submitView;

	public ViewSwitchClickListener(final InputView controller,
								   final JsonItem toggleView,
								   final JsonItem submitView) {
		this.controller = controller;
		this.toggleView = toggleView;
		this.submitView = submitView;
	}

	@Override
	public final void onClick(View view) {
		// The null check covers an InputView without a keyboard. toggleView and submitView must be
		// an ai and a p respectively, or the casts throw ClassCastException.
		if (InputView.getKeyboard(this.controller) != null
				&& InputView.getKeyboard(this.controller).isShowing())
			InputView.getKeyboard(this.controller).dismiss();

		((ai) this.toggleView).a(false);

		((com.unionpay.mobile.android.widgets.p) this.submitView).a(true);
	}
}
