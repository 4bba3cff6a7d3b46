package com.pelvodex.paymentmain.business;

import android.content.Context;

public abstract class AccountFactory implements IAccountDao {
	public static AccountFactory createFactory(Context context) {
		return AccountBiz.getInstance(context);
	}
}
