/*
 * Starts a single Alipay payment on a background thread and reports the SDK's result map to a
 * caller-supplied Handler. pay2 sets flag before spawning the worker, and nothing in this class
 * clears it, so each instance runs at most one payment.
 */
package com.pelvodex;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pelvodex.paymentmain.util.PaymentLog;

import java.util.Map;

/**
 * 调用支付宝支付
 */
public class MobileSecurePayer {

	public boolean flag = false;
	
	public Activity activity = null;
    
	
	/**
	 * 在新线程中发起支付宝支付，结果以 myWhat 为消息类型发送给 callback；
	 * 若已发起过支付则直接返回false
	 */
	public boolean pay2(final String strOrderInfo, final Handler callback, final int myWhat, Activity activity)
	{
        if(flag) {
        	return false;
        }
        
        flag = true;
        
        this.activity = activity;
        
        PaymentLog.getInstance().i("MobileSecurePayer-->pay()-->orderInfo:" + strOrderInfo);
        
        new Thread() {
            public void run() {
            	 // The result reaches the caller only through callback, as msg.obj with what set
            	 // to myWhat, because pay2 has already returned true by the time payV2 finishes.
            	 PayTask alipay = new PayTask(MobileSecurePayer.this.activity);
                 
                 Map<String,String> returnData = alipay.payV2(strOrderInfo, true);
                 
                 PaymentLog.getInstance().i("MobileSecurePayer-->pay()-->returnData:" + returnData);
                 
                 Message msg = new Message();
                 msg.what = myWhat;
                 msg.obj = returnData;
                 callback.sendMessage(msg);
            }
        }.start();
        
        return true;
	}
}
