/*
 * Item-click handler that passes the clicked position to the static p.a(owner, i), then calls
 * dismiss on the object p.a(owner) returns, skipping that step when it is null.
 */
package com.pelvodex;

import android.view.View;
import android.widget.AdapterView;

import com.unionpay.mobile.android.widgets.p;

public final class DropdownItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public final p owner;

    public DropdownItemClickListener(p p)
    {
        owner = p;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        p.a(owner, i);
        if(p.a(owner) != null)
            p.a(owner).dismiss();
    }
}
