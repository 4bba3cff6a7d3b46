package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.pelvodex.CancelClickListener;
import com.pelvodex.PayConstants;
import com.pelvodex.PaymentMessageHandler;

import org.json.JSONObject;

/**
 * Result / processing page (page 14): asks the server for the order's result and waits, then
 * shows the state's status; the answer of the server goes
 * through PaymentMessageHandler (redirect to page 13, or the sign step). Returning to the
 * merchant ends the flow with the status; cancel ends it as "cancel".
 */
public final class ao extends NoCardBaseView {
    public Handler handler = new Handler(Looper.getMainLooper(), new PaymentMessageHandler(this));
    public TextView statusView;

    public ao(Context context) {
        super(context);
        super.pageId = 14;
        buildLayout();
        send("result", "");
    }

    @Override
    public void addTitleItem() {
        addTitle(PayConstants.strings.alertMsg);
    }

    @Override
    public void buildContent() {
        LinearLayout column = addColumn();
        statusView = new TextView(context);
        statusView.setText(PayConstants.strings.waitMsg);
        column.addView(statusView);
        addButton(column, PayConstants.strings.returnMerchantLabel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
            }
        });
        addButton(column, PayConstants.strings.cancelMsg, new CancelClickListener(this));
    }

    @Override
    public void onResponse(JSONObject json) {
        cardData.redirectMsg = json.optString("redirect", null);
        cardData.needSign = json.optBoolean("need_sign", false);
        cardData.state.status = json.optString("status", cardData.state.status);
        statusView.setText(cardData.state.status);
        handler.sendEmptyMessage(0);
    }

    /** The sign step. */
    public static void a(ao page) {
        page.send("sign", "");
    }
}
