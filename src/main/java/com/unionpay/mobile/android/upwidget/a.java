package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.widget.TextView;

import com.pelvodex.UpWidgetClickListener;

/**
 * A text button that runs its action when pressed.
 */
public final class a extends TextView {
    public Runnable action;

    public a(Context context, String text, Runnable action) {
        super(context);
        this.action = action;
        setText(text);
        setOnClickListener(new UpWidgetClickListener(this));
    }

    public static void a(a button) {
        if (button.action != null) {
            button.action.run();
        }
    }
}
