package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.as;

public final class PayClickListener2 implements View.OnClickListener
{
	public final as target;

	public PayClickListener2(as owner)
	{
		target = owner;
	}

	@Override
	public final void onClick(View view)
	{
		com.unionpay.mobile.android.nocard.views.b baseView = target;
		if (PayModeResolver.resolvePayMode(baseView.c0, baseView.W) == IntConstants.FLAG_SECOND.intValue()) {
			((com.unionpay.mobile.android.nocard.views.b) target).p();
			((com.unionpay.mobile.android.nocard.views.b) target).p();
			return;
		}
		((com.unionpay.mobile.android.nocard.views.b) target).p();
		com.unionpay.mobile.android.nocard.views.b baseView2 = target;
		if (baseView2.W.e) {
			baseView2.p();
			((com.unionpay.mobile.android.nocard.views.b) target).W.e = false;
		}
		((com.unionpay.mobile.android.nocard.views.b) target).W.E = IntConstants.FLAG_SECOND;
		((com.unionpay.mobile.android.nocard.views.b) target).e(2);
	}
}
