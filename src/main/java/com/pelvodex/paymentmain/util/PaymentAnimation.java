/*
 * Builds AnimationSet objects that fade or scale a view, with the given listener attached to the
 * set rather than to the child animations. Durations and offsets are in milliseconds, and scale
 * pivots are fractions of the view's own width and height, so 0.5f, 0.5f is the centre. Show and
 * hide fades are built the same way and differ only in the alpha values the caller passes.
 */
package com.pelvodex.paymentmain.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class PaymentAnimation {

	/**
	 * 淡变显示
	 * @param fromAlpha
	 * @param toAlpha
	 * @param time
	 * @param offset
	 * @param listener
	 */
	public static AnimationSet  getAlphaShowAnimation(final float fromAlpha, final float toAlpha, final int time, final long offset,Animation.AnimationListener listener) {

		// true makes the set's interpolator apply to every child animation.
		AnimationSet animationset = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
		alpha.setDuration(time);
		// fillAfter keeps the final alpha, so fading to 0 leaves the view invisible after the
		// animation ends.
		alpha.setFillAfter(true);
		alpha.setStartOffset(offset);
		animationset.addAnimation(alpha);
		animationset.setAnimationListener(listener);
		return animationset;
	}

	/**
	 * 淡变隐藏
	 * @param fromAlpha
	 * @param toAlpha
	 * @param time
	 * @param offset
	 * @param listener
	 */
	public static AnimationSet getAlphaHideAnimation(final float fromAlpha, final float toAlpha, final int time, final long offset,Animation.AnimationListener listener) {

		AnimationSet animationset = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
		alpha.setDuration(time);
		alpha.setFillAfter(true);
		alpha.setStartOffset(offset);
		animationset.addAnimation(alpha);
		animationset.setAnimationListener(listener);
		return animationset;
	}


	/**
	 * 缩放
	 * @param fromXScale
	 * @param toXScale
	 * @param fromYScale
	 * @param toYScale
	 * @param pivotX
	 * @param pivotY
	 * @param time
	 * @param offset
	 * @param listener
	 */
	public static AnimationSet getScaleShowAnimation(final float fromXScale, final float toXScale, final float fromYScale, final float toYScale, float pivotX, float pivotY, final int time, final long offset,
			Animation.AnimationListener listener){


		AnimationSet animationset = new AnimationSet(true);
		// The scale has no fillAfter, so the view returns to its original size when the animation
		// finishes.
		ScaleAnimation scale = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,Animation.RELATIVE_TO_SELF, pivotX,Animation.RELATIVE_TO_SELF, pivotY);
		scale.setDuration(time);
		scale.setStartOffset(offset);
		animationset.addAnimation(scale);
		animationset.setAnimationListener(listener);
		return animationset;
	}
	
	/**
	 * Takes no offset; it combines a fixed 300 ms fade from 1 to 0 with a scale lasting time, and
	 * both start together.
	 */
	public static AnimationSet getScaleHideAnimation(final float fromXScale, final float toXScale, final float fromYScale, final float toYScale, float pivotX, float pivotY, final int time ,
			Animation.AnimationListener listener){


		AnimationSet animationset = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,Animation.RELATIVE_TO_SELF, pivotX,Animation.RELATIVE_TO_SELF, pivotY);
		scale.setDuration(time);
		AlphaAnimation alpha = new AlphaAnimation(1,0);
		alpha.setDuration(300);
		// Only the fade keeps its end state, so the view stays transparent while its scale resets.
		alpha.setFillAfter(true);
		animationset.addAnimation(alpha);
		animationset.addAnimation(scale);
		animationset.setAnimationListener(listener);
		return animationset;
	}


	/**
	 * 缩放
	 * @param fromXScale
	 * @param toXScale
	 * @param fromYScale
	 * @param toYScale
	 * @param time
	 * @param offset
	 * @param listener
	 */
	public static AnimationSet getScaleAmplifyAnimation(final float fromXScale, final float toXScale, final float fromYScale, final float toYScale,final  int time, final  long offset
			,Animation.AnimationListener listener){


		AnimationSet animationset = new AnimationSet(true);
		
		// The pivot is fixed at the view's centre, unlike getScaleShowAnimation, where the caller
		// chooses it.
		ScaleAnimation scale = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setInterpolator(new AccelerateInterpolator());
		scale.setDuration(time);
		scale.setStartOffset(offset);
		animationset.addAnimation(scale);
		animationset.setAnimationListener(listener);
		return animationset;
	}


}
