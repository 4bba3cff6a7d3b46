package com.pelvodex;

import android.view.View;

public final class CancelClickListener2 implements View.OnClickListener {
    public final com.unionpay.mobile.android.nocard.views.o view;

    public CancelClickListener2(com.unionpay.mobile.android.nocard.views.o v) {
        this.view = v;
    }

    @Override
    public final void onClick(View v) {
        ((com.unionpay.mobile.android.nocard.views.b) this.view).m();
        ((com.unionpay.mobile.android.nocard.views.b) this.view).W.d.f =  "cancel";
        ((com.unionpay.mobile.android.nocard.views.b) this.view).n();
    }
}
