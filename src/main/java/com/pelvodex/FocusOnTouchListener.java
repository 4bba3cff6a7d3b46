package com.pelvodex;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.mobile.android.nocard.views.bh;

/**
 * OnTouchListener used with {@link bh}.
 *
 * - if action is ACTION_DOWN (0) or ACTION_UP (1):
 *   if the view does not have focus, call view.requestFocus()
 * - always return false
 */
public final class FocusOnTouchListener implements View.OnTouchListener
{
    public final bh target;

    public FocusOnTouchListener(bh target)
    {
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        int action = event.getAction();
        // 0 and 1 are ACTION_DOWN and ACTION_UP. Move and cancel events never request focus.
        if (action == 0 || action == 1)
        {
            if (!view.hasFocus())
            {
                view.requestFocus();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
