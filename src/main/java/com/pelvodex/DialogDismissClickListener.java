package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.PopupSelectField;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final PopupSelectField target;

    public DialogDismissClickListener(PopupSelectField owner) {
        target = owner;
    }

    @Override
    public final void onClick(View view) {
        if (PopupSelectField.getPopup(target) != null) {
            PopupSelectField.getPopup(target).dismiss();
        }
    }
}
