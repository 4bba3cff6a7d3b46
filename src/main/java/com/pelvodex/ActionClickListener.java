/*
 * Click handler that dismisses the owning view's dialog and, when built with the flag set, then
 * calls advance on that view.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;

public final class ActionClickListener
    implements android.view.View.OnClickListener
{

    public final NoCardBaseView owner;
    public final boolean finishActivity;

    public ActionClickListener(NoCardBaseView b, boolean flag)
    {
        owner = b;
        finishActivity = flag;
    }

    @Override
    public final void onClick(View view)
    {
        // The dialog is closed first, so advance runs only after it has been dismissed.
        owner.dismissDialog();
        if(finishActivity)
            owner.advance();
    }
}
