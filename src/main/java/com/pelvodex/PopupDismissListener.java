package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.p;

/**
 * Click listener that dismisses the window held by p, if there is one.
 */
public final class PopupDismissListener implements View.OnClickListener
{
    public final p target;
    
    public PopupDismissListener(p target)
    {
        this.target = target;
    }
    
    @Override
    public final void onClick(android.view.View view)
    {
        // Nothing happens when p.a returns null. p.a is called again for dismiss rather than
        // reused.
        if (p.a(target) != null)
        {
            p.a(target).dismiss();
        }
    }
}
