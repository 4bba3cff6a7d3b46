package com.pelvodex;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
  public final com.unionpay.mobile.android.nocard.views.g view;

  public ConfirmClickListener(com.unionpay.mobile.android.nocard.views.g view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    // When q() is true, the click does nothing.
    if (((com.unionpay.mobile.android.nocard.views.b) view).q()) {
      return;
    }

    com.unionpay.mobile.android.nocard.views.g.a(view).d();

    com.unionpay.mobile.android.upviews.a.a_2 result = com.unionpay.mobile.android.nocard.views.g.a(view).b();
    // Checked in order: a failed result, then a present b(view) whose e() is false. Only after
    // both does the loading message show and a request go out.
    if (!result.a()) {
      ((com.unionpay.mobile.android.nocard.views.b) view).a(result.b);
    } else if ((com.unionpay.mobile.android.nocard.views.g.b(view) != null) && !com.unionpay.mobile.android.nocard.views.g.b(view).e()) {
      ((com.unionpay.mobile.android.nocard.views.b) view).a(com.unionpay.mobile.android.nocard.views.g.b(view).b());
    } else {
      ((com.unionpay.mobile.android.nocard.views.b) view).a0.a(PayConstants.strings.loadingMessage);
      if (com.unionpay.mobile.android.nocard.views.g.c(view)) {
        com.unionpay.mobile.android.nocard.views.g.d(view);
        com.unionpay.mobile.android.nocard.views.g.a(view, 104);
      } else {
        // The action comes from the "action" key of W.H0 and is sent with result.b. Code 102 is
        // then passed to g.a, versus 104 in the other branch.
        String action = JsonUtil.getString(((com.unionpay.mobile.android.nocard.views.b) view).W.H0, "action");
        ((com.unionpay.mobile.android.nocard.views.b) view).d0.b(action, result.b);
        com.unionpay.mobile.android.nocard.views.g.a(view, 102);
      }
    }

  }
}
