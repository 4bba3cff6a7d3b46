/*
 * Handles a click for an h host in three steps through h's static accessors: optionally clearing
 * an OptionAdapter's selection, updating the host's values, then calling each listener that h.k
 * returns.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.upwidget.h;

import java.util.ArrayList;

/**
 * 列表项点击分发
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    public final h host;

    public ViewClickDispatcher(h host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // 取消之前选中项的选中状态
    	if (h.b(host) != h.c(host)) {
            final Object obj = h.d(host).get(h.b(host));
            if (obj instanceof OptionAdapter) {
                ((OptionAdapter) obj).setSelectedIndex(-1);
            }
        }

        // These updates happen before the loop, so listeners see the host already changed.
        h.a(host, h.a(host));
        h.b(host, h.c(host));

        // 触发onClick事件
        for (final View.OnClickListener listener : (ArrayList<View.OnClickListener>) h.k(host)) {
            listener.onClick(v);
        }
    }
}
