/*
 * Ignores which view was clicked and calls the static bc.a with the bc instance given at
 * construction.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.bc;

/**
 * bc 视图的点击监听器类
 */
public final class NoCardViewClickListener2 implements View.OnClickListener {

    public final bc view;

    public NoCardViewClickListener2(bc view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        bc.a(view);
    }
}
