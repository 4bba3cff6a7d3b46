package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import com.unionpay.mobile.android.nocard.views.o;

/**
 * Click listener that treats the held view as a {@link NoCardBaseView} and calls goToPage(2) on it.
 */
public final class NoCardViewClickListener implements View.OnClickListener
{
    /**
     * The held o must also be a NoCardBaseView at runtime, or the cast in onClick throws ClassCastException.
     */
    public final o target;

    public NoCardViewClickListener(o target)
    {
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        this.target.goToPage(2);
    }
}
