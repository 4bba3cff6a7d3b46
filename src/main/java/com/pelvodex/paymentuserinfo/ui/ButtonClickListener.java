/*
 * Drives a row's download button as a small state machine keyed on its current label. 下载
 * (download) and 继续 (continue) submit the row's DownBean to the shared download service and
 * relabel the button to 暂停 (pause). 暂停 cancels the download and relabels it to 继续, and 安装
 * (install) hands the saved APK to the installer. Each branch also records a matching status
 * number on the row's GameInfoVo. All row state is reached through the DownStartRunnable this
 * listener was built with, whose loader holds the button and game info.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.view.View;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;

import java.io.File;

public class ButtonClickListener implements View.OnClickListener{

	public final DownStartRunnable runnable;
	public ButtonClickListener(DownStartRunnable runnable) {
		this.runnable=runnable;
	}
	@Override
	public void onClick(View v) {
		// Until the download service has been bound into PaymentCenterInstance, clicks do nothing
		// and the label stays as it is.
		if (PaymentCenterInstance.downService != null) {
			// The label text is the only state consulted. Trimming tolerates padding, but any
			// other label, such as the 已安装 text set by the install receiver, falls through with no
			// effect.
			if (PaymentLoader.getButton(runnable.loader).getText().toString().trim()
					.equals("下载")) {
				PaymentCenterInstance.downService.down(PaymentLoader.getGameInfo(runnable.loader).getDownBean());
				PaymentLoader.getButton(runnable.loader).setText("暂停");
				PaymentLoader.getGameInfo(runnable.loader).setDownStatus(1);
			} else if (PaymentLoader.getButton(runnable.loader).getText().toString().trim()
					.equals("暂停")) {
				PaymentCenterInstance.downService
						.cancelDown(PaymentLoader.getGameInfo(runnable.loader).getDownBean());
				PaymentLoader.getButton(runnable.loader).setText("继续");
				PaymentLoader.getButton(runnable.loader).setBackgroundResource(
						ResourceUtil2.getDrawableId("pay_button_selector_download"));
				PaymentLoader.getButton(runnable.loader).setTextColor(
						PaymentLoader.getButton(runnable.loader).getContext().getResources()
								.getColor(ResourceUtil2.getColorId("paycenter_big_black")));
				PaymentLoader.getGameInfo(runnable.loader).setDownStatus(2);
			} else if (PaymentLoader.getButton(runnable.loader).getText().toString().trim()
					.equals("继续")) {
				PaymentCenterInstance.downService
						.down(PaymentLoader.getGameInfo(runnable.loader).getDownBean());
				PaymentLoader.getButton(runnable.loader).setText("暂停");

				PaymentLoader.getButton(runnable.loader).setBackgroundResource(
						ResourceUtil2.getDrawableId("pay_button_selector_download"));
				PaymentLoader.getButton(runnable.loader).setTextColor(
						PaymentLoader.getButton(runnable.loader).getContext().getResources()
								.getColor(ResourceUtil2.getColorId("paycenter_big_black")));
				PaymentLoader.getGameInfo(runnable.loader).setDownStatus(1);
			}else if(PaymentLoader.getButton(runnable.loader).getText().toString().trim().equals("安装")){
				
				// The file is rebuilt from the save path plus the DownBean's save file name, which
				// startDownload composed as title plus the .apk postfix.
				String apkName=PaymentLoader.getGameInfo(runnable.loader).getDownBean().getSaveFileName();
				File file = new File(PaymentLoader.getSavePath(runnable.listener.loader), apkName);
				PaymentLoader.installApk(runnable.listener.loader, file, PaymentLoader.getGameInfo(runnable.loader).getDownBean());
				PaymentLoader.getButton(runnable.loader).setBackgroundResource(
						ResourceUtil2.getDrawableId("pay_button_selector_download"));
				PaymentLoader.getGameInfo(runnable.loader).setDownStatus(3);
				PaymentLoader.getButton(runnable.loader).setTextColor(
						PaymentLoader.getButton(runnable.loader).getContext().getResources()
						.getColor(ResourceUtil2.getColorId("paycenter_big_black")));
			}
		}
	
	}
	
}
