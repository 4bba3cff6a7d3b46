/*
 * Renders a titled list of up to four selectable rows chosen by bit flags, each row showing text
 * and an icon looked up by its flag. Callers configure it through the chained setters and then
 * call buildViews, which clears and rebuilds all children from the current fields. Setters
 * therefore have no visible effect until buildViews runs again. Each row's click goes to an
 * IndexClickListener built from this view and the row's flag, and getListener exposes the
 * ItemClickListener to outside code.
 */
package com.unionpay.mobile.android.views.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.DensityUtil;
import com.pelvodex.Dimens;
import com.pelvodex.IndexClickListener;
import com.pelvodex.IntConstants;

import java.util.HashMap;

public class CViewMethods extends LinearLayout {
    /**
     * Equal to the LayoutParams values MATCH_PARENT (-1) and WRAP_CONTENT (-2); kept as Integer
     * and unboxed where used.
     */
    public static final Integer fillParent = -1;
    public static final Integer wrapContent = -2;
    public static final int padding = Dimens.commonPadding;
    public Context context;
    public int flags;
    public ItemClickListener listener;
    public TextView titleView;
    public Drawable itemBackground;
    public HashMap<Integer, String> itemTexts;
    public HashMap<Integer, Drawable> itemIcons;
    public String title;

    public interface ItemClickListener {
        void onItemClick(int methodType);
    }

    public static ItemClickListener getListener(CViewMethods methods) {
        return methods.listener;
    }

    public CViewMethods(Context cxt) {
        this(cxt, null);
    }

    public CViewMethods(Context cxt, AttributeSet attrSet) {
        this(cxt, attrSet, 0);
    }

    public CViewMethods(Context cxt, AttributeSet attrSet, int defStyle) {
        super(cxt);
        this.context = cxt;
        // Flags start at FLAG_NONE, so buildViews hides the view until setFlags supplies a
        // positive value.
        this.flags = IntConstants.FLAG_NONE;
        setOrientation(LinearLayout.VERTICAL);
    }

    public final CViewMethods setFlags(int flags) {
        // Zero and negative arguments are ignored and the previous flags stay, so a non-positive
        // value can't clear flags already set.
        if (flags > 0) {
            this.flags = flags;
        }
        return this;
    }

    public final CViewMethods setItemBackground(Drawable bkgnd) {
        this.itemBackground = bkgnd;
        return this;
    }

    public final CViewMethods setListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public final CViewMethods setTitle(String title) {
        this.title = title;
        return this;
    }

    public final CViewMethods setItemTexts(HashMap<Integer, String> itemTexts) {
        this.itemTexts = itemTexts;
        return this;
    }

    public final CViewMethods setItemIcons(HashMap<Integer, Drawable> itemIcons) {
        this.itemIcons = itemIcons;
        return this;
    }

    public final void buildViews() {
        // Clearing first keeps a second call from duplicating the title, dividers and rows.
        removeAllViews();
        // With no flags the whole view is set to GONE and nothing is built, so the title and item
        // maps are ignored.
        if (this.flags == IntConstants.FLAG_NONE.intValue()) {
            setVisibility(View.GONE);
            return;
        }
        this.titleView = new TextView(this.context);
        this.titleView.setTextColor(-13421773);
        this.titleView.setTextSize(Dimens.textSize);
        // A null title leaves the title view empty, but it is still shown along with its divider.
        if (this.title != null && this.titleView != null) {
            this.titleView.setText(this.title);
        }
        this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(fillParent.intValue(), wrapContent.intValue());
        titleParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        titleParams.topMargin = padding;
        titleParams.leftMargin = DensityUtil.dpToPx(this.context, 10.0f);
        addView(this.titleView, titleParams);
        // A full-width strip one pixel high that serves as a divider under the title.
        LinearLayout titleBottomBorder = new LinearLayout(this.context);
        titleBottomBorder.setBackgroundColor(-3419943);
        LinearLayout.LayoutParams titleBottomBorderParams = new LinearLayout.LayoutParams(-1, 1);
        titleBottomBorderParams.topMargin = padding;
        addView(titleBottomBorder, titleBottomBorderParams);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(-1);
        addView(contentLayout, layoutParams);
        // Each test needs every bit of the flag to be set in flags. Rows appear in the fixed order
        // first, second, third, fourth, whatever order the bits were combined in.
        if (IntConstants.FLAG_FIRST.intValue() == (IntConstants.FLAG_FIRST.intValue() & this.flags)) {
            addItem(contentLayout, IntConstants.FLAG_FIRST.intValue());
        }
        if (IntConstants.FLAG_SECOND.intValue() == (IntConstants.FLAG_SECOND.intValue() & this.flags)) {
            addItem(contentLayout, IntConstants.FLAG_SECOND.intValue());
        }
        // The third and fourth rows each get a divider above them, inset 10 dp from the left; the
        // first two rows have no divider between them.
        if (IntConstants.FLAG_THIRD.intValue() == (IntConstants.FLAG_THIRD.intValue() & this.flags)) {
            LinearLayout itemBottomBorder = new LinearLayout(this.context);
            itemBottomBorder.setBackgroundColor(-3419943);
            LinearLayout.LayoutParams itemBottomBorderParams = new LinearLayout.LayoutParams(-1, 1);
            itemBottomBorderParams.leftMargin = DensityUtil.dpToPx(this.context, 10.0f);
            contentLayout.addView(itemBottomBorder, itemBottomBorderParams);
            addItem(contentLayout, IntConstants.FLAG_THIRD.intValue());
        }
        if (IntConstants.FLAG_FOURTH.intValue() == (IntConstants.FLAG_FOURTH.intValue() & this.flags)) {
            LinearLayout itemBottomBorder2 = new LinearLayout(this.context);
            itemBottomBorder2.setBackgroundColor(-3419943);
            LinearLayout.LayoutParams itemBottomBorderParams2 = new LinearLayout.LayoutParams(-1, 1);
            itemBottomBorderParams2.leftMargin = DensityUtil.dpToPx(this.context, 10.0f);
            contentLayout.addView(itemBottomBorder2, itemBottomBorderParams2);
            addItem(this, IntConstants.FLAG_FOURTH.intValue());
        }
        // A closing full-width divider, added last below everything else.
        LinearLayout titleBottomBorder2 = new LinearLayout(this.context);
        titleBottomBorder2.setBackgroundColor(-3419943);
        LinearLayout.LayoutParams titleBottomBorderParams2 = new LinearLayout.LayoutParams(-1, 1);
        addView(titleBottomBorder2, titleBottomBorderParams2);
    }

    /**
     * Builds one row of height Dimens.itemHeight: a 15 dp icon pinned right and text filling the
     * rest, both looked up by flag in the maps. A missing map or entry leaves that part blank.
     */
    public final void addItem(LinearLayout layout, int flag) {
        float size = Dimens.textSize;
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setClickable(true);
        if (this.itemBackground != null) {
            // Each row gets its own Drawable made from the shared constant state, since one
            // Drawable instance can't serve as background for several views.
            relativeLayout.setBackgroundDrawable(this.itemBackground.getConstantState().newDrawable());
        }
        relativeLayout.setOnClickListener(new IndexClickListener(this, flag));
        layout.addView(relativeLayout, new LinearLayout.LayoutParams(fillParent.intValue(), Dimens.itemHeight));
        ImageView iconView = new ImageView(this.context);
        // The icon needs an id so the text's LEFT_OF rule below can refer to it; its hashCode is
        // used as that id.
        iconView.setId(iconView.hashCode());
        if (this.itemIcons != null) {
            Drawable icon = this.itemIcons.get(Integer.valueOf(flag));
            if (icon != null) {
                iconView.setBackgroundDrawable(icon);
            }
        }
        int iconSize = DensityUtil.dpToPx(this.context, 15.0f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // These pin the icon to the row's right edge.
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        iconParams.rightMargin = padding;
        relativeLayout.addView(iconView, iconParams);
        TextView textView = new TextView(this.context);
        // Keeps the text from consuming taps, so they reach the row's click listener.
        textView.setClickable(false);
        textView.setTextSize(size);
        textView.setTextColor(-13421773);
        if (this.itemTexts != null) {
            String text = this.itemTexts.get(Integer.valueOf(flag));
            if (text != null) {
                textView.setText(text);
            }
        }
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(fillParent, wrapContent);
        // These stretch the text from the left edge up to the icon.
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.LEFT_OF, iconView.getId());
        textParams.leftMargin = padding;
        relativeLayout.addView(textView, textParams);
    }
}
