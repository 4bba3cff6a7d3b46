/*
 * A ScrollView that passes its current scroll offset to a weakly held ScrollListener on every
 * touch event. When a touch ends, it also posts a message with a 5 ms delay to a
 * ScrollUpdateHandler built around this view. A ScrollLayoutListener is registered with the view
 * tree observer while the view is attached and removed on detach. Static accessors expose the
 * stored offset, the handler and the listener reference.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.pelvodex.ScrollLayoutListener;
import com.pelvodex.ScrollUpdateHandler;

import java.lang.ref.WeakReference;

public class UPScrollView extends ScrollView {
    public int scrollY;
    public Handler handler;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Held weakly, so this view does not keep the listener alive; each setListener call replaces
     * the previous reference.
     */
    public WeakReference<UPScrollView.ScrollListener> listenerRef;

    
    
    /*******************************************Constructors*******************************************/
    public UPScrollView(Context context)
    {
        this(context, null);
    }
    
    public UPScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    
    public UPScrollView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        
        this.handler = new ScrollUpdateHandler(this);
        this.layoutListener = new ScrollLayoutListener(this);
    }
    
    
    public final void setListener(ScrollListener listener)
    {
        this.listenerRef = new WeakReference(listener);
    }


    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        WeakReference reference = this.listenerRef;
        // Both the reference and its target may be null, before setListener is called or after the
        // listener is collected.
        if ((reference != null) && (this.listenerRef.get() != null))
        {
          ScrollListener listener = (ScrollListener)this.listenerRef.get();
          this.scrollY = getScrollY();
          listener.onScrolled(this.scrollY);
        }
        // Action 1 is MotionEvent.ACTION_UP, so the delayed message is posted once per finished
        // gesture.
        if (ev.getAction() == 1)
        {
          Handler updateHandler = this.handler;
          updateHandler.sendMessageDelayed(updateHandler.obtainMessage(), 5L);
        }
        // Touch handling itself stays with ScrollView; the steps above only report and schedule.
        return super.onTouchEvent(ev);
    }
    
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Removing the listener added in onAttachedToWindow keeps the observer from holding this
        // view after detach.
        getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);

    }
    
    
    
    
    
    
    
    public static abstract interface ScrollListener
      {
    	public abstract void onScrolled(int scrollY);
      }
    	  	
    
    
    public static int storeScrollY(UPScrollView view, int i)
    {
        // Overwrites the stored offset and returns the same value, so the call can be used inside
        // an expression.
        view.scrollY = i;
        return i;
    }

    public static Handler getUpdateHandler(UPScrollView view)
    {
        return view.handler;
    }

    public static int getLastScrollY(UPScrollView view)
    {
        return view.scrollY;
    }

    public static WeakReference getListenerRef(UPScrollView view)
    {
        return view.listenerRef;
    }
    
}
