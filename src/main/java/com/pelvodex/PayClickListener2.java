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
			((NoCardBaseView) target).back();
			((NoCardBaseView) target).back();
			return;
		}
		((NoCardBaseView) target).back();
		NoCardBaseView baseView2 = target;
		if (baseView2.cardData.extraPage) {
			baseView2.back();
			((NoCardBaseView) target).cardData.extraPage = false;
		}
		((NoCardBaseView) target).cardData.payMode = IntConstants.FLAG_SECOND;
		((NoCardBaseView) target).goToPage(2);
	}
}
