/*
 * An EditText that shows a delete icon at its right edge, and clears its text when that edge is
 * tapped. initView loads the icon, registers a text watcher and applies the first style.
 * updateStyle reruns on every text change and focus change, setting the text size and choosing
 * between the delete icon and normalDrawable.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelvodex.ResourceUtil2;

public class EditTextWithDel extends EditText {

	public Drawable normalDrawable;
	public Drawable deleteDrawable;
	/**
	 * While true, updateStyle shows normalDrawable even when there is text and focus; every
	 * updateStyle call resets it to false.
	 */
	public boolean firstFocus = true;
	/**
	 * Only while this is zero does onFocusChanged re-arm firstFocus, so the icon stays hidden on
	 * the very first focus change.
	 */
	public int focusCount;

	public Context context;
	public Paint paint;

	public EditTextWithDel(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public static void refreshStyle(EditTextWithDel editTextWithDel) {
		editTextWithDel.updateStyle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			// Index 2 is the right-hand drawable, so taps clear text only while the delete icon is
			// showing.
			if (deleteDrawable != null && getCompoundDrawables()[2] == deleteDrawable
					&& event.getAction() == MotionEvent.ACTION_UP) {
				int eventX = (int) event.getRawX();
				int eventY = (int) event.getRawY();
				Log.e("EditTextWithDel", "eventX = " + eventX + "; eventY = " + eventY);
				// 获取编辑框位置 drawable右边距
				Rect rect = new Rect();

				getGlobalVisibleRect(rect);
				// 右侧50像素为删除区域
				rect.left = rect.right - 50;
				if (rect.contains(eventX, eventY)) {
					// Clearing fires the text watcher, which reruns updateStyle and swaps the icon
					// back because length becomes 0.
					this.setText("");
					setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				}
			}
			return super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught, and the event is then reported as consumed.
		return true;
	}

	@Override
	public void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (focusCount == 0) {
			firstFocus = true;
		}
		focusCount ++;
		updateStyle();
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public final void initView() {
		// 初始化paint
		System.out.println("init");
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(24);

		//获得图片

		deleteDrawable = context.getResources().getDrawable(ResourceUtil2.getDrawableId("pay_usercenter_icon_delete"));

		this.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//刷新样式,当文字有变化时
				EditTextWithDel.refreshStyle(EditTextWithDel.this);
			}
		});
		updateStyle();
	}

	public final void updateStyle() {
		int t = 0;
		CharSequence text = getText();
		// Whitespace-only text gets the 14dip size, but length() still counts it for the icon test
		// below.
		if (text == null || text.toString().trim().equals("")) {
			t = 14;
		} else {
			t = 18;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, t);
		if (length() >= 1 && isFocused() && (!firstFocus)) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, deleteDrawable, null);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
		}
		firstFocus = false;
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets finalize rethrow any Throwable without declaring it; this method
		// never returns normally.
		throw (T) thrown;
	}

}
