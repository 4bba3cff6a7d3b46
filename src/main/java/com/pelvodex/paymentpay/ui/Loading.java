/*
 * A spinning loading indicator: each constructor inflates the layout, sets the logo image and
 * starts rotating the circle image. How it spins depends on the platform level read once into
 * sdkInt. At level 8 and above, an infinitely repeating rotation is used and is cancelled on hide.
 * Below level 8, a one-pass rotation restarts itself from its end callback while keepAnimating
 * stays true. setVisibility starts or stops the spin to match the requested visibility.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvodex.ResourceUtil2;

/**
 * 圆形动态加载视图
 */
public class Loading extends RelativeLayout {

	/**
	 * 加载框中显示的圆圈
	 */
	public ImageView loadingCircle = null;

	/**
	 * Every constructor ends in initView, so loadingCircle is set and already spinning once
	 * construction returns.
	 */
	public Loading(Context context) {
		super(context);
		initView(context);
	}

	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public Loading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 是否重复播放
	 */
	public boolean keepAnimating = true;

	@Override
	public void setVisibility(int visibility) {
		// The rotations built here never enable fill, so an attached animation always passes this
		// test and showing the view restarts the spin. This path calls startSpin at every platform
		// level.
		if (visibility == View.VISIBLE) {
			if (loadingCircle.getAnimation() == null || !loadingCircle.getAnimation().isFillEnabled()) {
				startSpin(loadingCircle);
			}
		}

		else {
			// At level 8 and above, the infinite rotation only stops when cancelled. Below level
			// 8, clearing the flag makes the end callback stop restarting after the current pass.
			if (sdkInt >= 8) {
				final Animation rotation = loadingCircle.getAnimation();
				if (rotation != null) {
					rotation.cancel();
				}
			} else {
				keepAnimating = false;
			}
		}
		// The spin state is changed before the visibility itself is passed on to the parent class.
		super.setVisibility(visibility);
	}

	public final void initView(Context context) {
		LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_loading"), this);
		ImageView logo = (ImageView) findViewById(ResourceUtil2.getViewId("iv_logo"));
		logo.setImageResource(ResourceUtil2.getDrawableId("pay_center_loading_logo"));
		loadingCircle = (ImageView) findViewById(ResourceUtil2.getViewId("iv_loading_circle"));
		// The repeat count is only trusted from level 8 up; older levels take the manual restart
		// path.
		if (sdkInt >= 8) {
			startSpin(loadingCircle);
		} else {
			startRepeatingSpin(loadingCircle);
		}
	}

	/**
	 * Build.VERSION.SDK is a string, so it is parsed to an int. Being static final, it is read
	 * once when the class loads.
	 */
	public static final int sdkInt = Integer.parseInt(Build.VERSION.SDK);

	public final void startSpin(ImageView view) {
		keepAnimating = true;
		// Turns 0 to 3600 degrees (ten turns) about the view centre. Over 6000 ms with a linear
		// interpolator, that is a steady 600 ms per turn.
		RotateAnimation rotation = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(6000);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(rotation);
	}

	// 旧版本系统上通过动画结束回调手动重复播放
	public final void startRepeatingSpin(final ImageView view) {
		keepAnimating = true;
		// The same instance is kept final so the listener below can restart it.
		final RotateAnimation rotation = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(6000);
		rotation.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotation);
		rotation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation arg0) {
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			// Each pass ends after ten turns, then starts again only while keepAnimating is still
			// true.
			public void onAnimationEnd(Animation arg0) {
				if (isAnimating(Loading.this)) {
					view.startAnimation(rotation);
				}
			}

		});
	}

	/**
	 * Static reader of the flag, used by the end callback.
	 */
	public static boolean isAnimating(Loading view) {
		return view.keepAnimating;
	}

}
