/*
 * Click handler that stops while e.a(owner) is true. Otherwise it commits the owner's input and
 * checks it, reporting the first failure's message and returning. When every check passes, it sets
 * the state to PAYING and passes on the selected card, the input message and the extra data.
 */
package com.pelvodex;

import com.unionpay.mobile.android.upviews.InputView;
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

    @Override
    public final void onClick(View view)
    {
        if(e.a(owner))
            return;
        e.b(owner).commit();
        InputView.InputResult inputresult = e.b(owner).getResult();
        // Checks run in a fixed order: the input result first, then the two optional checkable
        // items; each failure goes through its own e overload.
        if(!inputresult.isValid())
        {
            e.a(owner, inputresult.message);
            return;
        }
        if(e.c(owner) != null && !e.c(owner).isChecked())
        {
            e.b(owner, e.c(owner).getError());
            return;
        }
        if(e.d(owner) != null && !e.d(owner).isChecked())
        {
            e.c(owner, e.d(owner).getError());
            return;
        } else
        {
            e.e(owner).a(PayConstants.StateEnum.PAYING);
            // The card is picked by index selectedCard, so an index outside cards makes get throw.
            e.a(owner, e.g(owner).cards.get(e.f(owner).selectedCard), e.b(owner).getResult().message, e.b(owner).getExtra());
            return;
        }
    }
}
