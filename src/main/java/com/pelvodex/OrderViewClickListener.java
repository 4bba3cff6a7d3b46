/*
 * Forwards every click to the static ListOrderMethod.showPopup, passing the owner given at
 * construction and the clicked view; nothing else is done here.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.ListOrderMethod;

/**
 * 点击监听器
 */
public final class OrderViewClickListener implements View.OnClickListener {

    public final ListOrderMethod owner;

    public OrderViewClickListener(ListOrderMethod owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ListOrderMethod.showPopup(owner, v);
    }
}
