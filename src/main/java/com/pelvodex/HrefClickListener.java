package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.NoCardConfirmView;

/**
 * The confirm page's link: shows what the href points at in the page's dialog.
 */
public final class HrefClickListener implements View.OnClickListener {
    public final NoCardConfirmView page;
    public final String href;

    public HrefClickListener(NoCardConfirmView page, String href) {
        this.page = page;
        this.href = href;
    }

    @Override
    public final void onClick(View view) {
        page.showDialog(PayConstants.strings.alertMsg, href);
    }
}
