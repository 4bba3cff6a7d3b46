/*
 * On click, validates the form of an as view. If every check passes, it shows the waiting message
 * and submits a combined key.
 */
package com.pelvodex;

import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import android.view.View;

import com.unionpay.mobile.android.nocard.views.as;

public final class SubmitClickListener2 implements View.OnClickListener {
	public final as owner;

	public SubmitClickListener2(as payBaseCardView) {
		this.owner = payBaseCardView;
	}

	@Override
	public final void onClick(View view) {
		// Ignores clicks while the owner reports busy.
		if (this.owner.isBusy())
			return;

		String etsPackage = "";

		// 可选的第一个输入控件
		if (as.a(this.owner) != null) {

			// Each input is committed before its result is read. An invalid result's message is
			// shown as the error and stops the submit.
			as.a(this.owner).commit();
			InputView.InputResult inputResult = as.a(this.owner).getResult();
			if (inputResult.isValid())
				etsPackage = inputResult.message;
			else {
				this.owner.showError(inputResult.message);
				return;
			}
		}

		as.b(this.owner).commit();
		InputView.InputResult inputResult = as.b(this.owner).getResult();
		if (inputResult.isValid()) {

			// Items from as.c and as.d, when present, must report isChecked, with c tested first;
			// the first unchecked one's error is shown and nothing is submitted.
			if (as.c(this.owner) != null && !as.c(this.owner).isChecked()) {
				this.owner.showError(as.c(this.owner).getError());
			} else if (as.d(this.owner) != null && !as.d(this.owner).isChecked()) {
				this.owner.showError(as.d(this.owner).getError());
			} else {

				// Example: a result of "123" here and "456" from the first input give the key
				// "123,456".
				String key = inputResult.message;

				// 第一个输入控件有内容时, 以逗号拼接在后
				if (NoCardBaseView.isNotEmpty(etsPackage)) {
					key = key + "," + etsPackage;
				}
				this.owner.loadingView.show(PayConstants.texts.waitMsg);

				final String card = this.owner.cardData.cardNo;
				// A non-empty card number in cardData selects the call that also takes
				// as.e(owner); otherwise only the key is passed.
				if (card != null && card.length() > 0) {
					as.a(this.owner, as.e(this.owner), key);
				} else

				{

					as.a(this.owner, key);
				}

			}
		} else {
			this.owner.showError(inputResult.message);
		}
	}
}
