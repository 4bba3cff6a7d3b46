/*
 * Handles the menu-collapse animation: the long menu bar is hidden as soon as the animation
 * starts. When it ends, a ball that was slid left to make room for the menu is shrunk and slid
 * back.
 */
package com.pelvodex.paymentmain.view;

import android.view.View;
import android.view.animation.Animation;

public class HideAnimationListener implements Animation.AnimationListener {
	public final MmyFloatWindow window;

	public HideAnimationListener(MmyFloatWindow window) {
		this.window = window;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		window.ra_ucenter_float_long.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (window.isFloatMove) {
			window.params.width = (int) (window.floatWidth / 1.5);
			window.params.height = (int) (window.floatHeight / 1.5);
			window.wm.updateViewLayout(window.float_view, window.params);
			// Blocks dragging in the window's touch listener until HideMoveTask clears it.
			window.isHideMove = true;
			new Thread(new HideMoveTask(this)).start();
		}
	}
}
