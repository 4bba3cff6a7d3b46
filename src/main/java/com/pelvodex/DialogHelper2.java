package com.pelvodex;

import android.app.Activity;

/** Holds the one loading dialog of the mo9 web page. */
public class DialogHelper2 {
	public static LoadingDialog dialog;

	public static void initProgress(Activity activity, String message) {
		dialog = new LoadingDialog(activity);
		dialog.setMessage(message);
	}

	public static void showProgress() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public static void dismissLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void hideLoading() {
		dismissLoading();
	}
}
