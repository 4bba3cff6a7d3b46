/*
 * Builds a login panel for choosing a payment method. buildHeader adds a title from the stored
 * label, buildContent creates an InputView from a user-name and password field list, and
 * buildFooter adds two clickable HTML labels read from JSON data. setLeftLabel and setRightLabel
 * always store their data; when the footer views already exist they also update the text and show
 * the footer container, so they work whether they are called before or after the footer is built.
 * Button state and the submitted result both come from the InputView, which is released when the
 * panel leaves the window.
 */
package com.unionpay.mobile.android.views.order;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.DensityUtil;
import com.pelvodex.Dimens;
import com.pelvodex.IntConstants;
import com.pelvodex.LinkClickListener;
import com.pelvodex.LinkClickListener2;
import com.pelvodex.ScreenConfig;
import com.pelvodex.PayConstants;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserLoginMethod extends AbstractMethod {

    /**
     * JSON whose "label" string buildFooter and setLeftLabel render as HTML in the footer's left
     * text view.
     */
    public JSONObject leftLabelData;

    public JSONObject rightLabelData;

    public TextView leftLabelView;

    public static JSONObject getLeftLabelData(UserLoginMethod userLoginMethod) {
        return userLoginMethod.leftLabelData;
    }

    public static JSONObject getRightLabelData(UserLoginMethod userLoginMethod) {
        return userLoginMethod.rightLabelData;
    }

    public TextView rightLabelView;

    /**
     * Footer layout saved by buildFooter, so the label setters can show it again after it was
     * hidden because both labels were empty.
     */
    public RelativeLayout labelContainer;

    /**
     * Created only in buildContent; the methods below fall back to defaults while it is still
     * null.
     */
    public InputView inputView;

    public UserLoginMethod(final Context context) {
        super(context);
    }

    public final UserLoginMethod setTitle(final String title) {
        // Stored in the inherited label field, which buildHeader uses as the title text.
        super.label = title;
        return this;
    }

    public final UserLoginMethod setHint(final String str) {
        // The inherited hint field also serves as the action button text, returned by
        // getButtonText.
        super.hint = str;
        return this;
    }

    public final UserLoginMethod setLeftLabel(final JSONObject leftLabelData) {
        this.leftLabelData = leftLabelData;
        // Before buildFooter runs there is no view to update, and buildFooter reads the stored
        // data itself.
        if (leftLabelView != null) {
            final String label = AbstractMethod.getJsonString(leftLabelData, "label");
            // An empty or missing label leaves the current text and the container's visibility as
            // they are, so this cannot hide the footer again.
            if (!TextUtils.isEmpty(label)) {
                leftLabelView.setText(Html.fromHtml(label));
                if (labelContainer != null) {
                    labelContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        return this;
    }

    public final UserLoginMethod setRightLabel(final JSONObject rightLabelData) {
        this.rightLabelData = rightLabelData;
        if (rightLabelView != null) {
            final String label = AbstractMethod.getJsonString(rightLabelData, "label");
            if (!TextUtils.isEmpty(label)) {
                rightLabelView.setText(Html.fromHtml(label));
                if (labelContainer != null) {
                    labelContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        return this;
    }

    /**
     * Returns two field specs, user name then password; the user name is prefilled only when the
     * given value is not empty by AbstractMethod.isEmpty.
     */
    public static JSONArray buildLoginFields(final String value) {
        final JSONArray fields = new JSONArray();
        try {
            final JSONObject userNameField = new JSONObject();
            userNameField.put("label", "");
            userNameField.put("name", "user_name");
            if (!AbstractMethod.isEmpty(value)) {
                userNameField.put("value", value);
            }
            // Accepts 1 to 64 characters from dot, @, underscore, letters and digits, so "a.b@c_1"
            // fits the pattern while "a b" does not because of the space.
            userNameField.put("regexp", "[.@_A-Za-z0-9]{1,64}");
            userNameField.put("type", "user_name");
            userNameField.put("tip", "");
            userNameField.put("placeholder", PayConstants.current.loginNameHint);
            fields.put(userNameField);

            final JSONObject passwordField = new JSONObject();
            passwordField.put("label", "");
            passwordField.put("name", "password");
            passwordField.put("type", "password");
            passwordField.put("placeholder", PayConstants.current.passwordHint);
            fields.put(passwordField);
        } catch (final Exception ex) {
        }
        // If any put throws, the array still returned holds only the fields added before the
        // failure, possibly none.
        return fields;
    }

    @Override
    public final void buildHeader(final RelativeLayout relativeLayout) {
        final TextView titleView = new TextView(super.context);
        titleView.setText(super.label);
        titleView.setTextSize(Dimens.textSize);
        final RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligns the view to the parent's left edge and centres it vertically.
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        titleLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleLp.leftMargin = DensityUtil.dpToPx(super.context, 10.0f);
        relativeLayout.addView(titleView, titleLp);
    }

    @Override
    public final void buildContent(final RelativeLayout relativeLayout) {
        final Context context = super.context;
        // Prefills the user-name field with the last user name kept in preferences.
        inputView = new InputView(context, buildLoginFields(PreferenceUtils.getLastUserName(context)), this);
        final RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Content fills the parent and sits spacingMedium below its top edge.
        contentLp.topMargin = ScreenConfig.spacingMedium;
        relativeLayout.addView(inputView, contentLp);
    }

    @Override
    public final void buildFooter(final RelativeLayout relativeLayout) {
        final String leftLabel = AbstractMethod.getJsonString(leftLabelData, "label");
        leftLabelView = new TextView(super.context);
        AbstractMethod.styleText(leftLabelView);
        if (!TextUtils.isEmpty(leftLabel)) {
            leftLabelView.setText(Html.fromHtml(leftLabel));
        }
        // Each label gets its own listener class, and both listeners receive this method object.
        leftLabelView.setOnClickListener(new LinkClickListener(this));
        final RelativeLayout.LayoutParams leftLabelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftLabelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftLabelLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftLabelLp.leftMargin = DensityUtil.dpToPx(super.context, 10.0f);
        relativeLayout.addView(leftLabelView, leftLabelLp);
        final String rightLabel = AbstractMethod.getJsonString(rightLabelData, "label");
        rightLabelView = new TextView(super.context);
        AbstractMethod.styleText(rightLabelView);
        if (!TextUtils.isEmpty(rightLabel)) {
            rightLabelView.setText(Html.fromHtml(rightLabel));
        }
        rightLabelView.setOnClickListener(new LinkClickListener2(this));
        final RelativeLayout.LayoutParams rightLabelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligns the view to the parent's right edge so it sits opposite the left label.
        rightLabelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightLabelLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightLabelLp.rightMargin = DensityUtil.dpToPx(super.context, 10.0f);
        relativeLayout.addView(rightLabelView, rightLabelLp);
        // With no text in either label the whole footer is removed from layout; a later setter
        // call with a non-empty label makes it visible again.
        if (TextUtils.isEmpty(rightLabel) && TextUtils.isEmpty(leftLabel)) {
            relativeLayout.setVisibility(View.GONE);
        }
        // Saved last, after both views are added, so the setters reach a fully built footer.
        labelContainer = relativeLayout;
    }

    @Override
    public final String getButtonText() {
        return super.hint;
    }

    @Override
    public final boolean isButtonEnabled() {
        // Stays true while the input view has not been built, so the button counts as enabled
        // before the content exists.
        boolean fieldsValid = true;
        if (inputView != null && !inputView.isInputValid()) {
            fieldsValid = false;
        }
        return fieldsValid;
    }

    @Override
    public final InputView.InputResult getView() {
        // Returns null until buildContent has created the input view.
        if (inputView != null) {
            return inputView.getResult();
        }
        return null;
    }

    public final String getUserName() {
        if (inputView != null) {
            return inputView.getFieldValue("user_name");
        }
        // Returns an empty string rather than null before the content is built.
        return "";
    }

    @Override
    public final int getMethodIndex() {
        return 1;
    }

    @Override
    public final int getMethodType() {
        return IntConstants.FLAG_SECOND;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextUtils.isEmpty(getUserName());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (inputView != null) {
            // Only an input view made by buildContent is released; if the content was never built,
            // nothing beyond the superclass call happens.
            inputView.release();
        }
    }
}
