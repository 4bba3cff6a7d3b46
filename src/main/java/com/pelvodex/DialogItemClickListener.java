/*
 * On an item click, passes the clicked row's Integer tag and its position to ai.a with the held
 * dialog, then dismisses the object ai.a(dialog) returns when it is not null.
 */
package com.pelvodex;

import android.view.View;
import android.widget.AdapterView;

import com.unionpay.mobile.android.widgets.ai;

/**
 * 弹出列表的点击监听，点击后关闭弹出框
 */
public final class DialogItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	public final ai dialog;

	public DialogItemClickListener(ai ai) {
		dialog = ai;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// A missing or non-Integer tag throws here.
		int j = ((Integer) view.getTag()).intValue();
		ai.a(dialog, j, i);
		if (ai.a(dialog) != null) {
			ai.a(dialog).dismiss();
		}
	}
}
