/*
 * Draws a percentage label that follows the filled end of a progress bar, over a gray disc.
 * setProgress rebuilds the label string before the superclass stores the value, so the next draw
 * shows the new text. init stores the context and creates the text paint, and onDraw depends on
 * both, so every constructor calls init first.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelvodex.ResourceUtil2;

public class ProgressBarWithTextGame extends ProgressBar {
	/**
	 * Kept so that onDraw can resolve the disc color from resources on every draw.
	 */
	public Context context;
    public Paint paint;
    public String text = "";
    public int textColor;
    public int textColorRes;
    public ProgressBarWithTextGame(Context context) {
        super(context);
        init(context);
    }

    private void setText(int progress) {
        // Calculate the percentage of the progress
    	int i = (int)(((1.0f * progress) / getMax()) * 100);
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
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Measure the text
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Place the text at the progress position, vertically centered; keep it inside near the end
        double progressRatio = ((1.0f * getProgress()) / getMax());
        int x = (int)((getWidth() * 1.0d) * progressRatio);
        // Text bounds are relative to the baseline, so centerY is negative. Subtracting it centers
        // the text vertically.
        int y = getHeight() / 2 - bounds.centerY();
        // Past 92% the label is pinned: width 500 at ratio 0.95 gives 500 × 0.92 − 18 = 442
        // instead of 475, so the text stays inside.
        if(progressRatio>=0.92){
        	x = (int)((getWidth() * 1.0d) * 0.92-18);
        }
        // The gray color is looked up on each draw through the stored context.
        int grayId = ResourceUtil2.getColorId("paycenter_little_gray");
        int grayColor = context.getResources().getColor(grayId);
        paint.setColor(grayColor);
        // Draw the circle behind the text, then the text
        paint.setStyle(Paint.Style.FILL);
        // The disc is centered horizontally on the text, with a radius of half the text width plus
        // 5 px.
        canvas.drawCircle(x+bounds.centerX(), y, bounds.width()/2+5, paint);
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
    }

    public ProgressBarWithTextGame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProgressBarWithTextGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public final void init(Context context) {
    	this.context = context;
    	textColorRes = ResourceUtil2.getColorId("paycenter_down_load_tip_color");
    	textColor = context.getResources().getColor(textColorRes);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(dpToPx(context, 16)); // Set the text size in dp

    }

    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating.
        return (int) (dp * density + 0.5f);
    }
}
