package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.m;

/**
 * OnClickListener that forwards clicks to m.a(m).
 */
public final class OrderClickListener implements View.OnClickListener
{
    public final m target;

    public OrderClickListener(m target)
    {
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored. Every click calls m.a with the held target.
        m.a(this.target);
    }
}
