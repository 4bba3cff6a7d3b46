/*
 * Handles a click on a view whose tag holds a JSONObject. A non-empty errMsg in that object is
 * shown through the host and ends the click; otherwise the item's action and value are passed with
 * the host to the static o.a.
 */
package com.pelvodex;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.nocard.views.o;

import org.json.JSONObject;

public final class ActionClickListener3 implements View.OnClickListener {

    public final o host;

    public ActionClickListener3(o host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a JSONObject; any other tag makes this cast throw ClassCastException.
        JSONObject item = (JSONObject) v.getTag();
        String msg = JsonUtil.getString(item, "errMsg");
        if (msg != null && !TextUtils.isEmpty(msg)) {
            this.host.showError(msg);
            return;
        }

        String action = JsonUtil.getString(item, "action");
        String value = JsonUtil.getString(item, "value");
        o.a(this.host, action, value);
    }
}
