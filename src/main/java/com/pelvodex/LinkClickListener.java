package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.AbstractMethod;
import com.unionpay.mobile.android.views.order.i;

public final class LinkClickListener implements View.OnClickListener {
	public final i item;

	public LinkClickListener(i item) {
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		i localMethod = item;
		if (((AbstractMethod) localMethod).c0 != null) {
			AbstractMethod.b localListener = ((AbstractMethod) localMethod).c0;
			localListener.a(
					AbstractMethod.a(i.a(localMethod), "label"),
					AbstractMethod.a(i.a(item), "href"));
		}
	}

}
