package com.pelvodex;

import android.text.Editable;
import android.text.TextWatcher;

import com.unionpay.mobile.android.widgets.ae;
import com.unionpay.mobile.android.widgets.BaseFieldWidget;

/**
* formats card number, add a space for every 4 digits
*/
public final class CardNumberFormatWatcher implements TextWatcher {
  public boolean enabled;
  public final ae view;

  public boolean pendingSpaceDelete;
  public int cursorPosition;

  public CardNumberFormatWatcher(ae view) {
    this.view = view;
    enabled = true;
    pendingSpaceDelete = false;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (!enabled) {
      return;
    }

    CharSequence text = s;
    if (pendingSpaceDelete) {
      // when deleting a space between digits, we can't delete the space,
      // have to delete the digit behind the space
      // otherwise, when deleting forward, the format will be messed up
      text = s.subSequence(0, (start - 1));
      if (start < s.length()) {
        text = text.toString() + s.subSequence(start, s.length());
      }
      start -= 1;
      pendingSpaceDelete = false;
    }

    // enabled is cleared while the text is written back, so any text change caused by that write
    // returns early instead of reformatting again.
    enabled = false;
    String text2 = formatCardNumber(text, (start + count));
    ((BaseFieldWidget) view).editor.setText(text2);
    ((BaseFieldWidget) view).editor.setSelection((cursorPosition > 23) ? 23 : cursorPosition);
    enabled = true;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Deleting one space is only recorded here. onTextChanged then also removes the digit before
    // it.
    if (count == 1 && after == 0 && s.charAt(start) == ' ') {
      pendingSpaceDelete = true;
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  public final String formatCardNumber(CharSequence input, int cursorIndex) {
    int count = 0;
    final int inputLen = input.length();
    StringBuffer formatedOutput = new StringBuffer();
    for (int i = 0; i < inputLen; i++) {
      char c = input.charAt(i);
      if (c != ' ') {
        ++count;
        // A space goes before the 5th, 9th, 13th... digit, so "12345678" becomes "1234 5678".
        if ((i != 0) && ((count & 0x3) == 1)) { // add a space for every 4 digits
          formatedOutput.append(' ');
        }
      }
      // The cursor is taken before this char is appended, so removed spaces shift it left.
      if (i == cursorIndex) {
        cursorPosition = formatedOutput.length();
      }
      if (c != ' ') {
        formatedOutput.append(c);
      }
    }

    // A cursor at the very end is never reached inside the loop.
    if (cursorIndex == inputLen) {
      cursorPosition = formatedOutput.length();
    }

    return formatedOutput.toString();
  }
}
