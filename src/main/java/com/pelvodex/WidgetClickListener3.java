package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.SelectorWidget;

public final class WidgetClickListener3 implements View.OnClickListener {
    public final SelectorWidget widget;

    public WidgetClickListener3(SelectorWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        SelectorWidget.showPopup(widget, v);
    }
}
