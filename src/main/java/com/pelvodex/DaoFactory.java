package com.pelvodex;

import android.content.Context;

/**
 * The account stores: 0 this app's database, 1 the SD card, 2 other apps with this SDK,
 * 3 the market's account store.
 */
public class DaoFactory {
	public static UserStore getUserDao(int type, Context context) {
		switch (type) {
		case 0:
			return new UserDatabaseManager(context);
		case 1:
			return SdcardDataManager.getInstance(context);
		case 2:
			return OtherAppDataManager.getInstance(context);
		default:
			return MarketDataManager.getInstance(context);
		}
	}

	public static UserStore getUserStore(int type, Context context) {
		return getUserDao(type, context);
	}
}
