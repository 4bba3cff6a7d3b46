/*
 * Click handler that reads the clicked view's tag, then calls as.b with it, as.f, and as.b again
 * with an empty third argument, on the owner.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.as;

public final class TagClickListener2 implements View.OnClickListener {
    public final as owner;

    public TagClickListener2(as owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The view's tag must be a String or null, or the cast throws.
        String tag = (String) view.getTag();
        as.b(owner, tag);
        as.f(owner);
        as.b(owner, tag, "");
    }
}
