/*
 * Passes each received type, together with the stored owner, to the static o.a call.
 */
package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.o;

public final class OwnerCallbackAdapter implements o.a {

    public final o owner;

    public OwnerCallbackAdapter(o owner) {
        this.owner = owner;
    }

    public final void a(int type) {
      	o.a(this.owner, type);
    }

}
