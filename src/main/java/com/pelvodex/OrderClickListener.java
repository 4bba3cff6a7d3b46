package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.AbstractMethod;

/**
 * OnClickListener that forwards clicks to AbstractMethod.onButtonClick.
 */
public final class OrderClickListener implements View.OnClickListener
{
    public final AbstractMethod target;

    public OrderClickListener(AbstractMethod target)
    {
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored. Every click reports the held method.
        AbstractMethod.onButtonClick(this.target);
    }
}
