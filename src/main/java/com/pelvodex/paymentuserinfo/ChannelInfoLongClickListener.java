package com.pelvodex.paymentuserinfo;

import android.view.View;

import com.pelvodex.TaskExecutor;

public class ChannelInfoLongClickListener implements View.OnLongClickListener {

    public final PaymentCenterLogin login;

    public ChannelInfoLongClickListener(PaymentCenterLogin login) {
        this.login = login;
    }
    @Override
    public boolean onLongClick(View v) {
        ChannelInfoTask channelInfoTask = new ChannelInfoTask(this);
        TaskExecutor.getInstance().execute(channelInfoTask);
        return false;
    }
}
