package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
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
		NoCardBaseView baseView = target;
		if (PayModeResolver.resolvePayMode(baseView.context, baseView.cardData) == IntConstants.FLAG_SECOND.intValue()) {
			target.back();
			target.back();
			return;
		}
		target.back();
		NoCardBaseView baseView2 = target;
		if (baseView2.cardData.extraPage) {
			baseView2.back();
			target.cardData.extraPage = false;
		}
		target.cardData.payMode = IntConstants.FLAG_SECOND;
		target.goToPage(2);
	}
}
