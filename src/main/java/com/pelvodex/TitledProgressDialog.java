/*
 * Progress dialog that the back key and outside touches cannot dismiss; setTitle discards its
 * argument, while setMessage and setView pass through unchanged.
 */
package com.pelvodex;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class TitledProgressDialog extends ProgressDialog {
  public TitledProgressDialog(Context context) {
    super(context);
    super.setCancelable(false);
    super.setCanceledOnTouchOutside(false);
  }

  @Override
  public void setTitle(CharSequence title) {
    // 标题固定为“提示”
    super.setTitle("提示");
  }

  @Override
  public void setMessage(CharSequence message) {
    super.setMessage(message);
  }

  @Override
  public void setView(View view) {
    super.setView(view);
  }
}
