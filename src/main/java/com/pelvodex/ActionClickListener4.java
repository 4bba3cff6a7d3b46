/*
 * Handles a click on a view whose tag is a JSON action object. A non-empty errMsg is shown through
 * the page's showError and ends the click; otherwise the action and value strings go to as.a
 * together with the page.
 */
package com.pelvodex;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.nocard.views.as;

import org.json.JSONObject;

public final class ActionClickListener4 implements View.OnClickListener {
    public final as page;

    public ActionClickListener4(as v) {
        this.page = v;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a JSONObject set on the clicked view beforehand; any other tag type
        // throws ClassCastException here.
        JSONObject action = (JSONObject) v.getTag();
        String errMsg = JsonUtil.getString(action, "errMsg");
        if(errMsg != null && !TextUtils.isEmpty(errMsg)) {
            this.page.showError(errMsg);
            return;
        }

        String keyword = JsonUtil.getString(action, "action");
        String value = JsonUtil.getString(action, "value");
        as.a(this.page, keyword, value);
    }
}
