/*
 * Counts down timeTtl seconds. About once a second it sends message 0 with the remaining seconds
 * in arg1, and it sends message 1 once time runs out or the sleep is interrupted.
 */
package com.pelvodex;

import android.os.Message;

import com.unionpay.mobile.android.widgets.ao;

/**
 * 倒计时线程, 每秒发送一次剩余秒数
 */
public final class CountdownThread extends Thread {


	public final int timeTtl;
	public final ao myView;

	public CountdownThread(ao kuaijielingpayTimerButton, int duration) {
		this.myView = kuaijielingpayTimerButton;
		this.timeTtl = duration;
	}

	@Override
	public final void run() {
		long endtime = System.currentTimeMillis() + this.timeTtl * 1000 ;
		long localendtime;
		int time;
		// With timeTtl 60, the first pass gives (60000 + 60) / 1000 = 60 and the next about 59.
		// The loop ends once fewer than 940 ms remain.
		while ((localendtime = System.currentTimeMillis()) <= endtime
				&& (time = (int) ((endtime - localendtime + timeTtl) / 1000)) > 0) {

			Message msg = Message.obtain();
			msg.what = 0;
			msg.arg1 = time;
			ao.b(myView).sendMessage(msg);

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

				ao.b(myView).sendEmptyMessage(1);
				return;
			}
		}
		ao.b(myView).sendEmptyMessage(1);
	}
}
