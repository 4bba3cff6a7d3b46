/*
 * On click, runs three static calls on the held target in a fixed order, showing the shared wait
 * message in between.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.pro.views.e;

public final class ProPayClickListener implements android.view.View.OnClickListener {

	public final e target;

    public ProPayClickListener(e e) {
        target = e;
    }

    @Override
    public final void onClick(View view) {
        e.n(target);
        e.o(target).showProgress(PayConstants.current.waitMsg);
        // The argument is the message of the result that e.b returns for the same target.
        e.d(target, e.b(target).getResult().message);
    }
}
