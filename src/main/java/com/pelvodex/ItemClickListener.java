package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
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
		((NoCardBaseView)this.owner).showDialog(PayConstants.texts.alertMsg, value);
	}
}
