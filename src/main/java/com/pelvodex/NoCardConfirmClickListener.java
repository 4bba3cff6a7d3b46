/*
 * Click handler that commits the confirm view's form and then opens a dialog showing the
 * agreement's title and content.
 */
package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardConfirmView;
import android.view.View;

public final class NoCardConfirmClickListener implements android.view.View.OnClickListener {

	public final NoCardConfirmView target;

    public NoCardConfirmClickListener(NoCardConfirmView g) {
        target = g;
    }

    @Override
    public final void onClick(View view) {
        NoCardConfirmView.getFormView(target).commit();
        // The commit() call on the form view always runs first.
        target.showDialog(NoCardConfirmView.getAgreement(target).getTitle(),
                NoCardConfirmView.getAgreement(target).getContent());
    }
}
