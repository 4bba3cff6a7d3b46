/*
 * On click, calls a(host) on the result of ao.a(host) only when that result is non-null; ao.a is
 * evaluated twice, once for the check and once for the call.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.ao;

public final class ConfirmClickListener3 implements View.OnClickListener {

    public final ao host;

    public ConfirmClickListener3(ao host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (ao.a(this.host) != null) {
            ao.a(this.host).a(this.host);
        }
    }
}
