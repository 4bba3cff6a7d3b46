/*
 * Handles a tap on a popup list row: the row index is first passed to PopupSelectField.selectItem,
 * then the owner's popup is dismissed if it exists, so a null popup is skipped.
 */
package com.pelvodex;

import android.view.View;
import android.widget.AdapterView;

import com.unionpay.mobile.android.widgets.PopupSelectField;

/**
 * 列表项点击监听
 */
public final class WidgetItemClickListener implements AdapterView.OnItemClickListener {

    public final PopupSelectField owner;

    public WidgetItemClickListener(PopupSelectField owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        PopupSelectField.selectItem(owner, index);
        if (PopupSelectField.getPopup(owner) != null) {
            PopupSelectField.getPopup(owner).dismiss();
        }
    }
}
