package com.pelvodex;

import android.view.ViewTreeObserver;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;

/**
 * OnPreDrawListener for the view held by {@link NoCardBaseView}:
 *  - Removes self as pre-draw listener
 *  - Stores the view's measured height via NoCardBaseView.setMeasuredHeight
 *  - Stores the view's top via NoCardBaseView.setMeasuredTop
 *  - Returns true to proceed with drawing
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    public final NoCardBaseView target;

    public PreDrawListener(NoCardBaseView owner)
    {
        this.target = owner;
    }

    @Override
    public final boolean onPreDraw()
    {
        // Removed first so the measurement runs only on the first pre-draw, after layout has set
        // height and top.
        NoCardBaseView.getMeasuredView(this.target).getViewTreeObserver().removeOnPreDrawListener(this);
        NoCardBaseView ownerb = this.target;
        int h = NoCardBaseView.getMeasuredView(ownerb).getMeasuredHeight();
        NoCardBaseView.setMeasuredHeight(ownerb, h);
        int top = NoCardBaseView.getMeasuredView(ownerb).getTop();
        NoCardBaseView.setMeasuredTop(ownerb, top);
        // Returning true lets this frame draw.
        return true;
    }
}
