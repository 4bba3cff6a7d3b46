/*
 * On click, casts the clicked view's tag to String and passes it with the stored owner through
 * three static calls in a fixed order. A non-String tag throws ClassCastException.
 */
package com.pelvodex;

import android.view.View;

public final class TagClickListener3 implements View.OnClickListener
{
	public final com.unionpay.mobile.android.nocard.views.o target;

	public TagClickListener3(com.unionpay.mobile.android.nocard.views.o owner)
	{
		target = owner;
	}

	@Override
	public final void onClick(View view)
	{
		String tag = (String) view.getTag();
		com.unionpay.mobile.android.nocard.views.o.a(target, tag);
		com.unionpay.mobile.android.nocard.views.o.a(target);
		com.unionpay.mobile.android.nocard.views.o.b(target, tag, "");
	}
}
