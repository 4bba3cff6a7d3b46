package com.pelvodex.paymentuserinfo.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pelvodex.FloatItem;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;

import java.util.ArrayList;

/** Float menu window: a logo at the screen edge (alignment 0 left, else right) that drags and opens its items. */
public class FloatMenu implements View.OnTouchListener {
	public final WindowManager windowManager;
	public final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	public final FloatMenuView menuView;
	public final boolean draggable;
	public float downX, downY;
	public int startX, startY;
	public boolean moved;

	FloatMenu(Builder b) {
		draggable = b.draggable;
		menuView = new FloatMenuView(b);
		menuView.logoView.setOnTouchListener(this);
		windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
		params.type = b.context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
				: Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.TRANSLUCENT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.gravity = Gravity.TOP | (menuView.left ? Gravity.LEFT : Gravity.RIGHT);
		params.width = params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.y = PaymentScreenUtil.getScreenHeight(b.context) / 3;
		try {
			windowManager.addView(menuView, params);
		} catch (RuntimeException e) { // no overlay permission or no window token
			PaymentLog.getInstance().E("FloatMenu", e);
		}
	}

	public void collapse() {
		menuView.setExpanded(false);
	}

	/** Collapses and tucks half of the logo past the screen edge; a tap brings it back. */
	public void hide() {
		collapse();
		params.x = -menuView.logoSize / 2;
		update();
	}

	public final void update() {
		if (menuView.getParent() != null) {
			windowManager.updateViewLayout(menuView, params);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getRawX();
			downY = e.getRawY();
			startX = params.x;
			startY = params.y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
			if (draggable && !menuView.expanded && (moved || Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
				moved = true;
				params.x = startX + (int) (menuView.left ? dx : -dx);
				params.y = startY + (int) dy;
				update();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean wasHidden = params.x < 0;
			params.x = 0; // back against the edge
			update();
			if (!moved && !wasHidden) {
				menuView.setExpanded(!menuView.expanded);
			}
			break;
		}
		return true;
	}

	public static class Builder {
		Context context;
		Bitmap logo;
		boolean draggable, autoCollapse = true;
		int bgColor, alignment;
		Drawable background;
		ArrayList<FloatItem> items;
		FloatMenuView.OnMenuClickListener listener;

		public Builder setContext(Context context) { this.context = context; return this; }
		public Builder setLogo(Bitmap logo) { this.logo = logo; return this; }
		public Builder setDraggable(boolean draggable) { this.draggable = draggable; return this; }
		public Builder setBgColor(int bgColor) { this.bgColor = bgColor; return this; }
		public Builder setBackground(Drawable background) { this.background = background; return this; }
		public Builder setItems(ArrayList<FloatItem> items) { this.items = items; return this; }
		public Builder setAlignment(int alignment) { this.alignment = alignment; return this; }
		public Builder setAutoCollapse(boolean autoCollapse) { this.autoCollapse = autoCollapse; return this; }

		/** The last call: builds the menu and shows it. */
		public FloatMenu setMenuListener(FloatMenuView.OnMenuClickListener listener) {
			this.listener = listener;
			return new FloatMenu(this);
		}
	}
}
