package com.pelvodex;

import android.view.View;
import android.widget.AdapterView;

import com.unionpay.mobile.android.widgets.g;

/**
 * 列表项点击监听
 */
public final class WidgetItemClickListener implements AdapterView.OnItemClickListener {

    public final g owner;

    public WidgetItemClickListener(g owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        g.a(owner, index);
        if (g.a(owner) != null) {
            g.a(owner).dismiss();
        }
    }
}
