/*
 * On each click, asks the stored view to show a dialog built from a fixed alert message and the
 * action name given at construction.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.nocard.views.af;

public final class ActionClickListener2 implements View.OnClickListener {
  public final String actionName;
  public final af view;

  public ActionClickListener2(af view, String actionName) {
    this.view = view;
    this.actionName = actionName;
  }

  @Override
  public final void onClick(View v) {
    view.showDialog(PayConstants.strings.alertMsg, actionName);
  }
}
