/*
 * Detects the soft keyboard from changes to the layout's bottom edge and reports codes to a
 * listener. It sends -1 after the first layout, -3 while the bottom is 50 px or more above the
 * largest bottom seen, and -2 when it returns to that bottom after a shown state.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardListenLinearLayout extends LinearLayout {
	public int baseHeight;
	public boolean laidOut;
	public boolean keyboardShown;
	public OnKeyboardStateChangedListener listener;

	public KeyboardListenLinearLayout(Context context) {
		super(context);
		laidOut = false;
		keyboardShown = false;
	}

	public KeyboardListenLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		laidOut = false;
		keyboardShown = false;
	}

	public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener l) {
		listener = l;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (!laidOut) {
			laidOut = true;
			// b is the bottom coordinate, not a height; the first layout records it as the
			// baseline.
			baseHeight = b;
			// 键盘还没有显示
			if (listener != null) {
				listener.onKeyboardStateChanged(-1);
			}
		} else {
			// The baseline only grows. A drop of less than 50 px, for example from 1200 to 1170,
			// becomes the new baseline, so small resizes are not counted.
			baseHeight = baseHeight < b ? b : baseHeight;

			if (baseHeight - b < 50) {
				// 高度变化小于50时不视为键盘弹出，重置基准高度
				baseHeight = b;
			}
		}

		// -3 is reported on every layout pass while the bottom stays lowered, not only on the
		// change.
		if (laidOut && baseHeight > b) {
			// 键盘显示
			keyboardShown = true;
			if (listener != null) {
				listener.onKeyboardStateChanged(-3);
			}
		}
		
		// Returning to the baseline after a shown state reports -2 once and clears keyboardShown.
		if (laidOut && keyboardShown && baseHeight == b) {
			// 键盘隐藏
			keyboardShown = false;
			if (listener != null) {
				listener.onKeyboardStateChanged(-2);
			}
		}
	}

	public interface OnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}
}
