/*
 * Starts a ChannelInfoTask, built around this listener's login screen, on the shared payment
 * thread pool whenever the bound view is long-pressed. Returning false leaves the long press
 * unconsumed, so the view's own handling still runs.
 */
package com.pelvodex.paymentuserinfo;

import android.view.View;

import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;

public class ChannelInfoLongClickListener implements View.OnLongClickListener {

    public final PaymentCenterLogin login;

    public ChannelInfoLongClickListener(PaymentCenterLogin login) {
        this.login = login;
    }
    @Override
    public boolean onLongClick(View v) {
        ChannelInfoTask channelInfoTask = new ChannelInfoTask(this);
        PaymentThreadPoolManager.getInstance().addTask(channelInfoTask);
        return false;
    }
}
