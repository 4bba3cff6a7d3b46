/*
 * Handles the password dialog's confirm button. It copies the typed text into the owning layout's
 * payPassword, then either sends message code 1, which starts payment, or shows a toast when the
 * password is blank or has the wrong length.
 */
package com.pelvodex.paymentpay.ui;

import android.view.View;
import com.pelvodex.paymentuserinfo.ui.EditTextWithDel;
import android.widget.Toast;

/**
 * 密码对话框确定按钮点击事件监听器
 *
 */
public class ConfirmClickListener implements View.OnClickListener {
	
	public final EditTextWithDel aplipayPasswordInput;
	public final PasswordDialogTask task;
	public ConfirmClickListener(PasswordDialogTask task,EditTextWithDel aplipayPasswordInput){
		this.task = task;
		this.aplipayPasswordInput = aplipayPasswordInput;
	}
	
	@Override
	public void onClick(View v) {
		task.outerLayout.payPassword = aplipayPasswordInput.getText().toString();
		// Length is measured on the trimmed text, while payPassword keeps the raw text. For
		// example, " 12345 " trims to 5 characters and is rejected; any length from 6 to 13
		// inclusive is accepted.
		int length = task.outerLayout.payPassword.trim().length();
		if (task.outerLayout.payPassword != null && length > 0) {
			if(length >= 6 && length <= 13){
				task.outerLayout.sendMessage2(1);
			} else{
				Toast.makeText(task.outerLayout.context, "支付密码长度为6至13位", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(task.outerLayout.context, "支付密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

}
