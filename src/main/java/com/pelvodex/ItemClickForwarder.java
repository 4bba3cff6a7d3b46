/*
 * Fans one item click on a popup list out to every listener registered with the given
 * UPPopupListView. Each listener gets the same adapter view, view, position and id, in list order.
 * The list is fetched afresh on every click.
 */
package com.pelvodex;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemClickForwarder implements AdapterView.OnItemClickListener
{
	public final com.unionpay.mobile.android.upwidget.UPPopupListView target;

	public ItemClickForwarder(com.unionpay.mobile.android.upwidget.UPPopupListView owner)
	{
		target = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j)
	{
		// 将点击事件转发给所有已登记的监听器
		Iterator it = ((ArrayList) com.unionpay.mobile.android.upwidget.UPPopupListView.getItemClickListeners(target)).iterator();
		while (it.hasNext()) {
			((AdapterView.OnItemClickListener) it.next()).onItemClick(adapterView, view, i, j);
		}
	}
}
