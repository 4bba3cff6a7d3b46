/*
 * A HorizontalScrollView whose scrolling can be switched off. When scrollable is false,
 * onInterceptTouchEvent never takes a touch, so children receive it instead.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollTabView extends HorizontalScrollView{
	/**
	 * Starts true, which keeps HorizontalScrollView's normal intercepting.
	 */
	public boolean scrollable = true;

	 public ScrollTabView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        

	    }
	 
	 public void setIsScrollable(boolean scrollable){
		 this.scrollable = scrollable;
		 
	 }
	 public boolean getIsScrollable(){
		return this.scrollable; 
	 }

	 @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		 if(scrollable){
			 return super.onInterceptTouchEvent(ev);
		    }else{
		    	return false;
		    }
	}




}
