/*
 * On each click, runs the two static calls l and then m on the view given at construction, always
 * in that order.
 */
package com.pelvodex;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {
  public final com.unionpay.mobile.android.pro.views.e view;

  public ClearClickListener(com.unionpay.mobile.android.pro.views.e view) {
    this.view = view;
  }

  @Override
  public final void onClick(View arg0) {
    com.unionpay.mobile.android.pro.views.e.l(view);
    com.unionpay.mobile.android.pro.views.e.m(view);
  }
}
