/*
 * Sixty-second countdown on a TextView that shows the seconds left and swallows touches while it
 * runs. When it ends, it turns the text green with a resend prompt and lets touches through again.
 * Ticking begins only when start() is called.
 */
package com.pelvodex;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ResendTimer extends CountDownTimer
{

    public TextView textView;

    public ResendTimer(TextView tv)
    {

        // 60000 ms in total, with a tick every 1000 ms.
        super(60 * 1000, 1000);
        textView = tv;
        // block touches while the countdown runs
        textView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onFinish()
    {
        textView.setTextColor(Color.parseColor("#008000"));
        textView.setText("点击重发");
        textView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false lets the view's normal touch and click handling run again.
                return false;
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division drops the fraction; for example, 59400 ms left shows 59.
        textView.setText((millisUntilFinished / 1000) + "s重发");
    }
}
