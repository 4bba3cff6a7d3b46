/*
 * Click listener that calls dismiss on whatever ListOrderMethod.getPopup returns for the held
 * view, whichever view was clicked.
 */
package com.pelvodex;

import android.view.View;

public final class DismissClickListener3 implements View.OnClickListener
{
    public final com.unionpay.mobile.android.views.order.ListOrderMethod orderView;

    public DismissClickListener3(com.unionpay.mobile.android.views.order.ListOrderMethod view)
    {
        orderView = view;
    }

    @Override
    public final void onClick(View view) {
    	// The null check makes a click with no popup a no-op; getPopup is read again for the
    	// dismiss call.
    	if(com.unionpay.mobile.android.views.order.ListOrderMethod.getPopup(orderView)!=null)
        com.unionpay.mobile.android.views.order.ListOrderMethod.getPopup(orderView).dismiss();
    }
}
