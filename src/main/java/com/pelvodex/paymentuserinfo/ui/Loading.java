/*
 * Shows a logo with a circle image spinning around its centre, built from the paycenter_loading
 * layout. Each constructor calls init, which inflates the layout and starts the spin;
 * setVisibility then restarts or stops it as the view is shown or hidden. There are two ways of
 * spinning. On API level 8 and above the animation repeats forever. Below that, a single run is
 * restarted from its end listener for as long as keepAnimating stays true.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvodex.ResourceUtil2;

/**
 * loading控件
 */
public class Loading extends RelativeLayout {

	/**
	 * Build.VERSION.SDK holds the API level as a string, so parsing it gives an int such as 8,
	 * which picks the spinning method in init and setVisibility.
	 */
	public static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

	public ImageView loadingCircle = null;
	/**
	 * Read by the end listener in startRotationRepeating; clearing it lets the current run finish
	 * and stops the restart.
	 */
	public boolean keepAnimating = true;

	public Loading(Context paramContext) {
		super(paramContext);
		init(paramContext);
	}

	public Loading(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public Loading(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
	}

	@Override
	public void setVisibility(int visibility) {
		// When shown, a new rotation starts if the circle has no animation or its animation has
		// fill disabled; hiding runs before the visibility is passed to the superclass.
		if (visibility == VISIBLE) {
			Animation animation = loadingCircle.getAnimation();
			if (animation == null || !animation.isFillEnabled()) {
				startRotation(loadingCircle);
			}
		} else {
			if (sdkVersion >= 8) {
				Animation loadingCircleAnimation = loadingCircle
						.getAnimation();
				if (loadingCircleAnimation != null) {
					loadingCircleAnimation.cancel();
				}
			} else {
				// Below API 8 nothing is cancelled; the running 6-second pass completes and then
				// is not restarted.
				keepAnimating = false;
			}
		}
		super.setVisibility(visibility);
	}

	public final void init(Context paramContext) {
		LayoutInflater.from(paramContext).inflate(
				ResourceUtil2.getLayoutId("paycenter_loading"), this);

		ImageView iconImage = (ImageView) findViewById(ResourceUtil2.getViewId("iv_logo"));
		iconImage.setImageResource(ResourceUtil2.getDrawableId("pay_center_loading_logo"));

		loadingCircle = (ImageView) findViewById(ResourceUtil2.getViewId("iv_loading_circle"));
		if (sdkVersion >= 8) {
			startRotation(loadingCircle);
		} else {
			startRotationRepeating(loadingCircle);
		}
	}

	public final void startRotation(final ImageView view) {
		keepAnimating = true;
		// Ten full turns over 6000 ms gives one turn every 600 ms at constant speed, pivoting on
		// the image centre (0.5 of its own width and height).
		RotateAnimation rotation = new RotateAnimation(0f, 360f * 10f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(6000);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(rotation);
	}

	// 旧系统上不使用无限重复，而是在动画结束时重新启动
	public final void startRotationRepeating(final ImageView view) {
		keepAnimating = true;
		final RotateAnimation rotation = new RotateAnimation(0f, 360f * 10f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotation.setDuration(6000);
		rotation.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotation);
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Restarts the same animation object, so the spin continues until setVisibility
				// hides the view and clears keepAnimating.
				if (Loading.isKeepAnimating(Loading.this)) {
					view.startAnimation(rotation);
				}
			}
		});
	}
	
	public static boolean isKeepAnimating(Loading paramLoading) {
		return paramLoading.keepAnimating;
	}

}
