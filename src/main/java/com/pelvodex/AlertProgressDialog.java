/*
 * A progress dialog that cannot be dismissed by the back key or by a touch outside it, and whose
 * title is always the fixed text "提示" whatever is passed to setTitle.
 */
package com.pelvodex;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class AlertProgressDialog extends ProgressDialog {

	public AlertProgressDialog(Context context) {
		super(context);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence message) {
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
