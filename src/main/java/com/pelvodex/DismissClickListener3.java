package com.pelvodex;

import android.view.View;

public final class DismissClickListener3 implements View.OnClickListener
{
    public final com.unionpay.mobile.android.views.order.b orderView;

    public DismissClickListener3(com.unionpay.mobile.android.views.order.b view)
    {
        orderView = view;
    }

    @Override
    public final void onClick(View view) {
    	if(com.unionpay.mobile.android.views.order.b.b(orderView)!=null)
        com.unionpay.mobile.android.views.order.b.b(orderView).dismiss();
    }
}
