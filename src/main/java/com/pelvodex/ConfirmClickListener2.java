package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.b;
import com.unionpay.mobile.android.nocard.views.g;

/**
 * 点击时通知所属视图
 */
public final class ConfirmClickListener2 implements View.OnClickListener {
	public final g target;

	public ConfirmClickListener2(g view) {
		target = view;
	}

	/**
	 * The target must also be a b, or the cast throws.
	 */
	@Override
	public final void onClick(View v) {
		((b) target).m();
		((b) target).a0.a(UiTexts.instance.promptText);
		g.d(target);
	}
}
