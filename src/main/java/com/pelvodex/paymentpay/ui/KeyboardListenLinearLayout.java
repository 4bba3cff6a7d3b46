/*
 * Detects the soft keyboard showing and hiding from changes in the layout's bottom edge, and
 * reports them to a listener as -1 on the first layout, -3 when shown and -2 when hidden.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardListenLinearLayout extends LinearLayout {
	/**
	 * 键盘状态监听器
	 */
	public KeyboardStateListener stateListener;
	
	/**
	 * 键盘是否可见, 初始不可见
	 */
	public boolean keyboardVisible = false;
	
	/**
	 * 高度改变采样点
	 */
	public int layoutHeight = 0;
	
	/**
	 * 是否初始化
	 */
	public boolean initialized = false;

	public KeyboardListenLinearLayout(Context c, AttributeSet s) {
		super(c, s);
	}
	
	public KeyboardListenLinearLayout(Context context) {
		super(context);			
	}

	/**
	 * 设置键盘监听器
	 */
	public void setOnKeyboardStateChangedListener(KeyboardStateListener listener) {
		stateListener = listener;
	}
	
	/**
	 * 放置layout的时候, 监听键盘的出现与消失
	 * 高度变化小于50时视为正常波动, 重置采样点
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		/**
		 * 初始化
		 */
		if (!initialized) {
			initialized = true;
			layoutHeight = b;
			if (stateListener != null)
				stateListener.onStateChanged(-1);
		} else {
			// layoutHeight keeps the largest bottom seen. A drop of 50 or more keeps that peak and
			// a smaller drop resets it: with a peak of 1200, b 700 keeps 1200 (shown), while b
			// 1180 resets it to 1180.
			layoutHeight = layoutHeight < b ? b : layoutHeight;
			if (layoutHeight - b < 50)  {
				layoutHeight = b;
			}
		}
		
		/**
		 * 键盘出现
		 */
		if (initialized && (layoutHeight > b)) {
			keyboardVisible = true;
			if (stateListener != null)
				stateListener.onStateChanged(-3);
		}
		
		/**
		 * 键盘消失
		 */
		if (initialized && keyboardVisible && (layoutHeight == b)) {
			keyboardVisible = false;
			if (stateListener != null)
				stateListener.onStateChanged(-2);
		}
	}

	public interface KeyboardStateListener {
		/**
		 * 状态改变
		 */
		void onStateChanged(final int state);
	}
}
