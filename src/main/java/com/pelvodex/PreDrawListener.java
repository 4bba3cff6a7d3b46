package com.pelvodex;

import android.view.ViewTreeObserver;

import com.unionpay.mobile.android.nocard.views.b;

/**
 * OnPreDrawListener for the view held by {@link b}:
 *  - Removes self as pre-draw listener
 *  - Stores the view's measured height via b.a(b, int)
 *  - Stores the view's top via b.b(b, int)
 *  - Returns true to proceed with drawing
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    public final b target;

    public PreDrawListener(b owner)
    {
        this.target = owner;
    }

    @Override
    public final boolean onPreDraw()
    {
        // Removed first so the measurement runs only on the first pre-draw, after layout has set
        // height and top.
        b.a(this.target).getViewTreeObserver().removeOnPreDrawListener(this);
        b ownerb = this.target;
        int h = b.a(ownerb).getMeasuredHeight();
        b.a(ownerb, h);
        int top = b.a(ownerb).getTop();
        b.b(ownerb, top);
        // Returning true lets this frame draw.
        return true;
    }
}
