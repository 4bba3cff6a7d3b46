/*
 * Click listener that dismisses the popup held by the given SelectorWidget, and does nothing while
 * that popup is null.
 */
package com.pelvodex;

import com.unionpay.mobile.android.widgets.SelectorWidget;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener
{
	public final SelectorWidget target;

	public DismissClickListener2(SelectorWidget owner)
	{
		target = owner;
	}

	@Override
	public final void onClick(View view)
	{
		if (SelectorWidget.getPopup(target) != null) {
			SelectorWidget.getPopup(target).dismiss();
		}
	}
}
