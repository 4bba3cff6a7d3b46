package com.pelvodex;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.unionpay.mobile.android.widgets.t;

/**
* shows the input's companion view only while enabled and the input is focused
*/
public final class VisibilityTextWatcher implements TextWatcher {
  public final t view;

  public VisibilityTextWatcher(t view) {
    this.view = view;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (t.a(view) == null) {
      return;
    }

    // Visibility is recomputed only when the text changes. A null a(view) means there is no
    // companion view, so nothing is done.
    if (t.b(view) && t.c(view).isFocused()) {
      t.a(view).setVisibility(View.VISIBLE);
    } else {
      t.a(view).setVisibility(View.GONE);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }
}
