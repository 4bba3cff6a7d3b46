/*
 * Draws a percentage label that rides along a ProgressBar. setProgress turns the new value into
 * text such as "37%", then the base class stores the value and redraws. onDraw paints a white
 * circle with the label over the bar at the current progress position. The color and paints are
 * prepared once by initPaints, which every constructor calls, and onDraw reuses that one text
 * Paint.
 */
package com.pelvodex.paymentmain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelvodex.ResourceUtil2;

/**
 * 带文字的进度条
 **/
public class ProgressBarWithText extends ProgressBar {
    public String text = "";
    public int textColor;
    public int textColorRes;
    public Paint textPaint;
    public Paint	backPaint;

    /**
     * 初始化 ProgressBarWithText 对象
     * @param context 上下文
     * @param attrs 布局参数
     * @param defStyle 样式id
     */
    public ProgressBarWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * 初始化 ProgressBarWithText 对象
     * @param context 上下文
     * @param attrs 布局参数
     */
    public ProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * 初始化 ProgressBarWithText 对象
     * @param context 上下文
     */
    public ProgressBarWithText(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * 修改 text的值
     * */
    private void setText(int value) {
        // Uses the raw argument against getMax(); with max 200 and value 37 this gives 0.185 * 100
        // = 18.5, truncated to "18%", while zero or negative values leave the text empty.
        text = (int) (value * 1f / getMax() * 100) + "%";
        if (value <= 0) {
            text = "";
        }
    }
    /**
     * 修改 progress的值
     * @param value 值
     * */
    @Override
    public void setProgress(int value) {
        // The label is updated before super.setProgress, so it is already current when the redraw
        // requested by that call runs.
        setText(value);
        super.setProgress(value);
    }

    /**
     * 绘图
     * @param canvas 画布
     * */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        double ab = getProgress() * 1.0f / getMax();
        double pro = getWidth() * 1.0 * ab;
        int offset = (int) pro;
        // Text bounds are measured from the baseline, so centerY is negative and subtracting it
        // pushes the baseline down until the text sits about the bar's vertical middle.
        int baseHeight = getHeight() / 2 - rect.centerY();

        // From 90% on the label is pinned at 0.9 * width - 12 so it stays inside the right edge;
        // with a width of 500 that is 438 px whatever the progress.
        if (ab>=0.9){
            pro = getWidth() * 1.0 * 0.9-12;
            offset = (int) pro;
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(offset+rect.centerX(),baseHeight,rect.width() / 2 + 5,textPaint);
        // The shared paint was switched to white for the circle, so the label color is restored
        // before the text is drawn.
        textPaint.setColor(textColor);
        canvas.drawText(text, offset, baseHeight, textPaint);
    }
    /**
     * 初始化 paint
     * */
    public final void initPaints(Context context) {
        textColorRes =ResourceUtil2.getColorId("paycenter_down_load_tip_color");
        textColor = context.getResources().getColor(textColorRes);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dpToPx(context,16f));
        backPaint=new Paint();
        backPaint.setAntiAlias(true);
    }
    /**
     *  dp--> px
     * */
    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; 10 dp at density 1.75 is 17.5,
        // plus 0.5 gives 18.
        return (int) (dp * density + 0.5f);
    }
}
