/*
 * Draws a percentage label on a standard progress bar that follows the filled end of the bar, with
 * a white disc behind the text. setProgress rebuilds the label before passing the value to the
 * superclass, so the redraw that follows paints the new text. Every constructor runs init because
 * onDraw needs the paint it creates.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelvodex.ResourceUtil2;

public class ProgressBarWithText extends ProgressBar {
    public Paint paint;
    public String text = "";
    public Paint bgPaint;
    public int textColor;
    public int textColorRes;
    public ProgressBarWithText(Context context) {
        super(context);
        init(context);
    }

    private void setText(int progress) {
        // Calculate the percentage of the progress
    	int i = (int)(((1.0f * progress) / getMax()) * 100);
        text = String.valueOf(i) + "%";
        // Zero or negative progress hides the label.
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
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Measure the text
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Place the text at the progress position, vertically centered; keep it inside near the end
        double progressRatio = ((1.0f * getProgress()) / getMax());
        int x = (int)((getWidth() * 1.0d) * progressRatio);
        // Text bounds are measured from the baseline, so centerY is negative. Subtracting it moves
        // the baseline down until the text is vertically centered.
        int y = getHeight() / 2 - bounds.centerY();
        // Near the end the label is pinned inside the view: width 500 at ratio 0.95 gives 500 ×
        // 0.9 − 12 = 438 instead of 475.
        if(progressRatio>=0.9){
        	x = (int)((getWidth() * 1.0d) * 0.9-12);
        }
        paint.setColor(Color.WHITE);
        // Draw the circle behind the text, then the text
        paint.setStyle(Paint.Style.FILL);
        // The disc is centered horizontally on the text, with a radius of half the text width plus
        // 5 px.
        canvas.drawCircle(x+bounds.centerX(), y, bounds.width()/2+5, paint);
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
    }

    public ProgressBarWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public final void init(Context context) {
    	textColorRes = ResourceUtil2.getColorId("paycenter_down_load_tip_color");
    	textColor = context.getResources().getColor(textColorRes);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(dpToPx(context, 16)); // Set the text size in dp

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
    }

    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 41.7 px becomes 42 rather than 41.
        return (int) (dp * density + 0.5f);
    }
}
