/*
 * An EditText that shows a delete icon on its right while it has text and focus, and clears its
 * text when that icon's area is tapped. The text size is 14dip when the field is empty and 18dip
 * otherwise. Every text change and every focus change goes through updateAppearance, which always
 * clears isFirstFocus. onFocusChanged sets the flag again only on the first focus change, so the
 * icon stays hidden on that first focus.
 */
package com.pelvodex.paymentmain.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelvodex.ResourceUtil2;

public class EditTextWithDel extends EditText{
	public Drawable deleteIcon;
	 public Drawable idleIcon;
	 public Paint textPaint;
	 
	 public Context context;
	 /**
	  * Set to false by updateAppearance during init, then set back to true by the first focus
	  * change.
	  */
	 public boolean isFirstFocus =true;
	 public int focusCount;

		public EditTextWithDel(Context context) {
			super(context);
			this.context = context;
			init();
		}

		public EditTextWithDel(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			init();
		}

		public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.context = context;
			init();
		}

		public final void init() {
			System.out.println("init");
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(24);

			 // The icon is looked up by name through ResourceUtil2. idleIcon is not assigned here,
			 // so while it is null the idle state shows no right-hand drawable.
			 deleteIcon = context.getResources().getDrawable(ResourceUtil2.getDrawableId("pay_usercenter_icon_delete"));
			this.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable arg0) {
					refreshState(EditTextWithDel.this);
				}
			});
			updateAppearance();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Index 2 is the right compound drawable. The identity check makes taps clear the
			// field only while the delete icon is showing.
			if (deleteIcon != null && getCompoundDrawables()[2] == deleteIcon) {
				//有delete图标，才处理事件
				if(event.getAction() == MotionEvent.ACTION_UP){
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					Rect rect = new Rect();

					getGlobalVisibleRect(rect);

					// The hit zone is the rightmost 50 pixels of the visible rect. For example,
					// with right=700 the zone runs from 650 to 700.
					rect.left = rect.right - 50;

					if (rect.contains(x, y)) {
						//点击位置落在右侧删除图标区域内，清空内容
						this.setText("");
						this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
					}
				}
			}
			// The event still goes to super, so normal cursor and keyboard handling continue after
			// a clear.
			return super.onTouchEvent(event);
		}

		@Override
		public void finalize() throws Throwable {
			super.finalize();
		}

		public final void updateAppearance() {
			CharSequence s = this.getText();
			if (s == null || s.toString().trim().equals("")) {
				this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			} else {
				this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			}
			
			// All three conditions must hold: some text, current focus, and not the first focus.
			if (this.length() >= 1 && this.isFocused() && !isFirstFocus) {
				//默认进来的时候焦点也算第一个焦点，不要显示删除按钮，所以加了这个判断
				this.setCompoundDrawablesWithIntrinsicBounds(null, null,
						deleteIcon, null);
			} else {
				this.setCompoundDrawablesWithIntrinsicBounds(null, null,
						idleIcon, null);
			}
			//不管是否第一次进来，刷新一次后都不是第一次了，这里赋个默认值
			isFirstFocus = false;
		}

		@Override
		public void onFocusChanged(boolean focused, int direction,
				Rect previouslyFocusedRect) {
			//当第一次获取焦点的时候，将第一次获取焦点标志位设置为true
			if (focusCount == 0) {
				isFirstFocus = true;
			}
			// focused 为true的时候表示获取到焦点,否则为失去焦点.
			focusCount++;

			updateAppearance();
			
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}

		/**
		 * Called from the text watcher after every edit so the icon and text size follow the
		 * content.
		 */
		public static void refreshState(EditTextWithDel editText) {
			editText.updateAppearance();
		}

	}
