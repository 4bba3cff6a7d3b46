package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.UPWidget;
import com.unionpay.mobile.android.widgets.z;

/**
 * 密码控件小键盘的点击监听
 */
public final class PasswordKeyListener implements View.OnClickListener {
    public final UPWidget widget;

    public PasswordKeyListener(UPWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        int argc = UPWidget.b(widget);
        if(10 == id) {
            Logger.error("kb", " [ FIN ]");
            UPWidget.c(widget);
        } else if(20 == id) {
            Logger.error("kb", " [ DEL ]");
            if(argc > 0) {
                UPWidget.a(widget, UPWidget.d(widget));
                UPWidget.e(widget);

                String temp = ((z) widget).r0.b().toString().substring(0, argc - 1);
                ((z)widget).r0.c(temp);
                ((z)widget).r0.b(temp.length());
            }

            UPWidget.b(widget);
        } else if(UPWidget.b(widget) == 6) {
            Logger.error("kb", " [ FIN ]");
        } else {
            UPWidget.a(widget, UPWidget.d(widget), Integer.toString(id));

            String temp;
            if(argc == 0) {
                temp = "*";
            }
            else {
                temp = ((z)widget).r0.b() + "*";
            }

            ((z)widget).r0.c(temp);
            ((z) widget).r0.b(temp.length());
            UPWidget.f(widget);
        }
    }
}
