/*
 * Animates rings that expand from a point at the horizontal screen centre, Dimens.verticalOffset
 * pixels above the vertical centre. The constructor casts the context to Activity to read the
 * display size, sets that centre, and sends an empty message to a RadiationHandler built around
 * this view. advance grows and fades each circle in the shared list, removes faded ones and adds
 * new rings. onDraw paints each circle with its own Paint.
 */
package com.unionpay.mobile.android.upwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelvodex.Dimens;
import com.pelvodex.DensityUtil;
import com.pelvodex.RadiationHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UPRadiationView extends View {
    public Context context;
    public List<RadiationCircle> circles;
    public int centerX;
    public int centerY;
    public Handler handler;

    public final class RadiationCircle 
    {
      public int radius;
      public int alpha;
      public float strokeWidth;
      public Paint paint;
      
    }
    
    /**************************************Constructors***************************************/
    public UPRadiationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // The synchronized wrapper locks each single get, add and remove call, not the index loops
        // in onDraw and advance.
        this.circles = Collections.synchronizedList(new ArrayList());
        
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        
        dm = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
        int screenHeight = dm.heightPixels;
            
        // A zero or negative dimension throws, so no handler is created and nothing animates.
        if ((screenWidth > 0) && (screenHeight > 0))
        {
          this.centerX = (screenWidth / 2);
          // A 1080 by 1920 display gives centerX 540 and centerY 960 minus verticalOffset.
          this.centerY = (screenHeight / 2 - Dimens.verticalOffset);
          
          this.handler = new RadiationHandler(this);
          // Sends message what 0; the animation loop depends on RadiationHandler from here on.
          this.handler.sendEmptyMessage(0);
        }
        else
        {
          throw new RuntimeException("size illegal");
          
        }
    	
    }
	
    
    
    
    @Override
    public void onDraw(Canvas canvas)
    {
        // Circles are drawn in list order, so newer rings added at the end are painted over older
        // ones.
        for (int i = 0; i < this.circles.size(); i++)
        {
          RadiationCircle circle = (RadiationCircle)this.circles.get(i);
          canvas.drawCircle(this.centerX, this.centerY, circle.radius, circle.paint);
        }
    }

    
    public static Paint createPaint(int alpha, float strokeWidth) 
    {
        
        // Builds an anti-aliased fill paint for a new circle; advance later sets its alpha and
        // stroke width on each step.
        Paint paint = new Paint();
        
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(alpha);
        paint.setColor(-1);
        
        return paint;

    }

    // Grows and fades every circle by one step and starts a new one once the newest reaches 60dp
    public static void advance(UPRadiationView view)
    {
        int j;
        if (view.circles != null)
        {
          // An empty list is seeded with one circle of radius 0 and alpha 255, so the animation
          // restarts by itself once every ring has faded out.
          if (view.circles.size() == 0)
          {
            RadiationCircle circle = view.new RadiationCircle();
            circle.radius = 0;
            circle.alpha = 255;
            circle.strokeWidth = (0 / 4);
            circle.paint = createPaint(255, circle.strokeWidth);
            view.circles.add(circle);
          }
          else
          {
            for (int i = 0; i < view.circles.size(); i++)
            {
              RadiationCircle circle = (RadiationCircle)view.circles.get(i);
              
              j = circle.alpha;
              
              // A circle whose alpha reached 0 on an earlier step is dropped here, not drawn
              // again.
              if (j == 0)
              {
                view.circles.remove(i);
                circle.paint = null;
              }
              else
              {
                circle.radius += 10;
                // Alpha falls by 4 per step: after 63 steps it is 3, and on step 64 it is -1,
                // clamped to 0, at radius 640 px; the circle is removed on the following step.
                circle.alpha -= 4;
                if (circle.alpha < 0)
                  circle.alpha = 0;
                // Integer division, so radius 30 gives width 7.
                circle.strokeWidth = (circle.radius / 4);
                circle.paint.setAlpha(circle.alpha);
                circle.paint.setStrokeWidth(circle.strokeWidth);
                
                // A new ring starts at the centre on the step where a circle's radius first reaches
                // or passes 60dp in pixels, which spaces the rings apart.
                if (circle.radius >= DensityUtil.dpToPx(view.context,60.0F)
                    && circle.radius - 10 < DensityUtil.dpToPx(view.context,60.0F))
                {
                  RadiationCircle circle2 = view.new RadiationCircle();
                  circle2.radius = 0;
                  circle2.alpha = 255;
                  circle2.strokeWidth = (0 / 4);
                  circle2.paint = createPaint(255, circle2.strokeWidth);
                  
                  // The loop rereads size() on each pass, so this new circle is also visited in
                  // this same pass and leaves it at radius 10, alpha 251.
                  view.circles.add(circle2);
                }
              }
            }
          }
        }
    }

    public static List getCircles(UPRadiationView view)
    {
        return view.circles;
    }

    public static Handler getRadiationHandler(UPRadiationView view)
    {
        return view.handler;
    }
    
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only delegates, so the view sizes itself as a plain View would.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
