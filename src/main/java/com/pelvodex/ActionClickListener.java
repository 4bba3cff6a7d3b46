package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.b;

public final class ActionClickListener
    implements android.view.View.OnClickListener
{

    public final b owner;
    public final boolean finishActivity;

    public ActionClickListener(b b, boolean flag)
    {
        owner = b;
        finishActivity = flag;
    }

    @Override
    public final void onClick(View view)
    {
        owner.m();
        if(finishActivity)
            owner.n();
    }
}
