/*
 * Click handler bound to a fixed position: it logs the index and forwards it to the item-click
 * listener of the CViewMethods instance.
 */
package com.pelvodex;

import android.view.View;

import com.unionpay.mobile.android.views.order.CViewMethods;

public final class IndexClickListener implements View.OnClickListener
{

	public final CViewMethods methods;

	public final int index;

	public IndexClickListener( CViewMethods methods, int index )
	{
		this.methods = methods;
		this.index = index;
	}

	@Override
	public final void onClick( View view )
	{
		Logger.error( "uppay", " touched " + index );

		// When no listener is set, the click is only logged.
		if ( CViewMethods.getListener( methods ) != null ) CViewMethods
				.getListener( methods ).onItemClick( index );
	}
}
