package com.pelvodex.paymentmain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * @description 带文字的下载进度值
 */
public class ProgressBarText extends ProgressBar {
    public String text = "";
    public int textColor;
    public Paint textPaint;
    public Paint  backPaint;
    /**
     * Instantiates a new progress bar text.
     *
     * @param context 应用程序上下文环境
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public ProgressBarText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Instantiates a new progress bar text.
     *
     * @param context 应用程序上下文环境
     * @param attrs the attrs
     */
    public ProgressBarText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Instantiates a new progress bar text.
     *
     * @param context 应用程序上下文环境
     */
    public ProgressBarText(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * Sets the text.
     */
    private void setText(int value) {
        // Truncates, not rounds: value 45 of max 200 gives 22.5, shown as "22%". The float
        // multiply keeps values below max from becoming 0 through integer division.
        text = ((int) (value * 1f / getMax() * 100)) + "%";
        // Zero or negative progress shows no label.
        if (value <= 0) {
            text = "";
        }
    }
    /**
     * Sets the progress.
     *
     * @param value the new progress
     */
    @Override
    public void setProgress(int value) {
        // The label is updated first, so it is ready when the redraw requested by
        // super.setProgress runs.
        setText(value);
        super.setProgress(value);
    }

    /* (non-Javadoc)
     * @see android.widget.ProgressBar#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        double ab = getProgress() * 1.0f / getMax();
        double pro = getWidth() * 1.0 * ab;
        int offset = (int) pro;
        int baseHeight = getHeight()/ 2 - rect.centerY();
        if (ab>=0.9){

            // From 90% on, the label is pinned at 90% of the width minus 12 px so it stays inside
            // the bar; a width of 500 gives offset 438.
            pro = getWidth() * 1.0 * 0.9-12;
            offset = (int) pro;
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        // White filled circle behind the label, radius half the text width plus 5 px, drawn before
        // the text.
        canvas.drawCircle(offset+rect.centerX(),baseHeight,rect.width() / 2 + 5,textPaint);
        // The color must be reset after the circle, or the text would be drawn white on white.
        textPaint.setColor(textColor);
        canvas.drawText(text, offset, baseHeight, textPaint);
    }
    /**
     * Inits the paints.
     *
     * @param context 应用程序上下文环境
     */
    public final void initPaints(Context context) {
        textColor =Color.parseColor("#99cc33");
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dpToPx(context,16f));
        backPaint=new Paint();
        backPaint.setAntiAlias(true);
    }

    /**
     * Dp to px.
     *
     * @param context 应用程序上下文环境
     * @param dp the dp
     *
     * @return the int
     */
    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 16 dp at density 1.3 is 20.8, which gives 21.
        return (int) (dp * density + 0.5f);
    }
}
