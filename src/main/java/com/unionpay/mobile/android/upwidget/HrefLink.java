/*
 * Builds a horizontal row holding one IconLabel whose text is the given label shown underlined,
 * and stores a URL that callers read back through getHref. Clicks reach the label only after
 * setLinkClickListener, which forwards to IconLabel's text-only click routing.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvodex.ButtonDrawableUtils;
import com.pelvodex.JsonUtil;

import org.json.JSONObject;

public final class HrefLink extends LinearLayout {
    public String href = null;
    public IconLabel linkView = null;

    public HrefLink(Context context, String label, String url, Drawable icon_dr) {
        super(context);
        setOrientation(0);
        this.href = url;
        this.linkView = IconLabel.create(context, icon_dr);
        // Wrapping the label in u tags and parsing it with Html.fromHtml is what draws the
        // underline.
        this.linkView.setLabel(Html.fromHtml(String.format("<u>%s</u>", label)));
        // Replaces the color list that IconLabel.create applied just before.
        this.linkView.setLabelColor(ButtonDrawableUtils.colorStateList(-13601621, -15909519));
        addView(this.linkView);
    }

    /**
     * Returns null when elem is null, so callers must check before adding the result to a layout.
     */
    public static final HrefLink fromJson(Context context, JSONObject elem, Drawable icon_dr) {
        HrefLink link = null;
        if (elem != null) {
            link = new HrefLink(context, JsonUtil.getString(elem, "label"), JsonUtil.getString(elem, "href"), icon_dr);
        }
        return link;
    }

    public final String getHref() {
        return this.href;
    }

    public final void setLinkClickListener(View.OnClickListener onClickListener) {
        if (this.linkView != null) {
            this.linkView.setOnClickListener(onClickListener);
        }
    }
}
