/*
 * Progress dialog that the user cannot dismiss by the back key or by touching outside it, and
 * whose title is always the fixed prompt text.
 */
package com.pelvodex;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		super.setCancelable(false);
		super.setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Any title passed in is ignored; the title shown is always "提示".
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
