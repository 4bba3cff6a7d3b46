/*
 * Draws a ProgressBar's percentage as text over a gray circle that moves with the filled part;
 * setProgress refreshes the label and onDraw places it.
 */
package com.pelvodex.paymentpay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelvodex.ResourceUtil2;

/**
 * 
 *当前的下载进度
 */
public class ProgressBarWithTextGame extends ProgressBar {

	public String text = "";
	public Paint textPaint;
	public Context context;
	public int textColorResId;
	public int textColor;

	public ProgressBarWithTextGame(Context context) {
		super(context);
		initPaints(context);
	}

	public ProgressBarWithTextGame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	public ProgressBarWithTextGame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	private void setText(int progress) {
		// Truncates toward zero, so 99 of 100 shows "99%"; any progress of 0 or less clears the
		// label.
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

	@SuppressLint("DrawAllocation")
	@Override
	public synchronized void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), rect);
		float s = getProgress() * 1f / getMax();
		int x = (int) (getWidth() * 1.0 * s);
		int y = getHeight() / 2 - rect.centerY();
		// Past 92% the label is pinned at 92% of the width minus 18 px, keeping it clear of the
		// right edge; for example, width 600 gives 534.
		if (s >= 0.92) {
			x = (int) (getWidth() * 1.0 * 0.92 - 18);
		}
		// The gray color is resolved on every draw, using the context stored by initPaints.
		int  grayCor = ResourceUtil2.getColorId("paycenter_little_gray");
		int textGrayColor = context.getResources().getColor(grayCor);
		// 进度文字覆盖的区域
		textPaint.setColor(textGrayColor);
		textPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(x + rect.centerX(), y, rect.width() / 2 + 5, textPaint);
		//画文字
		textPaint.setColor(textColor);
		// textColor is applied again before the text because drawing the circle changed the shared
		// paint's color.
		canvas.drawText(text, x, y, textPaint);

	}

	public final void initPaints(Context context) {
		// Stored for onDraw, which needs the resources to look up the gray circle color.
		this.context = context;
		textColorResId = ResourceUtil2.getColorId("paycenter_down_load_tip_color");
		textColor = context.getResources().getColor(textColorResId);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(dpToPx(context, 16));

	}

	public final int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

}
