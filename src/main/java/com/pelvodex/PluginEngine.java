/*
 * Payment engine that sends one message round trip. convert encrypts the message, attaches it and
 * the session id to the engine's request, and runs it through NetworkRequest. On success it
 * returns the decrypted reply; on failure it posts message 2 to the engine's handler and returns
 * null.
 */
package com.pelvodex;

import android.content.Context;
import android.os.Message;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;

import java.util.HashMap;

public final class PluginEngine extends UPPayEngine implements StringConverter {

    public PluginEngine(Context mContext) {
        super(mContext);
    }

    @Override
    public final String convert(String msg) {
        Logger.error("uppay", "post message = " + msg);
        // The plain text is logged before encryption, and only the encrypted form is set on the
        // request.
        msg = encrypt(msg);

        getRequest().setData(msg);
        HashMap<String, String> params = new HashMap<String, String>(1);
        // The session id goes in a one-entry extras map keyed "sid".
        params.put("sid", getSessionId());
        getRequest().setExtras(params);

        // 发送请求，返回值为0表示成功
        NetworkRequest request = new NetworkRequest(getRequest());
        int ret = request.execute();
        String resp = request.getResponse();

        Message msgt;
        if (ret == 0) {
            String clearMsg = decrypt(resp);
            Logger.debug("uppay", "[ response msg ] " + clearMsg);
            return clearMsg;
        } else {
            // 请求失败时发送消息，arg1为错误码
            msgt = getHandler().obtainMessage(2);
            // arg1 carries NetworkRequest's nonzero code so the handler can tell failures apart.
            msgt.arg1 = ret;
            getHandler().sendMessage(msgt);
        }

        // Callers must treat null as failure; the error has already been sent to the handler.
        return null;
    }
}
