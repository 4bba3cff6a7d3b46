/*
 * Fans out a single click to every click listener held by the adapter, so one view can notify many
 * handlers.
 */
package com.pelvodex;

import android.view.View;

import java.util.ArrayList;

public final class BroadcastClickListener implements View.OnClickListener {
    public final OptionAdapter adapter;

    public BroadcastClickListener(OptionAdapter adapter) {
        this.adapter = adapter;
    }

    // 将点击事件分发给所有监听器
    @Override
    public final void onClick(View view) {
        // Listeners run in list order on the calling thread; the cast assumes getListeners returns
        // an ArrayList of click listeners.
        for (View.OnClickListener listener : (ArrayList<View.OnClickListener>) OptionAdapter.getListeners(adapter)) {
            listener.onClick(view);
        }
    }
}
