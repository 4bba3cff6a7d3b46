/*
 * Its aboutUs field is read by the ChannelInfoTask constructor to get the context the task builds
 * its toast with.
 */
package com.pelvodex.paymentuserinfo;

import android.view.View;

import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;

/**
 * Long press on the logo text hands ChannelInfoTask to PaymentThreadPoolManager.
 */
public class LogoLongClickListener implements View.OnLongClickListener {


    public final PaymentCenterAboutUs aboutUs;

    public LogoLongClickListener(PaymentCenterAboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }

    @Override
    public boolean onLongClick(View arg0) {
        PaymentThreadPoolManager.getInstance().addTask(new ChannelInfoTask(this));
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
