/*
 * Item-click handler that first dismisses b.a(owner), then stores the clicked position when it
 * falls within the list b.b(owner), and passes the position minus headers to the b.e(owner)
 * callback when one is set.
 */
package com.pelvodex;

import android.view.View;
import android.widget.AdapterView;

import com.unionpay.mobile.android.nocard.views.o.b;

public final class PopupItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public final b owner;

    public PopupItemClickListener(b b)
    {
        owner = b;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        b.a(owner).dismiss();
        // Positions count header rows, so the header count is subtracted before the size check;
        // for example, with one header, position 3 maps to item 2.
        if(b.b(owner) != null && i - b.c(owner).getHeaderCount() < b.b(owner).size())
        {
            b.a(owner, i);
            b.c(owner).setSelectedIndex(b.d(owner));
        }
        if(b.e(owner) != null)
            b.e(owner).a(i - b.c(owner).getHeaderCount());
    }
}
