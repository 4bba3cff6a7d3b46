package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.upwidget.UPPopupListView;

import java.util.ArrayList;

/**
 * Hands a click on the popup's empty area to every click listener of the list view.
 */
public final class ClickForwarder implements View.OnClickListener {
    public final UPPopupListView view;

    public ClickForwarder(UPPopupListView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        for (View.OnClickListener listener : (ArrayList<View.OnClickListener>) UPPopupListView.getClickListeners(view)) {
            listener.onClick(v);
        }
    }
}
