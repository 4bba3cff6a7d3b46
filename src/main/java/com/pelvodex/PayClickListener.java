package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.pro.views.e;

public final class PayClickListener
    implements android.view.View.OnClickListener
{

    public final e owner;

    public PayClickListener(e d)
    {
        owner = d;
    }

    /**
     * Checks run in order and the first failure returns, so PAYING is set only after all of them
     * pass. A null c(owner) or d(owner) skips that check.
     */
    @Override
    public final void onClick(View view)
    {
        if(e.a(owner))
            return;
        e.b(owner).d();
        com.unionpay.mobile.android.upviews.a.a_2 inputresult = e.b(owner).a_5();
        if(!inputresult.a())
        {
            e.a(owner, inputresult.b);
            return;
        }
        if(e.c(owner) != null && !e.c(owner).e())
        {
            e.b(owner, e.c(owner).b());
            return;
        }
        if(e.d(owner) != null && !e.d(owner).e())
        {
            e.c(owner, e.d(owner).b());
            return;
        } else
        {
            e.e(owner).a(PayConstants.StateEnum.PAYING);
            e.a(owner, e.g(owner).w0.get(e.f(owner).i), e.b(owner).a_5().b, e.b(owner).c());
            return;
        }
    }
}
