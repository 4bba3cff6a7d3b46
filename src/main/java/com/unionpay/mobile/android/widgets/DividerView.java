/*
 * Draws a 4-pixel line in the given colour through the middle of the view. Orientation 0 draws it
 * horizontally, 1 draws it vertically, and any other value draws nothing.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class DividerView extends View {
	public Paint paint;
	public int orientation = 0;

	public DividerView(Context context) {
		this(context, 0xFF888888, 0);
	}

	public DividerView(Context context, int color, int orientation) {
		super(context);

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(color);
		paint.setPathEffect(null);

		this.orientation = orientation;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (0 == orientation) {
			// The centre comes from halving with a shift, so a height of 21 puts the line at y=10.
			float middleY = getHeight() >> 1;
			canvas.drawLine(0, middleY, getWidth(), middleY, paint);
		} else if (1 == orientation) {
			float middleX = getWidth() >> 1;
			canvas.drawLine(middleX, 0, middleX, getHeight(), paint);
		}
	}
}
