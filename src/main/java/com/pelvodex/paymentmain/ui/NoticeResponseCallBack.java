/*
 * Parses the reply to the gamenotice request sent by getAnnouncement. On status 1 it stores the
 * notice text on the controller and puts in a default greeting when the text is empty. When a
 * notice URL is present, it posts a NoticeDialogTask on a main-looper Handler to show the dialog.
 * Transport failures and malformed replies are only logged.
 */
package com.pelvodex.paymentmain.ui;

import android.os.Handler;

import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentLog;

import org.json.JSONObject;

/**
 * 公告信息获取的callBack
 */
class NoticeResponseCallBack implements ResponseCallBack {

    final PaymentUsercenterContro contro;

    public NoticeResponseCallBack(PaymentUsercenterContro contro) {
        
        this.contro = contro;
    }

    @Override
    public void onSuccess(Object mObj) {
        try {
            String result = (String) mObj;
            // A null, empty or whitespace-only reply is dropped without logging anything.
            if ((result != null) && (result.trim().length() > 0)) {
                PaymentLog.getInstance().d("get notice result:" + result);
                JSONObject send = new JSONObject(result);
                String ret = send.getString("status");
                if (ret != null && ret.equals("1")) {
                    contro.notice_content = send.getString("notice_content");
                    // Android's getString turns a JSON null into the text null, so that string
                    // also counts as empty.
                    if (contro.notice_content == null || contro.notice_content.equals("null") || contro.notice_content.equals("")) {
                        contro.notice_content = "游戏有礼包领取哦~";
                    }
                    // If notice_url is missing, this throws and the catch below takes over, but
                    // notice_content has already been stored.
                    String notice_url = send.getString("notice_url");
                    // A blank URL means no dialog is shown, even though the notice text was saved.
                    if (notice_url != null && notice_url.trim().length() > 0) {

                        // 运行在主线程的handler
                        new Handler(PaymentUsercenterContro.context.getMainLooper())
                                .post(new NoticeDialogTask(this,notice_url));
                    }

                }
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentUserContro", e);
        }
    }

    @Override
    public void onFail(Object mObj) {
        if (mObj != null) {
            PaymentLog.getInstance().d("get notice result:" + mObj.toString());
        }

    }
}
