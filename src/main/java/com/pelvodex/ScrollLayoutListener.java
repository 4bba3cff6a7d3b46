/*
 * Each global layout of the observed tree queues an empty message, 5 ms later, on the handler
 * returned by UPScrollView.getUpdateHandler.
 */
package com.pelvodex;

import android.view.ViewTreeObserver;

import com.unionpay.mobile.android.upwidget.UPScrollView;

/**
 * OnGlobalLayoutListener that sends an empty message to UPScrollView's handler after 5 ms.
 */
public final class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final UPScrollView scrollView;

    public ScrollLayoutListener(UPScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    @Override
    public final void onGlobalLayout()
    {
        // The handler is fetched twice, once to build the message and once to send it. Each layout
        // pass queues one message.
        UPScrollView.getUpdateHandler(this.scrollView).sendMessageDelayed(UPScrollView.getUpdateHandler(this.scrollView).obtainMessage(), 5L);
    }
}
