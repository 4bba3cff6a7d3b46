package com.brinetec.android.plugin.loading;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.brinetec.android.plugin.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {

    public static final int MSG_SMS_CODE = 1010;

    private Context context;
    private Handler handler;
    private String senderFilter;
    private String codeRegex;


    public SmsObserver(Context context, Handler handler, String senderFilter, String codeRegex) {
        super(handler);
        this.context = context;
        this.handler = handler;
        this.senderFilter = senderFilter;
        this.codeRegex = codeRegex;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }
        // Read the newest inbox message and pass the first regex group to the handler
        Uri inbox = Uri.parse("content://sms/inbox");
        Cursor c = context.getContentResolver().query(inbox, null, null, null, "date desc");
        if (c != null) {
            if (c.moveToFirst()) {
                String sender = c.getString(c.getColumnIndex("address"));
                String smsbody = c.getString(c.getColumnIndex("body"));
                if (StringUtil.isEmpty(codeRegex) || StringUtil.isEmpty(senderFilter) || !senderFilter.contains(sender)) {
                    c.close();
                    return;
                }
                Matcher matcher = Pattern.compile(codeRegex).matcher(smsbody);
                if (matcher.find()) {
                    String code = matcher.group(1);
                    Message message = Message.obtain();
                    message.what = MSG_SMS_CODE;
                    message.obj = code;
                    handler.sendMessage(message);
                }

            }
            c.close();
        }
    }
}
