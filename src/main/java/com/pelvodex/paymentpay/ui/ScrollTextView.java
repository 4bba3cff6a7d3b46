/*
 * Counts a number up from 0 to a target in a TextView. setValue sets a step of one twentieth of
 * the value, rounded to two places, and posts message 1. AnimationHandler then shows current, adds
 * the step and reposts every 50 ms until current reaches the target. It finally shows the target
 * in the 0.00 format.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ScrollTextView extends TextView {
    public DecimalFormat formatter = new DecimalFormat("0.00");
    public double current;
    public double target;
    public double value;
    public double step;
    public int speed = 1;
    public boolean running;
    public Handler handler = new AnimationHandler();
    public class AnimationHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // speed is 1 after setValue. For value 10 with step 0.5, the text shows 0.00, 0.50
                // … 9.50 over about a second, then 10.00. A value of 0 or less shows the target at
                // once.
                if (current * speed < target) {
                    running = true;
                    setText(formatter.format(current));
                    current = current + step * speed;
                    handler.sendEmptyMessageDelayed(1,50);
                } else {
                    running = false;
                    setText(formatter.format(target));
                }
            }
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setValue(double value) {
        current = 0;
        target = this.isShown() ? value : 0;
        this.value = value;
        this.step = value / 20;

        // 分步数值取两位小数
        BigDecimal b = new BigDecimal(step);
        step = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // A step that rounds to 0, as 0.08 / 20 = 0.004 does, falls back to the unrounded value so
        // the count still advances.
        if (step == 0) {
            step = value / 20;
        }
        speed = 1;

        this.target = this.value;
        handler.sendEmptyMessage(1);
    }

    public void setLocHeight(int mheight) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mheight = getMeasuredHeight();
    }
}
