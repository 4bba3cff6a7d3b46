package com.pelvodex;

import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.widgets.ClearableInput;

/**
 * @ClassName: FieldFocusListener
 * @Description: 控件焦点变化监听器
 */

public final class FieldFocusListener implements android.view.View.OnFocusChangeListener {

	public final ClearableInput target;

	public FieldFocusListener(ClearableInput input) {
		target = input;
	}

	/**
	 * 焦点变化事件
	 * @param view 焦点变化对应的控件
	 * @param hasFocus 是否获得焦点
	 */
	
	public final void onFocusChange(View view, final boolean hasFocus) {

		// 根据焦点显示或隐藏附属视图
		if (hasFocus) {
			// The attached view is shown on focus and hidden on blur only when ClearableInput.shouldShowClear(target) is
			// true. GONE also removes it from layout.
			if (ClearableInput.shouldShowClear(target)) {
				if (null != ClearableInput.getClearButton(target))
					ClearableInput.getClearButton(target).setVisibility(View.VISIBLE);
			}
		} else {
			if (ClearableInput.shouldShowClear(target)) {
				if (null != ClearableInput.getClearButton(target))
					ClearableInput.getClearButton(target).setVisibility(View.GONE);
			}
		}

		// 通知焦点变化
		if (null != ClearableInput.getEditCallback(target)) {
			ClearableInput.getEditCallback(target).onFocusChanged(hasFocus);
		}

		// 通知焦点变化
		if (null != ClearableInput.getFocusCallback(target)) {
			ClearableInput.getFocusCallback(target).onFocusChanged(hasFocus);
		}

		// ClearableInput.doNothing() runs before the redraw. The cast below requires target to be a LinearLayout.
		ClearableInput.doNothing();
		// 刷新视图
		((LinearLayout) target).invalidate();
	}
}
