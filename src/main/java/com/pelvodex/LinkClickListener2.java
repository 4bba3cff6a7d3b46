package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.AbstractMethod;
import com.unionpay.mobile.android.views.order.i;

public final class LinkClickListener2 implements View.OnClickListener {

    public final i owner;

    public LinkClickListener2(i method) {
        this.owner = method;
    }


    @Override
    public final void onClick(View view) {
        AbstractMethod.b listener = ((AbstractMethod) this.owner).c0;
        if (listener != null) {
            listener.a(AbstractMethod
                    .a(i.b(this.owner),
                            "label"), AbstractMethod.a(i
                    .b(this.owner), "href"));
        }
    }
}
