/*
 * When it fires, this timer task sends message 3 only if d.b(view) is false. It then cancels and
 * purges the timer from d.c(view), so it runs at most once and drops any other task on that timer.
 */
package com.pelvodex;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
	public final com.unionpay.mobile.android.upviews.d.c holder;

	public TimeoutTask(com.unionpay.mobile.android.upviews.d.c holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		// 超时发送消息
		if (!com.unionpay.mobile.android.upviews.d.b(this.holder.view))
			com.unionpay.mobile.android.upviews.d.a(this.holder.view).sendEmptyMessage(3);
		
		// 取消任务
		com.unionpay.mobile.android.upviews.d.c(this.holder.view).cancel();
		com.unionpay.mobile.android.upviews.d.c(this.holder.view).purge();
	}
}
