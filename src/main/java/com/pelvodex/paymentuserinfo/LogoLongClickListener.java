package com.pelvodex.paymentuserinfo;

import android.view.View;

import com.pelvodex.TaskExecutor;

/**
 * Long press on the logo text hands ChannelInfoTask to TaskExecutor.
 */
public class LogoLongClickListener implements View.OnLongClickListener {


    public final PaymentCenterAboutUs aboutUs;

    public LogoLongClickListener(PaymentCenterAboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }

    @Override
    public boolean onLongClick(View arg0) {
        TaskExecutor.getInstance().execute(new ChannelInfoTask(this));
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
