package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import com.unionpay.mobile.android.nocard.views.NoCardConfirmView;

/**
 * 点击时通知所属视图
 */
public final class ConfirmClickListener2 implements View.OnClickListener {
	public final NoCardConfirmView target;

	public ConfirmClickListener2(NoCardConfirmView view) {
		target = view;
	}

	/**
	 * The target must also be a NoCardBaseView, or the cast throws.
	 */
	@Override
	public final void onClick(View v) {
		target.dismissDialog();
		target.loadingView.show(PayConstants.instance.alertMsg);
		NoCardConfirmView.submit(target);
	}
}
