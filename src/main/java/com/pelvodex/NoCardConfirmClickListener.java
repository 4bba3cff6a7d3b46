package com.pelvodex;

import android.view.View;

public final class NoCardConfirmClickListener implements android.view.View.OnClickListener {

	public final com.unionpay.mobile.android.nocard.views.g target;

    public NoCardConfirmClickListener(com.unionpay.mobile.android.nocard.views.g g) {
        target = g;
    }

    @Override
    public final void onClick(View view) {
        com.unionpay.mobile.android.nocard.views.g.a(target).d();
        // target must also be a b, or this cast throws ClassCastException on click. The d() call
        // on g.a(target) always runs first.
        com.unionpay.mobile.android.nocard.views.b b1 = (com.unionpay.mobile.android.nocard.views.b) target;
        b1.b(com.unionpay.mobile.android.nocard.views.g.b(target).d(),
                com.unionpay.mobile.android.nocard.views.g.b(target).c());
    }
}
