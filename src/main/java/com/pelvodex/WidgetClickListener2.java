package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.ax;

public final class WidgetClickListener2 implements View.OnClickListener {
    public final ax widget;

    public WidgetClickListener2(ax widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View view) {
        if (ax.a(widget) != null) {
            ax.a(widget).c();
        }
    }
}
