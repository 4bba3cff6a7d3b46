package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelvodex.HideKeyboardClickListener;
import com.pelvodex.NoCardOkClickListener;
import com.pelvodex.NoCardParser;
import com.pelvodex.PayConstants;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.upwidget.AgreementBox;

import org.json.JSONObject;

/**
 * OK page (page 13): the last form (for example the SMS code) with the agreement; OK sends it and
 * the answer decides the result page.
 */
public final class ak extends NoCardBaseView {
    public InputView input;
    public AgreementBox agreement;
    public boolean waiting = false;

    public ak(Context context) {
        super(context);
        super.pageId = 13;
        buildLayout();
    }

    @Override
    public void addTitleItem() {
        addTitle(PayConstants.strings.okMsg);
    }

    @Override
    public void buildContent() {
        LinearLayout column = addColumn();
        input = new InputView(context, cardData.inputFields);
        bindFields(input, null);
        column.addView(input);
        if (cardData.agreementJson != null) {
            agreement = new AgreementBox(context, cardData.agreementJson, new HideKeyboardClickListener(this));
            column.addView(agreement);
        }
        addButton(column, PayConstants.strings.okMsg, new NoCardOkClickListener(this));
    }

    public static InputView a(ak page) {
        return page.input;
    }

    public static AgreementBox b(ak page) {
        return page.agreement;
    }

    /** The value went out: the next answer is for this page. */
    public static void c(ak page) {
        page.waiting = true;
    }

    @Override
    public void onResponse(JSONObject json) {
        if (!waiting) {
            return;
        }
        waiting = false;
        hideLoading();
        NoCardParser.parse(cardData, json);
        int code = NoCardParser.validate(cardData, json);
        if (code != 0) {
            showError(code);
            return;
        }
        cardData.state.status = json.optString("status", cardData.state.status);
        goToPage(14);
    }
}
