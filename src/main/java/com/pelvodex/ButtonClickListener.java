/*
 * Click listener bound to one ClearableInput; every click calls its clear(), whatever view was
 * actually clicked.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.ClearableInput;

public final class ButtonClickListener implements View.OnClickListener {
  public final ClearableInput target;

  public ButtonClickListener(ClearableInput target) {
    this.target = target;
  }

  @Override
  public final void onClick(View arg0) {
    target.clear();
  }
}
