package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.NoCardOpenRulesView;

public final class NoCardButtonClickListener implements android.view.View.OnClickListener {

    public final NoCardOpenRulesView target;

    /**
     * Holds the view, so every click calls the static NoCardOpenRulesView.onConfirmClick with this same instance.
     */
    public NoCardButtonClickListener(NoCardOpenRulesView view) {
        target = view;
    }

    @Override
    public final void onClick(View view) {
        NoCardOpenRulesView.onConfirmClick(target);
    }
}
