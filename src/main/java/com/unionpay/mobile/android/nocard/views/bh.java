package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.view.View;

import com.pelvodex.FocusOnTouchListener;
import com.pelvodex.PayConstants;
import com.unionpay.mobile.android.upviews.InputView;

/**
 * Form page (page 18) whose fields take the focus when touched; submit sends the form with the
 * pending action.
 */
public final class bh extends NoCardBaseView {
    public InputView input;

    public bh(Context context) {
        super(context);
        super.pageId = 18;
        buildLayout();
    }

    @Override
    public void buildContent() {
        input = new InputView(context, cardData.inputFields);
        bindFields(input, null);
        for (int i = 0; i < input.getChildCount(); i++) {
            input.getChildAt(i).setOnTouchListener(new FocusOnTouchListener(this));
        }
        addColumn().addView(input);
        addButton((android.view.ViewGroup) input.getParent(), PayConstants.strings.okMsg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
    }

    public final void submit(View v) {
        InputView.InputResult result = input.getResult();
        if (!result.isValid()) {
            showError(result.message);
        } else {
            loadingView.show(PayConstants.strings.waitMsg);
            messageView.showMessage(result.message);
        }
    }
}
