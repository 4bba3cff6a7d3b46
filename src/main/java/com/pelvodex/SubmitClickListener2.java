package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.as;

public final class SubmitClickListener2 implements View.OnClickListener {
	public final as owner;

	public SubmitClickListener2(as payBaseCardView) {
		this.owner = payBaseCardView;
	}

	@Override
	public final void onClick(View view) {
		if (((com.unionpay.mobile.android.nocard.views.b) this.owner).q())
			return;

		String etsPackage = "";

		// 可选的第一个输入控件
		if (as.a(this.owner) != null) {

			as.a(this.owner).d();
			com.unionpay.mobile.android.upviews.a.a_2 inputResult = as.a(this.owner).b();
			if (inputResult.a())
				etsPackage = inputResult.b;
			else {
				((com.unionpay.mobile.android.nocard.views.b) this.owner).a(inputResult.b);
				return;
			}
		}

		as.b(this.owner).d();
		com.unionpay.mobile.android.upviews.a.a_2 inputResult = as.b(this.owner).b();
		if (inputResult.a()) {

			if (as.c(this.owner) != null && !as.c(this.owner).e()) {
				((com.unionpay.mobile.android.nocard.views.b) this.owner).a(as.c(this.owner).b());
			} else if (as.d(this.owner) != null && !as.d(this.owner).e()) {
				((com.unionpay.mobile.android.nocard.views.b) this.owner).a(as.d(this.owner).b());
			} else {

				String key = inputResult.b;

				// 第一个输入控件有内容时, 以逗号拼接在后
				if (com.unionpay.mobile.android.nocard.views.b.b(etsPackage)) {
					key = key + "," + etsPackage;
				}
				((com.unionpay.mobile.android.nocard.views.b) this.owner).a0.a(PayConstants.texts.loadingText);

				final String card = ((com.unionpay.mobile.android.nocard.views.b) this.owner).W.J0;
				if (card != null && card.length() > 0) {
					as.a(this.owner, as.e(this.owner), key);
				} else

				{

					as.a(this.owner, key);
				}

			}
		} else {
			((com.unionpay.mobile.android.nocard.views.b) this.owner).a(inputResult.b);
		}
	}
}
