/*
 * Abstract vertical panel for one order payment method. Subclasses supply the header, content,
 * footer, button text, enabled state and input result, and initViews assembles them with an action
 * button between the content and the footer. As an InputView.InputListener it reacts only to busy
 * changes, by toggling the button. onButtonClick reads the subclass's input through getView and
 * reports it to the ResultListener with the method index and type. initViews must run before
 * onBusyChanged or hideTopLayout, because button and topLayout are created there.
 */
package com.unionpay.mobile.android.views.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.ButtonDrawableUtils;
import com.pelvodex.DensityUtil;
import com.pelvodex.Dimens;
import com.pelvodex.OrderClickListener;
import com.pelvodex.ScreenConfig;
import com.unionpay.mobile.android.upviews.InputView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMethod extends LinearLayout implements InputView.InputListener {
    public Button button;
    public Context context;
    public String hint;
    public String label;
    public ResultListener resultListener;
    public ValueChangeListener valueChangeListener;
    public RelativeLayout topLayout;

    static {
        int padding = Dimens.commonPadding;
    }

    public interface ResultListener {
        /**
         * Receives the method's index, whether its input is valid, the value of getMethodType, and
         * the raw result, which may be null.
         */
        void onResult(int methodIdx, boolean status, int resultType, InputView.InputResult result);
    }

    public interface ValueChangeListener {
        void onValueChanged(String str, String str2);
    }

    public abstract void buildContent(RelativeLayout relativeLayout);

    public abstract void buildFooter(RelativeLayout relativeLayout);

    public abstract void buildHeader(RelativeLayout relativeLayout);

    public abstract int getMethodIndex();

    public abstract String getButtonText();

    public abstract InputView.InputResult getView();

    public abstract boolean isButtonEnabled();

    @Override // com.unionpay.mobile.android.upviews.InputView.InputListener
    public final void onValueSet(String value) {
    }

    @Override // com.unionpay.mobile.android.upviews.InputView.InputListener
    public final void onTextChanged(String input, String hint) {
    }

    @Override // com.unionpay.mobile.android.upviews.InputView.InputListener
    public final void onBusyChanged(boolean busy) {
        // Disables the button while input is busy, so a click can't report half-finished input;
        // this needs the button that initViews creates.
        this.button.setEnabled(!busy);
    }

    @Override // com.unionpay.mobile.android.upviews.InputView.InputListener
    public final void onResult(InputView.InputResult result) {
    }

    public final void hideTopLayout() {
        this.topLayout.setVisibility(View.GONE);
    }

    /**
     * Defaults to 0; subclasses override it to report a different result type through onResult.
     */
    public int getMethodType() {
        return 0;
    }

    public AbstractMethod(Context cxt) {
        this(cxt, null);
    }

    public AbstractMethod(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractMethod(Context context, AttributeSet attrs, int defStyle) {
        // Only the context reaches the superclass; the attribute set and style are not passed on.
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public final void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public final void setMethodListener(ValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    public final void setButtonBackground(Drawable drawable) {
        // A null drawable is ignored and the current background is kept; before initViews nothing
        // happens because the button doesn't exist yet.
        if (this.button != null && drawable != null) {
            this.button.setBackgroundDrawable(drawable);
        }
    }

    @Override // com.unionpay.mobile.android.upviews.InputView.InputListener
    public final void initViews() {
        // Children are added in a fixed top-to-bottom order: header, content, button row, footer;
        // each build hook runs right after its container is attached.
        this.topLayout = new RelativeLayout(this.context);
        LinearLayout.LayoutParams topLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(this.topLayout, topLayoutLP);
        buildHeader(this.topLayout);
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buildContent(contentLayout);
        RelativeLayout buttonLayout = new RelativeLayout(this.context);
        LinearLayout.LayoutParams buttonLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutLP.topMargin = ScreenConfig.spacingMedium;
        addView(buttonLayout, buttonLayoutLP);
        this.button = new Button(this.context);
        this.button.setText(getButtonText());
        this.button.setTextColor(ButtonDrawableUtils.createColorStateList(Dimens.buttonTextColor, Dimens.buttonTextColorPressed, Dimens.buttonTextColorPressed, Dimens.buttonTextColorDisabled));
        this.button.setTextSize(Dimens.buttonTextSize);
        this.button.setOnClickListener(new OrderClickListener(this));
        // Width -1 is MATCH_PARENT, so the button spans the row minus the 10 dp side margins set
        // below.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(-1, Dimens.itemHeight);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        int marginH = DensityUtil.dpToPx(this.context, 10.0f);
        buttonLayoutParams.topMargin = ScreenConfig.spacingMedium;
        buttonLayoutParams.leftMargin = marginH;
        buttonLayoutParams.rightMargin = marginH;
        buttonLayout.addView(this.button, buttonLayoutParams);
        RelativeLayout footerLayout = new RelativeLayout(this.context);
        // Reuses the button row's params, so the footer also gets the spacingMedium top margin.
        addView(footerLayout, buttonLayoutLP);
        buildFooter(footerLayout);
        // Set last, after every build hook has run, so isButtonEnabled can depend on views the
        // subclass created in them.
        this.button.setEnabled(isButtonEnabled());
    }

    /**
     * The action button: reports this method with its input result, valid or not.
     */
    public static void onButtonClick(AbstractMethod method) {
        InputView.InputResult result = method.getView();
        if (method.resultListener != null) {
            // Status is true only when result is non-null and valid; a null result is still
            // delivered, with status false. Without a listener the click does nothing.
            method.resultListener.onResult(method.getMethodIndex(), result != null && result.isValid(), method.getMethodType(), result);
        }
    }

    public static void styleText(TextView textView) {
        if (textView != null) {
            textView.setTextSize(Dimens.textSize);
            textView.setTextColor(ButtonDrawableUtils.createColorStateList(-10705958, -5846275, -5846275, -6710887));
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns null when json is null or when getString throws, as for a missing key; the second
     * case also logs the stack trace.
     */
    public static String getJsonString(JSONObject json, String name) {
        if (json != null) {
            try {
                return json.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
