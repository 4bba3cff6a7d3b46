/*
 * Editor-action listener bound to a BaseFieldWidget that handles no action itself.
 */
package com.pelvodex;

import android.view.KeyEvent;
import android.widget.TextView;

import com.unionpay.mobile.android.widgets.BaseFieldWidget;

public final class EditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    public final BaseFieldWidget owner;

    public EditorActionListener(BaseFieldWidget widget)
    {
        owner = widget;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Returning false reports the action as not consumed, so the text view falls back to its
        // default handling.
        return false;
    }
}
