package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardConfirmView;
import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import android.view.View;

public final class NoCardConfirmClickListener implements android.view.View.OnClickListener {

	public final NoCardConfirmView target;

    public NoCardConfirmClickListener(NoCardConfirmView g) {
        target = g;
    }

    @Override
    public final void onClick(View view) {
        NoCardConfirmView.getFormView(target).commit();
        // target must also be a NoCardBaseView, or this cast throws ClassCastException on click. The commit() call
        // on the form view always runs first.
        NoCardBaseView b1 = (NoCardBaseView) target;
        b1.showDialog(NoCardConfirmView.getAgreement(target).getTitle(),
                NoCardConfirmView.getAgreement(target).getContent());
    }
}
