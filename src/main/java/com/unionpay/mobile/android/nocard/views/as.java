package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.pelvodex.ActionClickListener4;
import com.pelvodex.CloseClickListener;
import com.pelvodex.PayClickListener2;
import com.pelvodex.PayConstants;
import com.pelvodex.SubmitClickListener2;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.upwidget.AgreementBox;

import org.json.JSONObject;

/**
 * Card pay page (page 16): an optional extra form (PayState.uiArray), the card form
 * (PayState.inputFields), the agreement and the pay button; "other methods" leaves to the
 * method page, the back label closes it.
 */
public final class as extends NoCardBaseView {
    public InputView extraInput;
    public InputView mainInput;
    public AgreementBox agreement;
    public String tag = "";

    public as(Context context) {
        super(context);
        super.pageId = 16;
        buildLayout();
    }

    @Override
    public void addTitleItem() {
        addTitle(PayConstants.strings.confirmPayName);
    }

    @Override
    public void buildContent() {
        LinearLayout column = addColumn();
        if (cardData.uiArray != null) {
            extraInput = new InputView(context, cardData.uiArray);
            column.addView(extraInput);
        }
        mainInput = new InputView(context, cardData.inputFields);
        bindFields(mainInput, new ActionClickListener4(this));
        column.addView(mainInput);
        if (cardData.agreementJson != null) {
            agreement = new AgreementBox(context, cardData.agreementJson, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(agreement.getTitle(), agreement.getContent());
                }
            });
            column.addView(agreement);
        }
        addButton(column, PayConstants.strings.confirmPayName, new SubmitClickListener2(this));
        TextView other = new TextView(context);
        other.setText(PayConstants.strings.otherMethodLabel);
        other.setOnClickListener(new PayClickListener2(this));
        column.addView(other);
        TextView close = new TextView(context);
        close.setText(PayConstants.strings.backLabel);
        close.setOnClickListener(new CloseClickListener(this));
        column.addView(close);
    }

    public static InputView a(as page) {
        return page.extraInput;
    }

    public static InputView b(as page) {
        return page.mainInput;
    }

    public static AgreementBox c(as page) {
        return page.agreement;
    }

    /** A second agreement; this page has one. */
    public static AgreementBox d(as page) {
        return null;
    }

    /** The card chosen before, to pay with. */
    public static JSONObject e(as page) {
        return page.cardData.cardInfo;
    }

    public static void a(as page, JSONObject card, String key) {
        page.send("pay", "\"card\":" + card + "," + key);
    }

    public static void a(as page, String key) {
        page.send("pay", key);
    }

    /** An action row with its value. */
    public static void a(as page, String action, String value) {
        page.send(action, "\"value\":\"" + value + "\"");
    }

    public static void b(as page, String tag) {
        page.tag = tag;
    }

    /** Builds the content again. */
    public static void f(as page) {
        page.rebuildContent();
    }

    public static void b(as page, String tag, String query) {
        page.send("query", "\"tag\":\"" + tag + "\",\"query\":\"" + query + "\"");
    }

    public static void h(as page) {
        page.back();
    }
}
