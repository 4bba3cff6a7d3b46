package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.ai;

/**
 * @ClassName: DismissClickListener
 * @Description: 对话框消失监听器
 */

public final class DismissClickListener implements android.view.View.OnClickListener {
	
	/** 持有对话框的控件 */
	public final ai target;

	/**
	* 对话框消失监听器构造方法
	* @param dialog 持有对话框的控件
	*/

	public DismissClickListener(ai dialog) {
		target = dialog;
	}

	/**
	 * 点击事件
	 * @param view 点击事件对应的控件
	 */

	@Override
	public final void onClick(View view) {
		// The null check means a click while no dialog is held does nothing.
		if (ai.a(target) != null)
			ai.a(target).dismiss();
	}
}
