/*
 * A horizontal scroll container whose drag scrolling can be switched off by a flag. The flag is
 * checked on each intercepted touch, so a change applies to the next gesture.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollTabView extends HorizontalScrollView {

    public boolean scrollable = true;

    public ScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置view是可以滚动的
     */
    public void setIsScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }

    /**
     * 返回View是可以滚动的
     */
    public boolean getIsScrollable() {
        return scrollable;
    }

    /**
     * 禁止滑动 通过setIsScrollable(false)来达到禁止滑动，
     * 但是如js或代码的方式改变滚动按钮的位置，不受限制，view仍然会移动。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the container never claims a drag, so children still receive
        // touches.
        if (scrollable)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }
}
