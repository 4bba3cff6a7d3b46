/*
 * Base activity that, once finishOnOutsideTouch is set, finishes itself on a touch that starts
 * outside its window bounds.
 */
package com.pelvodex.paymentuserinfo;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvodex.paymentmain.ui.ZeusBaseActivity;

public class PaymentBaseActivity extends ZeusBaseActivity {
	
	/**
	 * Off by default; a subclass sets it to true to enable closing.
	 */
	public boolean finishOnOutsideTouch = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an ACTION_DOWN outside the bounds finishes; every other event returns false and
		// stays unconsumed.
		if(finishOnOutsideTouch && event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(event)) {
			PaymentBaseActivity.this.finish();
			return true;
		}
		return false;
	}
	
	public final boolean isOutsideTouch(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		// The window touch slop widens the bounds: with width 500 and slop 8, x 508 still counts
		// as inside and 509 as outside.
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
}
