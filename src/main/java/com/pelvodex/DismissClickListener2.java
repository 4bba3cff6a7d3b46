package com.pelvodex;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener
{
	public final com.unionpay.mobile.android.widgets.a target;

	public DismissClickListener2(com.unionpay.mobile.android.widgets.a owner)
	{
		target = owner;
	}

	@Override
	public final void onClick(View view)
	{
		if (com.unionpay.mobile.android.widgets.a.a(target) != null) {
			com.unionpay.mobile.android.widgets.a.a(target).dismiss();
		}
	}
}
