/*
 * Builds a toast text from the SDK version name and code plus whichever channel values the device
 * reports, then shows it. Either constructor captures the context of the screen whose long-click
 * listener created the task, and run later reads every value through that context.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;

import com.pelvodex.ToastUtil;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;

public class ChannelInfoTask implements Runnable {

    public final Context ctx;

    /**
     * Takes the context from the about-us screen held by the listener; it is null if that screen's
     * onCreate has not yet assigned it.
     */
    public ChannelInfoTask(LogoLongClickListener listener) {
        this.ctx = PaymentCenterAboutUs.getContext(listener.aboutUs);
    }

    public ChannelInfoTask(ChannelInfoLongClickListener longClickListener) {
        this.ctx = PaymentCenterLogin.getContext(longClickListener.login);
    }

    @Override
    public void run() {
        String chanelFromXML = PaymentDevice.getChanelFromXml(ctx);
        String adChannel = PaymentDevice.getAdChannel(ctx);
        String myChannel = PaymentDevice.getMarketChannel(ctx);
        String sdkVersionName = PaymentConstants.SDK_VERSIONNAME;
        String sdkVersionCode = PaymentConstants.SDK_VERSIONCODE;

        String info = "版本:" + sdkVersionName + "-" + sdkVersionCode;
        // Each channel part is appended only when non-null and non-empty, in the order channel,
        // my, ad; e.g. version 1.0, code 5 and only an ad value of 7 give 版本:1.0-5,ad:7.
        if (chanelFromXML != null && !chanelFromXML.equals("")) {
            info = info + ",channel:" + chanelFromXML;
        }
        if (myChannel != null && !myChannel.equals("")) {
            info = info + ",my:" + myChannel;
        }
        if (adChannel != null && !adChannel.equals("")) {
            info = info + ",ad:" + adChannel;
        }
        ToastUtil.showToast(ctx, info);
    }


}
