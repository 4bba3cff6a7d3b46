/*
 * Handler that tracks a UPScrollView's scroll position by re-posting itself every 5 ms until the
 * position stops changing, keeping the last seen Y in the view between runs.
 */
package com.pelvodex;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import com.unionpay.mobile.android.upwidget.UPScrollView;

public final class ScrollUpdateHandler extends Handler
{

    public final UPScrollView scrollView;

    public ScrollUpdateHandler(UPScrollView upscrollview)
    {
        scrollView = upscrollview;
    }

    // keeps polling while the scroll position still changes and reports it to the listener
    @Override
    public final void handleMessage(Message message)
    {
        int y = ((ScrollView) scrollView).getScrollY();
        // Polling ends on the first message whose Y equals the stored value; for example, reading
        // 120 twice in a row stops it.
        if(UPScrollView.getLastScrollY(scrollView) != y)
        {
            UPScrollView.storeScrollY(scrollView, y);
            Handler handler = UPScrollView.getUpdateHandler(scrollView);
            handler.sendMessageDelayed(UPScrollView.getUpdateHandler(scrollView).obtainMessage(), 5L);
        }
        // The listener is notified on every message, including the final unchanged one, and is
        // skipped when the reference or its target is null.
        if(UPScrollView.getListenerRef(scrollView) != null && UPScrollView.getListenerRef(scrollView).get() != null)
            ((UPScrollView.ScrollListener)UPScrollView.getListenerRef(scrollView).get()).onScrolled(y);
    }
}
