package com.pelvodex;

import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.nocard.views.NoCardConfirmView;
import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
  public final NoCardConfirmView view;

  public ConfirmClickListener(NoCardConfirmView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    // When isBusy() is true, the click does nothing.
    if (((NoCardBaseView) view).isBusy()) {
      return;
    }

    NoCardConfirmView.getFormView(view).commit();

    InputView.InputResult result = NoCardConfirmView.getFormView(view).getResult();
    // Checked in order: a failed result, then a present getAgreement(view) whose isChecked() is false. Only after
    // both does the loading message show and a request go out.
    if (!result.isValid()) {
      ((NoCardBaseView) view).showError(result.message);
    } else if ((NoCardConfirmView.getAgreement(view) != null) && !NoCardConfirmView.getAgreement(view).isChecked()) {
      ((NoCardBaseView) view).showError(NoCardConfirmView.getAgreement(view).getError());
    } else {
      ((NoCardBaseView) view).loadingView.show(PayConstants.strings.waitMsg);
      if (NoCardConfirmView.usesSubmit(view)) {
        NoCardConfirmView.submit(view);
        NoCardConfirmView.setStage(view, 104);
      } else {
        // The action comes from the "action" key of cardData.actionInfo and is sent with result.message. Code 102 is
        // then passed to setStage, versus 104 in the other branch.
        String action = JsonUtil.getString(((NoCardBaseView) view).cardData.actionInfo, "action");
        ((NoCardBaseView) view).engine.b(action, result.message);
        NoCardConfirmView.setStage(view, 102);
      }
    }

  }
}
