package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ButtonClickForwarder;
import com.pelvodex.OwnerClickListener;

/**
 * A bar of two text buttons, each running its own action.
 */
public final class o extends LinearLayout {
    public Runnable first;
    public Runnable second;

    public o(Context context, String firstText, Runnable first, String secondText, Runnable second) {
        super(context);
        this.first = first;
        this.second = second;
        TextView left = new TextView(context);
        left.setText(firstText);
        left.setOnClickListener(new OwnerClickListener(this));
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView right = new TextView(context);
        right.setText(secondText);
        right.setOnClickListener(new ButtonClickForwarder(this));
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public static void a(o bar) {
        if (bar.first != null) {
            bar.first.run();
        }
    }

    public static void b(o bar) {
        if (bar.second != null) {
            bar.second.run();
        }
    }
}
