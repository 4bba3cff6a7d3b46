package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.JsonUtil;
import com.pelvodex.PayConstants;

import org.json.JSONObject;

/**
 * "I agree" check box with the agreement's link ({"label", "title", "content"}): a page submits
 * only while it is checked; the link shows the agreement.
 */
public final class AgreementBox extends LinearLayout {
    public CheckBox checkBox;
    public TextView link;
    public String title;
    public String content;

    public AgreementBox(Context context, JSONObject json, OnClickListener linkListener) {
        super(context);
        setOrientation(HORIZONTAL);
        this.title = JsonUtil.getString(json, "title");
        this.content = JsonUtil.getString(json, "content");
        checkBox = new CheckBox(context);
        checkBox.setChecked(true);
        addView(checkBox);
        link = new TextView(context);
        link.setText(JsonUtil.getString(json, "label"));
        link.setTextColor(0xFF2F7DE1);
        link.setOnClickListener(linkListener);
        addView(link);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public String getError() {
        return PayConstants.strings.agreeProtocolTip;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
