/*
 * Shows a page with a heading block, a body text and an OK button pinned to the bottom, all built
 * from the card data in the constructor. The button's click listener and onConfirm both lead to
 * markSuccess, which marks the card state as "success" and advances. When a server response
 * arrives, onResponse stores its "open_rules" array. The view moves to page 10 only if that array
 * is non-empty and shows error 2 otherwise.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.ButtonDrawableUtils;
import com.pelvodex.JsonUtil;
import com.pelvodex.NoCardButtonClickListener;
import com.pelvodex.PayConstants;
import com.pelvodex.ScreenConfig;
import com.unionpay.mobile.android.widgets.ItemBar;

import org.json.JSONObject;

public final class NoCardOpenRulesView extends NoCardBaseView {
    public TextView confirmButton = null;
    public OnClickListener clickListener = new NoCardButtonClickListener(this);

    public NoCardOpenRulesView(Context context) {
        super(context);
        super.pageId = 11;
        // The root layout must be created before addTitleItem, because that method adds the title
        // bar to rootLayout. buildContent runs last, after initBase.
        super.rootLayout = super.createRootLayout();
        addTitleItem();
        super.initBase();
        buildContent();
    }

    @Override
    public final void onConfirm() {
        markSuccess();
    }

    public static void onConfirmClick(NoCardOpenRulesView noCardOpenRulesView) {
        noCardOpenRulesView.markSuccess();
    }

    public final void markSuccess() {
        // Both onConfirm and the static onConfirmClick end here, with the same status value and
        // advance.
        super.cardData.state.status = "success";
        super.advance();
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        // The loading indicator is hidden first. A null result or an empty array shows error 2,
        // while, for example, a one-element array is kept in cardData.openRules and the view moves
        // to page 10.
        super.hideLoading();
        super.cardData.openRules = JsonUtil.getJsonArray(jSONObject, "open_rules");
        if (super.cardData.openRules == null || super.cardData.openRules.length() <= 0) {
            super.showError(2);
        } else {
            super.goToPage(10);
        }
    }

    @Override
    public final void addTitleItem() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ItemBar itemBar = new ItemBar(getContext(), super.cardData.rulesTitle, this);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        super.rootLayout.addView(itemBar, layoutParams);
    }

    @Override
    public final void buildContent() {
        int i = ScreenConfig.radiusLarge;
        // The heading block is padded top and bottom by radiusLarge. It holds the centred bold
        // heading text and, after it, a horizontal strip with its own background color.
        LinearLayout linearLayout = new LinearLayout(super.context);
        linearLayout.setBackgroundColor(-1114114);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, i, 0, i);
        // The id lets the body container be placed BELOW this heading block.
        linearLayout.setId(linearLayout.hashCode());
        TextView text = new TextView(super.context);
        text.setText(super.cardData.headingText);
        text.setTextSize(24.0f);
        text.setTextColor(-15365480);
        text.setGravity(1);
        text.getPaint().setFakeBoldText(true);
        linearLayout.addView(text);
        LinearLayout linearLayout2 = new LinearLayout(super.context);
        linearLayout2.setOrientation(0);
        linearLayout2.setBackgroundColor(-6958338);
        LayoutParams layoutParams = new LayoutParams(-1, 2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.bottomMargin = ScreenConfig.radiusLarge;
        layoutParams.topMargin = ScreenConfig.radiusLarge;
        linearLayout.addView(linearLayout2);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        super.contentLayout.addView(linearLayout, layoutParams2);
        // The variable is reused for the body container, which sits below the heading block. The
        // container gets its own id so the button can be anchored BELOW it.
        linearLayout2 = new LinearLayout(super.context);
        linearLayout2.setPadding(i, i, i, i);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setId(linearLayout2.hashCode());
        layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, linearLayout.getId());
        super.contentLayout.addView(linearLayout2, layoutParams2);
        TextView text2 = new TextView(super.context);
        text2.setTextSize(18.0f);
        text2.setText(super.cardData.bodyText);
        text2.setTextColor(-10066330);
        text2.setGravity(3);
        linearLayout2.addView(text2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.confirmButton = new TextView(super.context);
        this.confirmButton.setText(PayConstants.texts.okMsg);
        this.confirmButton.setTextSize(22.0f);
        // The text color is a state list that ButtonDrawableUtils builds from four colors. The
        // background is drawable 2008, the same one the confirm page uses for its button.
        this.confirmButton.setTextColor(ButtonDrawableUtils.createColorStateList(-1, -730710, -730710, -6745));
        this.confirmButton.setGravity(Gravity.CENTER);
        this.confirmButton.setOnClickListener(this.clickListener);
        i = ScreenConfig.rowHeight;
        this.confirmButton.setBackgroundDrawable(super.imageLoader.getDrawable(2008));
        layoutParams2 = new LayoutParams(-1, i);
        layoutParams2.addRule(RelativeLayout.BELOW, linearLayout2.getId());
        // The button sits BELOW the body and is also pinned to the parent's bottom.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The vertical margins come from textSizeSmall and the horizontal margins from
        // radiusLarge.
        layoutParams2.bottomMargin = ScreenConfig.textSizeSmall;
        layoutParams2.topMargin = ScreenConfig.textSizeSmall;
        layoutParams2.rightMargin = ScreenConfig.radiusLarge;
        layoutParams2.leftMargin = ScreenConfig.radiusLarge;
        super.contentLayout.addView(this.confirmButton, layoutParams2);
    }
}
