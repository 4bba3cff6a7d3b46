/*
 * After each global layout, compares the widget's view height with its root view's height and
 * calls onSystemKeyboardHidden on the widget when the gap is small.
 */
package com.pelvodex;

import android.view.ViewTreeObserver;

import com.unionpay.mobile.android.widgets.UPWidget;

public final class KeyboardLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	public final UPWidget widget;

	public KeyboardLayoutListener(UPWidget widget) {
		this.widget = widget;
	}



	/**
	 * 根视图与控件的高度差未超过阈值时回调控件的 v().
	 * 
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public final void onGlobalLayout() {
		Logger.debug("uppay", "onGlobalLayout() +++");

		// A root of 1920 and a view of 1800 give 120, and the widget is told only if 120 does not
		// exceed UPWidget.keyboardThreshold().
		int heightDiff = UPWidget.heightView(this.widget).getRootView().getHeight()
				- UPWidget.heightView(this.widget).getHeight();
		if ((heightDiff <= UPWidget.keyboardThreshold())
				&& (heightDiff <= UPWidget.keyboardThreshold()))
			this.widget.onSystemKeyboardHidden();

		Logger.debug("uppay", "onGlobalLayout() ---");
	}
}
