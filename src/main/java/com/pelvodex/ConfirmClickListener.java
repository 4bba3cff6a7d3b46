package com.pelvodex;

import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.nocard.views.NoCardConfirmView;
import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
  public final NoCardConfirmView view;

  public ConfirmClickListener(NoCardConfirmView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    // When isBusy() is true, the click does nothing.
    if (view.isBusy()) {
      return;
    }

    NoCardConfirmView.getFormView(view).commit();

    InputView.InputResult result = NoCardConfirmView.getFormView(view).getResult();
    // Checked in order: a failed result, then a present getAgreement(view) whose isChecked() is false. Only after
    // both does the loading message show and a request go out.
    if (!result.isValid()) {
      view.showError(result.message);
    } else if ((NoCardConfirmView.getAgreement(view) != null) && !NoCardConfirmView.getAgreement(view).isChecked()) {
      view.showError(NoCardConfirmView.getAgreement(view).getError());
    } else {
      view.loadingView.show(PayConstants.strings.waitMsg);
      if (NoCardConfirmView.usesSubmit(view)) {
        NoCardConfirmView.submit(view);
        NoCardConfirmView.setStage(view, 104);
      } else {
        // The action comes from the "action" key of cardData.actionInfo and is sent with result.message. Code 102 is
        // then passed to setStage, versus 104 in the other branch.
        String action = JsonUtil.getString(view.cardData.actionInfo, "action");
        view.engine.sendAction(action, result.message);
        NoCardConfirmView.setStage(view, 102);
      }
    }

  }
}
