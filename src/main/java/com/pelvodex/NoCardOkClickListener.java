package com.pelvodex;

import com.unionpay.mobile.android.upviews.InputView;
import android.view.View;

import com.unionpay.mobile.android.nocard.views.ak;

/**
 * Click handler for an ak page. It returns early when isBusy() is true. commit() runs before getResult()
 * reads the input result.
 */
public final class NoCardOkClickListener implements View.OnClickListener {

    public final ak page;

    public NoCardOkClickListener(ak page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        if (page.isBusy()) {
            return;
        }
        ak.a(page).commit();
        InputView.InputResult inputResult = ak.a(page).getResult();
        // Submission happens only when the input result passes and ak.b(page) is either null or
        // isChecked().
        if (!inputResult.isValid()) {
            page.showError(inputResult.message);
        } else if ((ak.b(page) != null) && (!ak.b(page).isChecked())) {
            page.showError(ak.b(page).getError());
        } else {
            String value = inputResult.message;
            page.loadingView.show(PayConstants.instance.waitMsg);
            page.engine.sendOk(value);
            ak.c(page);
        }
    }
}
