/*
 * Single shared entry point that checks the network and the product arguments before passing a
 * purchase to MMYInstance. Without a network it shows a toast and returns, a non-wifi network only
 * shows a warning, and an empty argument throws; otherwise it clears the user-center pay flag and
 * forwards the call.
 */
package com.pelvodex.paymentmain.ui;

import android.content.Context;
import android.widget.Toast;

import com.pelvodex.NetworkUtil;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;

/**
 * 功能描述：充值流程控制类
 *
 * <p>功能说明：调用支付方案类转发
 *
 */
public class PaymentPayContro {

    public static PaymentPayContro instance;

    /**
     * Lazy singleton without locking, so the first concurrent calls could each build an instance.
     */
    public static PaymentPayContro getInstance() {
        if (instance == null) {
            instance = new PaymentPayContro();
        }
        return instance;
    }

    /**
     * 发起支付
     *
     * @param context      上下文参数
     * @param productName  商品名称，不能为空
     * @param productPrice 商品价格，不能为空
     * @param productDesc  商品描述，不能为空
     */
    public synchronized void pay(Context context, String productName, String productPrice, String productDesc) {
        PaymentLog.getInstance().d("准备支付");
        // Returns quietly after the toast, with no exception and no callback.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "当前网络不可用，请设置网络。", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtil.isWifi(context)) {
            Toast.makeText(context, "您当前使用的不是wifi网络，建议使用wifi网络。", Toast.LENGTH_SHORT).show();
        }
        // Checked in the order description, price, name; the first null or whitespace-only value
        // throws, e.g. "  " counts as empty.
        if (productDesc == null || productDesc.trim().length() <= 0) {
            throw new IllegalArgumentException("productDesc can not be null");
        } else if (productPrice == null || productPrice.trim().length() <= 0) {
            throw new IllegalArgumentException("productPrice can not be null");
        } else if (productName == null || productName.trim().length() <= 0) {
            throw new IllegalArgumentException("productName can not be null");
        }

        PaymentConstants.MMY_IS_UCENTER_PAY = false;
        MMYInstance.getMMYInstance().pay(context, productName, productPrice, productDesc);
    }

}
