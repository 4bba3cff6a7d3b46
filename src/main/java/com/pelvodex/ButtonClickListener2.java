package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import android.view.View;

public final class ButtonClickListener2 implements View.OnClickListener {
    public final com.unionpay.mobile.android.nocard.views.o owner;

    public ButtonClickListener2(com.unionpay.mobile.android.nocard.views.o owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((NoCardBaseView) owner).dismissDialog();
    }
}
