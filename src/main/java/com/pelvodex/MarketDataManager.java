package com.pelvodex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.UserBean;

import java.util.List;

/**
 * The market app's account store (store 3): read-only, through the market's content provider,
 * whose rows have the columns and encryption of tb_user. No market app, no users.
 */
public class MarketDataManager implements UserStore {
	public static final Uri USERS = Uri.parse("content://com.pelvodex.market.user/tb_user");
	public static Context context;
	public static MarketDataManager instance;

	public static MarketDataManager getInstance(Context context) {
		MarketDataManager.context = context;
		if (instance == null) {
			instance = new MarketDataManager();
		}
		return instance;
	}

	@Override
	public List<UserBean> getAllUsers() {
		try {
			Cursor cursor = context.getContentResolver().query(USERS, null, null, null, null);
			return cursor == null ? null : new UserDatabaseManager(context).cursorToUsers(cursor);
		} catch (Exception e) {
			PaymentLog.getInstance().E("MarketDataManager", e);
			return null;
		}
	}

	@Override
	public boolean saveUser(UserBean bean) {
		return false;
	}

	@Override
	public boolean saveUsers(List<UserBean> beans) {
		return false;
	}

	@Override
	public boolean deleteUser(UserBean bean) {
		return false;
	}

	@Override
	public UserBean findUser(String where, String[] whereValue) {
		return null;
	}

	@Override
	public boolean clearUsers() {
		return false;
	}
}
