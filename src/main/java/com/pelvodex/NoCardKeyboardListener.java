/*
 * Implements o.a by passing each key code it receives, together with the o instance given at
 * construction, to the static method o.a.
 */
package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.o;

public final class NoCardKeyboardListener implements o.a {

    public final o owner;

    public NoCardKeyboardListener(o owner) {
        this.owner = owner;
    }

    @Override
    public final void a(int keyCode) {
        o.a(owner, keyCode);
    }
}
