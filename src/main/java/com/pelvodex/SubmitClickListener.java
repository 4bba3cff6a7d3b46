/*
 * On click, if ag.a returns non-null for the view, calls d on it with ag.b's result; otherwise the
 * click does nothing.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.ag;

public final class SubmitClickListener implements View.OnClickListener {
  public final ag view;

  public SubmitClickListener(ag view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    if (ag.a(view) != null) {
      ag.a(view).d(ag.b(view));
    }
  }
}
