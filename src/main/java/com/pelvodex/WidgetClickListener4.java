/*
 * Opens the popup of a PopupSelectField whenever the attached view is clicked, passing both the
 * widget and the clicked view.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.PopupSelectField;

public final class WidgetClickListener4 implements View.OnClickListener
{

    public final PopupSelectField widget;

    public WidgetClickListener4( PopupSelectField widget )
    {
        this.widget = widget;
    }

    @Override
    public final void onClick( View v )
    {
        PopupSelectField.showPopup( widget, v );
    }
}
