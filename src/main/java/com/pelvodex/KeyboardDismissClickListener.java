/*
 * On click, calls commit() on what b returns for the panel, hides the soft keyboard, then passes
 * the title and content of c's result to a, in that order.
 */
package com.pelvodex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public final class KeyboardDismissClickListener implements View.OnClickListener {
  public final com.unionpay.mobile.android.pro.views.e panel;

  public KeyboardDismissClickListener(com.unionpay.mobile.android.pro.views.e panel) {
    this.panel = panel;
  }

  @Override
  public final void onClick(View v) {
    // hide soft keyboard
    com.unionpay.mobile.android.pro.views.e.b(panel).commit();
    InputMethodManager imm = (InputMethodManager) com.unionpay.mobile.android.pro.views.e.k(panel).getSystemService(Context.INPUT_METHOD_SERVICE);
    // The panel is cast to RelativeLayout to get its window token, so it must be one; flag 0 asks
    // for no extra hide behavior.
    imm.hideSoftInputFromWindow(((RelativeLayout) panel).getWindowToken(), 0);
    com.unionpay.mobile.android.pro.views.e.a(panel, com.unionpay.mobile.android.pro.views.e.c(panel).getTitle(), com.unionpay.mobile.android.pro.views.e.c(panel).getContent());
  }
}
