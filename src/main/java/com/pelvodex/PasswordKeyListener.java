/*
 * Handles taps on a numeric keypad whose key views carry ids as key codes. Id 10 closes the pad,
 * id 20 deletes the last digit, and any other id is appended as a digit while fewer than six are
 * entered. Each change goes through UPWidget's static helpers for the pin and the digit count, and
 * the visible editor is kept in step with one '*' per entered digit.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.widgets.UPWidget;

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
        // Read before any change, so the mask edits below use the count from before this tap.
        int digitCount = UPWidget.getCount(widget);
        if(10 == id) {
            Logger.error("kb", " [ FIN ]");
            UPWidget.closePad(widget);
        } else if(20 == id) {
            Logger.error("kb", " [ DEL ]");
            if(digitCount > 0) {
                UPWidget.deleteLast(widget, UPWidget.getPin(widget));
                UPWidget.decrementCount(widget);

                // Cuts the mask to digitCount - 1 characters, e.g. with 4 digits '****' becomes
                // '***'; this assumes the editor holds exactly one character per digit.
                String temp = widget.editor.getText().toString().substring(0, digitCount - 1);
                widget.editor.setText(temp);
                widget.editor.setSelection(temp.length());
            }

            UPWidget.getCount(widget);
        } else if(UPWidget.getCount(widget) == 6) {
            Logger.error("kb", " [ FIN ]");
        } else {
            // The view id itself is the digit, e.g. id 7 appends "7".
            UPWidget.appendDigit(widget, UPWidget.getPin(widget), Integer.toString(id));

            String temp;
            if(digitCount == 0) {
                // With no digits entered, the mask starts over as a single '*' and replaces
                // whatever the editor held.
                temp = "*";
            }
            else {
                temp = widget.editor.getText() + "*";
            }

            widget.editor.setText(temp);
            widget.editor.setSelection(temp.length());
            UPWidget.incrementCount(widget);
        }
    }
}
