package com.pelvodex;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.nocard.views.ak;
import com.unionpay.mobile.android.nocard.views.NoCardBaseView;

/**
 * 点击时隐藏软键盘
 */
public final class HideKeyboardClickListener implements View.OnClickListener {
	public final ak target;

	public HideKeyboardClickListener(ak view) {
		target = view;
	}

	@Override
	public final void onClick(View view) {
		// The target must also be a NoCardBaseView and a RelativeLayout, or the casts throw; the keyboard hides
		// before the last call.
		ak.a(target).commit();
		((InputMethodManager) target.context
				.getSystemService("input_method")).hideSoftInputFromWindow(
				((RelativeLayout) target).getWindowToken(), 0);
		target.showDialog(ak.b(target).getTitle(), ak.b(target).getContent());
	}
}
