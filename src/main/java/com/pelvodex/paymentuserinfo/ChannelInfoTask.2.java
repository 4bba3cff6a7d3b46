package com.pelvodex.paymentuserinfo;

import com.pelvodex.ToastUtil;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;

/**
 * 拼接版本号和渠道信息并提示
 */
public class ChannelInfoTask implements Runnable{
    public final ChannelInfoLongClickListener listener;

    public ChannelInfoTask(ChannelInfoLongClickListener longClickListener) {
        this.listener = longClickListener;
    }


    @Override
    public void run() {
        //获取渠道号
        String channel = PaymentDevice.getChanelFromXml(PaymentCenterLogin.getContext(this.listener.login));
        String adChannel = PaymentDevice.getAdChannel(PaymentCenterLogin.getContext(this.listener.login));
        String marketChannel = PaymentDevice.getMarketChannel(PaymentCenterLogin.getContext(this.listener.login));
        String sdkVersionName = PaymentConstants.SDK_VERSIONNAME;
        String sdkVersionCode = PaymentConstants.SDK_VERSIONCODE;
        String showText = "版本:" + sdkVersionName + "-" + sdkVersionCode;
        if (channel != null && !channel.equals("")) {
            showText = showText  + ",channel:" + channel;
        }
        if (marketChannel != null && !marketChannel.equals("")) {
            showText = showText  + ",my:" + marketChannel;
        }
        if (adChannel != null && !adChannel.equals("")) {
            showText = showText  + ",ad:" + adChannel;
        }
        ToastUtil.showToast(this.listener.login,showText);
    }
}
