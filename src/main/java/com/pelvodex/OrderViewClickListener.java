package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.b;

/**
 * 点击监听器
 */
public final class OrderViewClickListener implements View.OnClickListener {

    public final b owner;

    public OrderViewClickListener(b owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        b.a(owner, v);
    }
}
