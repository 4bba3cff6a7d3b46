/*
 * Shows a confirmation form built from the card data's input fields, optionally followed by a
 * link, with a confirm button placed underneath. The static helpers read and change the view's
 * state from outside the instance, and the button's clicks go to a ConfirmClickListener. The stage
 * field gates onResponse. Only when stage is 1, which submit or setStage with any code other than
 * 100 sets, does a response fill the card data. A zero validation code then moves the view to page
 * 13, and a nonzero one is shown as an error.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.ConfirmClickListener;
import com.pelvodex.Dimens;
import com.pelvodex.HrefClickListener;
import com.pelvodex.NoCardParser;
import com.pelvodex.PayConstants;
import com.pelvodex.ScreenConfig;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.upwidget.AgreementBox;
import com.unionpay.mobile.android.upwidget.HrefLink;
import com.unionpay.mobile.android.widgets.ItemBar;

import org.json.JSONObject;

public final class NoCardConfirmView extends NoCardBaseView implements InputView.Listener {
    public TextView confirmButton = null;
    public OnClickListener clickListener = null;
    public InputView formView = null;
    // 1 once a submit has been started; responses are ignored before that
    public int stage = 0;

    public NoCardConfirmView(Context context) {
        super(context);
        super.pageId = 12;
        this.clickListener = new ConfirmClickListener(this);
        setBackgroundColor(-1052684);
        buildLayout();
    }

    /**
     * Sets stage to 1 before checking the form, so even an invalid attempt leaves the view
     * accepting responses. A valid result disables submitting, shows the wait message and passes
     * the result's message to messageView. An invalid result shows that message as an error
     * instead.
     */
    public static void submit(NoCardConfirmView noCardConfirmView) {
        noCardConfirmView.stage = 1;
        InputView.InputResult result = noCardConfirmView.formView.getResult();
        if (result.isValid()) {
            noCardConfirmView.submitEnabled = false;
            noCardConfirmView.loadingView.show(PayConstants.texts.waitMsg);
            noCardConfirmView.messageView.showMessage(result.message);
            return;
        }
        noCardConfirmView.showError(result.message);
    }

    public static InputView getFormView(NoCardConfirmView view) {
        return view.formView;
    }

    /** The page has no agreement box. */
    public static AgreementBox getAgreement(NoCardConfirmView view) {
        return null;
    }

    /** Without a pending server action the form goes out through submit. */
    public static boolean usesSubmit(NoCardConfirmView view) {
        return view.cardData.actionInfo == null;
    }

    /** A request went out: 102 the action, 104 the form; 100 is a refresh, whose answer is not for this page. */
    public static void setStage(NoCardConfirmView view, int code) {
        // For example, code 100 gives stage 0, so onResponse drops the refresh reply, while 102 or
        // 104 give stage 1.
        view.stage = code == 100 ? 0 : 1;
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        if (this.stage == 1) {
            super.loadingView.hide();
            NoCardParser.parse(super.cardData, jSONObject);
            int validate = NoCardParser.validate(super.cardData, jSONObject);
            if (validate != 0) {
                showError(validate);
                return;
            }
            // On success the entered values are cleared before moving to page 13. formView is
            // still null if buildContent has not run.
            if (this.formView != null) {
                this.formView.clearInput();
            }
            goToPage(13);
        }
    }

    @Override
    public final void setSubmitEnabled(boolean z) {
        // The button exists only after buildContent, so calls made before that do nothing.
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(z);
        }
    }

    @Override
    public final void addTitleItem() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ItemBar itemBar = new ItemBar(super.context, PayConstants.texts.titleText, this);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        super.rootLayout.addView(itemBar, layoutParams);
    }

    @Override
    public final void buildContent() {
        super.keyboardWatcher.register(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.topMargin = ScreenConfig.spacingMedium;
        // This view is passed in as the form's listener. Its listener callbacks in this class are
        // empty, so edits to the form trigger nothing here.
        InputView inputView = new InputView(super.context, super.cardData.inputFields, this);
        this.formView = inputView;
        this.formView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = this.formView;
        // The form needs an id so the link or the button can be placed BELOW it.
        linearLayout.setId(linearLayout.hashCode());
        super.contentLayout.addView(this.formView, layoutParams);
        // fromJson can return null; in that case no link is added and the button is anchored to
        // the form instead.
        HrefLink fromJson = HrefLink.fromJson(super.context, super.cardData.linkJson, super.imageLoader.getDrawable(1017));
        if (fromJson != null) {
            fromJson.setId(fromJson.hashCode());
            fromJson.setLinkClickListener(new HrefClickListener(this, fromJson.getHref()));
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, this.formView.getId());
            // The link gets equal top, bottom and left margins and no right margin.
            int i = ScreenConfig.radiusLarge;
            layoutParams.bottomMargin = i;
            layoutParams.topMargin = i;
            layoutParams.leftMargin = i;
            super.contentLayout.addView(fromJson, layoutParams);
        }
        this.confirmButton = new TextView(super.context);
        this.confirmButton.setText(PayConstants.texts.confirmPayName);
        this.confirmButton.setTextSize(Dimens.textSizeNormal);
        this.confirmButton.setTextColor(NoCardBaseView.defaultTextColor());
        this.confirmButton.setGravity(Gravity.CENTER);
        // The button starts enabled only when there is no form or the form reports itself
        // complete. Later changes come through setSubmitEnabled.
        this.confirmButton.setEnabled(this.formView == null || this.formView.isComplete());
        int i2 = ScreenConfig.rowHeight;
        Drawable drawable = super.imageLoader.getDrawable(2008);
        this.confirmButton.setBackgroundDrawable(drawable);
        this.confirmButton.setOnClickListener(this.clickListener);
        LayoutParams layoutParams2 = new LayoutParams(-1, i2);
        // The button's anchor is the link's id when a link was added and the form's id otherwise,
        // so the button sits directly under whichever element is last.
        layoutParams2.addRule(RelativeLayout.BELOW, fromJson != null ? fromJson.getId() : this.formView.getId());
        layoutParams2.topMargin = ScreenConfig.spacingMedium;
        super.contentLayout.addView(this.confirmButton, layoutParams2);
    }

    @Override
    public final void onInputChanged(InputView.InputResult inputResult) {
    }

    @Override
    public final void onError(String str) {
    }

    @Override
    public final void onMessage(String str, String str2) {
    }
}
