package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.t;

public final class ButtonClickListener implements View.OnClickListener {
  public final t target;

  public ButtonClickListener(t target) {
    this.target = target;
  }

  @Override
  public final void onClick(View arg0) {
    // This only forwards the click to target. The clicked view is ignored.
    target.e();
  }
}
