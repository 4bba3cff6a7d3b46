/*
 * Navigates back on click. When resolvePayMode already yields FLAG_SECOND, it steps back twice.
 * Otherwise it steps back once, steps back again if extraPage was set, sets payMode to FLAG_SECOND
 * and opens page 2.
 */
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
		if (PayModeResolver.resolvePayMode(target.context, target.cardData) == IntConstants.FLAG_SECOND.intValue()) {
			target.back();
			target.back();
			return;
		}
		target.back();
		if (target.cardData.extraPage) {
			target.back();
			target.cardData.extraPage = false;
		}
		target.cardData.payMode = IntConstants.FLAG_SECOND;
		target.goToPage(2);
	}
}
