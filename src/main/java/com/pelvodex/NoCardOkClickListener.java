package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.ak;

/**
 * Click handler for an ak page. It returns early when q() is true. d() runs before b() reads the
 * input result.
 */
public final class NoCardOkClickListener implements View.OnClickListener {

    public final ak page;

    public NoCardOkClickListener(ak page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        if (((com.unionpay.mobile.android.nocard.views.b) page).q()) {
            return;
        }
        ak.a(page).d();
        com.unionpay.mobile.android.upviews.a.a_2 inputResult = ak.a(page).b();
        // Submission happens only when the input result passes and ak.b(page) is either null or
        // passes e().
        if (!inputResult.a()) {
            ((com.unionpay.mobile.android.nocard.views.b) page).a(inputResult.b);
        } else if ((ak.b(page) != null) && (!ak.b(page).e())) {
            ((com.unionpay.mobile.android.nocard.views.b) page).a(ak.b(page).b());
        } else {
            String value = inputResult.b;
            ((com.unionpay.mobile.android.nocard.views.b) page).a0.a(PayConstants.instance.loadingMessage);
            ((com.unionpay.mobile.android.nocard.views.b) page).d0.i(value);
            ak.c(page);
        }
    }
}
