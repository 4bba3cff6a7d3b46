/*
 * Click listener that keeps the bc reference given at construction but does nothing when clicked.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.bc;

public final class NoCardViewClickListener3 implements View.OnClickListener
{

    public final bc view;

    public NoCardViewClickListener3( bc view )
    {
        this.view = view;
    }

    @Override
    public final void onClick( View v )
    {
    }

}
