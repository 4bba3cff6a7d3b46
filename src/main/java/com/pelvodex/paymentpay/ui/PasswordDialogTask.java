/*
 * Builds and shows the pay-password dialog for a MayiCoinLayout, as a Runnable posted to the main
 * looper. The new dialog is stored in the layout's dialog field. Its confirm button goes to
 * ConfirmClickListener and its cancellation to CancelListener, and both reach the layout through
 * outerLayout.
 */
package com.pelvodex.paymentpay.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelvodex.DialogFactory2;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentuserinfo.ui.EditTextWithDel;

/**
 * 输入支付密码Runnable
 *
 */
public class PasswordDialogTask implements Runnable{
	
	public final MayiCoinLayout outerLayout;

	public PasswordDialogTask(MayiCoinLayout outerLayout){
		this.outerLayout = outerLayout;
	}
	@Override
	public void run() {
		MyDialogContentView content = new MyDialogContentView(outerLayout.context);
		content.setTitle(ResourceUtil2.getStringId("pay_title"));
		LinearLayout dialogContentLayout = (LinearLayout)LayoutInflater.from(outerLayout.context)
				.inflate(ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"), null);
		// The shared content layout's input field is made visible for password entry.
		EditTextWithDel aplipayPasswordInput = (EditTextWithDel)dialogContentLayout.findViewById(ResourceUtil2.getViewId("et_paycenter_dialog"));
		aplipayPasswordInput.setVisibility(View.VISIBLE);
		content.addView(dialogContentLayout);
		// Any dialog still showing is dismissed before the field is replaced, so only one dialog
		// is on screen at a time.
		if(outerLayout.dialog != null && outerLayout.dialog.isShowing()){
			outerLayout.dialog.dismiss();
		}
		outerLayout.dialog = DialogFactory2.createDialog(outerLayout.context, content);
		content.setButton_2("确定", new ConfirmClickListener(this,aplipayPasswordInput));

		outerLayout.dialog.setOnCancelListener(new CancelListener(this));
		
		// The dialog is 80% of the screen width; a 1080 px screen gives 864 px.
		int width = (int) (PaymentScreenUtil.getScreenWidth(outerLayout.context) * 0.8);
		
		Window window = outerLayout.dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.y = 0;
		lp.width = width;
		window.setAttributes(lp);
		// Touching outside does not cancel, so only an explicit cancel such as the back key
		// reaches CancelListener.
		outerLayout.dialog.setCanceledOnTouchOutside(false);
		outerLayout.dialog.show();
	}
}
