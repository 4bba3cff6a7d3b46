package com.pelvodex;

import android.view.KeyEvent;
import android.widget.TextView;

import com.unionpay.mobile.android.widgets.z;

public final class EditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    public final z owner;

    public EditorActionListener(z widget)
    {
        owner = widget;
    }

    /**
     * Returning false leaves the action unconsumed, so the default handling for it still runs.
     */
    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        return false;
    }
}
