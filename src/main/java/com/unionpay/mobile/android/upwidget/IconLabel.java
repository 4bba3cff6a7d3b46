/*
 * Lays out an optional icon and a text label side by side, both centered vertically, in a
 * horizontal LinearLayout. The constructor builds the children, and create adds a 16sp text size
 * and a default color list. The setters then adjust only the text view. Click listeners attach to
 * the text view rather than to the whole row.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ButtonDrawableUtils;
import com.pelvodex.Dimens;
import com.pelvodex.ScreenConfig;

public final class IconLabel extends LinearLayout {
    public Context context = null;
    public TextView textView = null;

    public IconLabel(Context context, Drawable icon_dr) {
        super(context);
        this.context = context;
        setOrientation(0);
        // With a null drawable no ImageView is added, and the text gets no left margin below, so
        // the label starts flush left.
        if (icon_dr != null) {
            ImageView imageView = new ImageView(this.context);
            imageView.setBackgroundDrawable(icon_dr);
            int icon_size = Dimens.iconSize;
            LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(icon_size, icon_size);
            imageLayout.gravity = Gravity.CENTER_VERTICAL;
            addView(imageView, imageLayout);
        }
        this.textView = new TextView(this.context);
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayout.gravity = Gravity.CENTER_VERTICAL;
        if (icon_dr != null) {
            textLayout.leftMargin = ScreenConfig.radiusLarge;
        }
        addView(this.textView, textLayout);
    }

    public static IconLabel create(Context context, Drawable icon_dr) {
        IconLabel plugin = new IconLabel(context, icon_dr);
        if (plugin.textView != null) {
            // setTextSize(float) takes scaled pixels, so this size follows the user's font scale.
            plugin.textView.setTextSize(16.0f);
        }
        ColorStateList tc = ButtonDrawableUtils.colorStateList(-16758391, -65536);
        plugin.setLabelColor(tc);
        return plugin;
    }

    public final void setLabelColor(ColorStateList color) {
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    public final void setLabel(CharSequence charSequence) {
        if (this.textView != null) {
            this.textView.setText(charSequence);
        }
    }

    /**
     * Overriding View's method means a listener set on this row fires only for taps on the text,
     * not for taps on the icon or margins.
     */
    @Override // android.view.View
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        if (this.textView != null) {
            this.textView.setOnClickListener(onClickListener);
        }
    }
}
