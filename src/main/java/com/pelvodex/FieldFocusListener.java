package com.pelvodex;

import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.widgets.t;

/**
 * @ClassName: FieldFocusListener
 * @Description: 控件焦点变化监听器
 */

public final class FieldFocusListener implements android.view.View.OnFocusChangeListener {

	public final t target;

	public FieldFocusListener(t input) {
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
			// The attached view is shown on focus and hidden on blur only when t.b(target) is
			// true. GONE also removes it from layout.
			if (t.b(target)) {
				if (null != t.a(target))
					t.a(target).setVisibility(View.VISIBLE);
			}
		} else {
			if (t.b(target)) {
				if (null != t.a(target))
					t.a(target).setVisibility(View.GONE);
			}
		}

		// 通知焦点变化
		if (null != t.d(target)) {
			t.d(target).a(hasFocus);
		}

		// 通知焦点变化
		if (null != t.e(target)) {
			t.e(target).a(hasFocus);
		}

		// t.g() runs before the redraw. The cast below requires target to be a LinearLayout.
		t.g();
		// 刷新视图
		((LinearLayout) target).invalidate();
	}
}
