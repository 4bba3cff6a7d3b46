/*
 * On a click, reads the owner's valueChangeListener and, if one is set, reports the "label" and
 * "href" strings taken from the owner's right label data; with no listener the click does nothing.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.AbstractMethod;
import com.unionpay.mobile.android.views.order.UserLoginMethod;

public final class LinkClickListener2 implements View.OnClickListener {

    public final UserLoginMethod owner;

    public LinkClickListener2(UserLoginMethod method) {
        this.owner = method;
    }


    @Override
    public final void onClick(View view) {
        AbstractMethod.ValueChangeListener listener = ((AbstractMethod) this.owner).valueChangeListener;
        if (listener != null) {
            listener.onValueChanged(AbstractMethod.getJsonString(UserLoginMethod.getRightLabelData(this.owner),
                            "label"), AbstractMethod.getJsonString(UserLoginMethod.getRightLabelData(this.owner), "href"));
        }
    }
}
