/*
 * Restores the coin payment screen when the password dialog is cancelled: the progress dialog is
 * hidden and the pay button's click handling is re-attached.
 */
package com.pelvodex.paymentpay.ui;

import android.content.DialogInterface;

/**
 * 密码对话框取消按钮点击事件监听器
 *
 */
public class CancelListener implements DialogInterface.OnCancelListener{
	
	public final PasswordDialogTask task;

	public CancelListener(PasswordDialogTask task){
		this.task = task;
	}

	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.outerLayout.dismissProgressDialog();
		task.outerLayout.payButton.setOnClickListener(task.outerLayout.clickListener);
	}
}
