package com.pelvodex;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unionpay.mobile.android.upwidget.UPRadiationView;

/**
 * Handler for UPRadiationView animation ticks.
 * - On message 0: step the view, invalidate it, and schedule the next tick
 *   while the view's list is not empty.
 */
public final class RadiationHandler extends Handler
{
    public final UPRadiationView view;

    public RadiationHandler(UPRadiationView view)
    {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);

        switch (message.what)
        {
            case 0:
                UPRadiationView.advance(this.view);
                this.view.invalidate();
                // Ticking continues only while UPRadiationView.getCircles(view) is non-null with size() >
                // 0. Otherwise no new message 0 is queued and the loop stops until one is sent
                // again.
                if (UPRadiationView.getCircles(this.view) != null && UPRadiationView.getCircles(this.view).size() > 0)
                {
                    UPRadiationView.getRadiationHandler(this.view).sendEmptyMessageDelayed(0, 50L);
                    return;
                }
                return;

            default:
                return;
        }
    }
}
