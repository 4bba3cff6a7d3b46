package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ActionClickListener;
import com.pelvodex.ActionClickListener2;
import com.pelvodex.PayConstants;

/**
 * Prompt page (page 17): the last server message with a link that shows it again in a dialog
 * and a button that closes the prompt and ends the flow.
 */
public final class af extends NoCardBaseView {
    public af(Context context) {
        super(context);
        super.pageId = 17;
        buildLayout();
    }

    @Override
    public void buildContent() {
        LinearLayout column = addColumn();
        TextView message = new TextView(context);
        message.setText(cardData.lastMessage);
        message.setOnClickListener(new ActionClickListener2(this, cardData.lastMessage));
        column.addView(message);
        addButton(column, PayConstants.strings.returnMerchantLabel, new ActionClickListener(this, true));
    }
}
