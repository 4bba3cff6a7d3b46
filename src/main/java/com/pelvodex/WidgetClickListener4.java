package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.g;

public final class WidgetClickListener4 implements View.OnClickListener
{

    public final g widget;

    public WidgetClickListener4( g widget )
    {
        this.widget = widget;
    }

    @Override
    public final void onClick( View v )
    {
        g.a( widget, v );
    }
}
