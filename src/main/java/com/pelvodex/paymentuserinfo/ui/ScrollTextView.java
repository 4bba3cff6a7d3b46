/*
 * Shows a number counting up from zero to a target as two-decimal text. setValue resets the count
 * and posts message 1 to its ScrollHandler. The handler shows the current value, adds the
 * increment and reposts itself every 50 ms until the count reaches the target, then shows the
 * target exactly.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ScrollTextView extends TextView {
	public Handler h = null;
	public int step = 1;
	public double current;
	public boolean isAnimate;
	public double increment;
	public double value;
	public DecimalFormat df = new DecimalFormat("0.00");
	public double target;

	public void setLocHeight(int height) {
		
	}

	/**
	 * The handler is built without a Looper, so it runs on the looper of the thread that created
	 * the view.
	 */
	public class ScrollHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A zero increment would never reach the target, so show it directly
				if ((current * step) < target && increment > 0) {
					isAnimate = true;
					setText(df.format(current));
					// Example: setValue(10) gives an increment of 0.5, so the text shows 0.00,
					// 0.50 … 9.50 over twenty 50 ms ticks, then 10.00.
					current = current + (increment * step);
		            h.sendEmptyMessageDelayed(1, 50);
				} else {
					isAnimate = false;
					// 动画停止
					setText(df.format(target));
				}
			}
		}
	}

	public ScrollTextView(Context context) {
		super(context);
		h = new ScrollHandler();
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		h = new ScrollHandler();
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		h = new ScrollHandler();
	}

	public void setValue(double num) {
		current = 0;

		this.target = isShown() ? num : 0;

		this.value = num;

		// Twenty steps give about one second of animation. A negative value, or one whose
		// twentieth rounds to 0.00, such as 0.04 / 20 = 0.002, shows the target at once.
		this.increment = this.value / 20;
		BigDecimal b = new BigDecimal(this.increment);
		this.increment = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		step = 1;

		target = num;
		h.sendEmptyMessage(1);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		getMeasuredHeight();
	}
}
