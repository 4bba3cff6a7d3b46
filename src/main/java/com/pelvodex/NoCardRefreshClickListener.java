package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardConfirmView;
import android.view.View;

public final class NoCardRefreshClickListener implements View.OnClickListener {

    public final NoCardConfirmView page;

    public NoCardRefreshClickListener(NoCardConfirmView page) {
        this.page = page;
    }

    /**
     * dismissDialog() runs on the page before setStage is called with the page and 100.
     */
    @Override
    public final void onClick(View view) {
        page.dismissDialog();
        NoCardConfirmView.setStage(page, 100);
    }
}
