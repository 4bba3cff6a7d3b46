package com.pelvodex;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.unionpay.mobile.android.widgets.ClearableInput;

/**
* shows the input's companion view only while enabled and the input is focused
*/
public final class VisibilityTextWatcher implements TextWatcher {
  public final ClearableInput view;

  public VisibilityTextWatcher(ClearableInput view) {
    this.view = view;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (ClearableInput.getClearButton(view) == null) {
      return;
    }

    // Visibility is recomputed only when the text changes. A null getClearButton(view) means there is no
    // companion view, so nothing is done.
    if (ClearableInput.shouldShowClear(view) && ClearableInput.getEditText(view).isFocused()) {
      ClearableInput.getClearButton(view).setVisibility(View.VISIBLE);
    } else {
      ClearableInput.getClearButton(view).setVisibility(View.GONE);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }
}
