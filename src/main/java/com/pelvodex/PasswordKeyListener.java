package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.UPWidget;
import com.unionpay.mobile.android.widgets.BaseFieldWidget;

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

                String temp = ((BaseFieldWidget) widget).editor.getText().toString().substring(0, argc - 1);
                ((BaseFieldWidget) widget).editor.setText(temp);
                ((BaseFieldWidget) widget).editor.setSelection(temp.length());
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
                temp = ((BaseFieldWidget) widget).editor.getText() + "*";
            }

            ((BaseFieldWidget) widget).editor.setText(temp);
            ((BaseFieldWidget) widget).editor.setSelection(temp.length());
            UPWidget.f(widget);
        }
    }
}
