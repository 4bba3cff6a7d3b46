/*
 * Draws a ProgressBar's percentage as text over a white circle that moves with the filled part;
 * setProgress refreshes the label and onDraw places it.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelvodex.ResourceUtil2;

public class ProgressBarWithText extends ProgressBar {

	public Paint textPaint;
	public Paint backgroundPaint;
	public String text = "";
	public int textColor;

	public int textColorResId;

	public ProgressBarWithText(Context context) {
		super(context);
		initPaints(context);
	}

	public ProgressBarWithText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	public ProgressBarWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	private void setText(int progress) {
		// The percentage is truncated, not rounded: progress 37 of max 200 gives 18.5 and shows
		// "18%". Zero or negative progress shows no text.
		int i = (int) (progress * 1.0f / getMax() * 100);
		text = String.valueOf(i) + "%";
		if (progress <= 0) {
			text = "";
		}
	}

	@Override
	public void setProgress(int progress) {
		setText(progress);
		super.setProgress(progress);

	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), rect);
		float s = getProgress() * 1f / getMax();
		// x grows with the filled fraction. From 90% on, it is held at 90% of the width minus 12
		// px so the label stays inside the bar; for example, width 500 gives 438.
		int x = (int) (getWidth() * 1.0 * s);
		// The bounds' centerY is negative for text above the baseline, so subtracting it moves the
		// baseline down until the text sits vertically centered.
		int y = getHeight() / 2 - rect.centerY();
		if (s >= 0.9) {
			x = (int) (getWidth() * 1.0 * 0.9 - 12);
		}
		// 进度文字覆盖的区域
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(x + rect.centerX(), y, rect.width() / 2 + 5, textPaint);
		// 画文字
		textPaint.setColor(textColor);
		canvas.drawText(text, x, y, textPaint);

	}

	public final void initPaints(Context context) {

		textColorResId = ResourceUtil2.getColorId("paycenter_down_load_tip_color");
		textColor = context.getResources().getColor(textColorResId);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(dpToPx(context, 16));

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
	}

	public final int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 16 dp at density 1.8 gives 28.8, plus 0.5 is
		// 29.3, stored as 29.
		return (int) (dp * scale + 0.5f);
	}

}
