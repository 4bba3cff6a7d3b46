/*
 * Run on the main thread when a download starts, this puts the row's button into its in-progress
 * look: label 暂停, pause background, gray text and status 1 on the game info. It then replaces the
 * button's click listener with a ButtonClickListener bound to this runnable, so later taps follow
 * the label-driven pause, resume and install flow.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.graphics.drawable.Drawable;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.down.Downloader;

public class DownStartRunnable implements Runnable{

	public DownStartRunnable(LoaderDownListener listener, PaymentLoader loader, Downloader downloader) {
		this.listener = listener;
		this.loader = loader;
		this.downloader=downloader;
	}

	public final PaymentLoader loader;
	public final LoaderDownListener listener;
	public final Downloader downloader;
	
	@Override
	public void run() {
		PaymentLoader.getButton(loader).setText("暂停");
		Drawable drawable = PaymentLoader.getContext(listener.loader).getResources()
				.getDrawable(ResourceUtil2.getDrawableId("pay_button_selector_download_pause"));
		PaymentLoader.getButton(loader).setBackgroundDrawable(drawable);
		
		PaymentLoader.getButton(loader).setTextColor(
				PaymentLoader.getButton(loader).getContext().getResources()
						.getColor(ResourceUtil2.getColorId("paycenter_gray_1")));
		PaymentLoader.getGameInfo(loader).setDownStatus(1);
		PaymentLoader.getButton(loader).setOnClickListener(null);
		PaymentLoader.getButton(loader).setOnClickListener(new ButtonClickListener(this));
	}
	
}
