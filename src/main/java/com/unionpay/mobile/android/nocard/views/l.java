package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.BackClickListener;
import com.pelvodex.PayConstants;
import com.pelvodex.SeServiceConnector;

/**
 * Page that waits for the secure element service before a saved card pays (page 15): once it is
 * connected, has failed or timed out, a() goes on to the card page with the keypad.
 */
public final class l extends NoCardBaseView {
    public boolean waiting = true;

    public l(Context context) {
        super(context);
        super.pageId = 15;
        buildLayout();
        new SeServiceConnector(context, this);
    }

    @Override
    public void buildContent() {
        LinearLayout column = addColumn();
        TextView text = new TextView(context);
        text.setText(PayConstants.strings.waitMsg);
        column.addView(text);
        TextView back = new TextView(context);
        back.setText(PayConstants.strings.backLabel);
        back.setOnClickListener(new BackClickListener(this));
        column.addView(back);
    }

    /** The service is ready, failed or timed out: go on. */
    public final void proceed() {
        if (waiting) {
            waiting = false;
            post(new Runnable() {
                @Override
                public void run() {
                    goToPage(10);
                }
            });
        }
    }

    /** Leaving: stop waiting. */
    public final void stopWaiting() {
        waiting = false;
    }
}
