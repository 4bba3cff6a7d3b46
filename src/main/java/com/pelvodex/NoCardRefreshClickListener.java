package com.pelvodex;

import android.view.View;

public final class NoCardRefreshClickListener implements View.OnClickListener {

    public final com.unionpay.mobile.android.nocard.views.g page;

    public NoCardRefreshClickListener(com.unionpay.mobile.android.nocard.views.g page) {
        this.page = page;
    }

    /**
     * m() runs on the page before g.a is called with the page and 100.
     */
    @Override
    public final void onClick(View view) {
        ((com.unionpay.mobile.android.nocard.views.b) page).m();
        com.unionpay.mobile.android.nocard.views.g.a(page, 100);
    }
}
