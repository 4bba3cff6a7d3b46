/*
 * Manages saved login accounts across numbered user stores and recovers the current account on a
 * background thread. findUserData checks stores 0, 1, 3 and 2 in turn. It takes the first list
 * whose first entry has a non-empty name and password, publishes that list through
 * PaymentConstants, copies it into the local stores 0 and 1, and notifies the listener.
 * updateUser, insertUser and deleteUser route by table code: 4 goes to store 0, 5 to store 1 and 6
 * to both. The static context set in getInstance is shared by every call.
 */
package com.pelvodex.paymentmain.business;

import android.content.Context;

import com.pelvodex.DaoFactory;
import com.pelvodex.FieldCrypto;
import com.pelvodex.UserStore;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.paymentmain.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

public class UserDataBiz  implements IUserDataDao{

	/**
	 * Replaced on every getInstance call; the background search and all store lookups read
	 * whichever context was set last.
	 */
	public static Context context;
	public static  UserDataBiz instance;
	public int getTokenCount =0;
	
	
	/**
	 * Returns one shared instance, but each call also rebinds the static context, even when the
	 * instance already exists.
	 */
	public static UserDataBiz getInstance(Context ctx){
		context =ctx;
		if(instance ==null){
			instance =new UserDataBiz() ;
		}
		return instance ;
	}
	
	
	@Override
	public void findUserData(final FindUserDataListener findUserDataListener) {
		// The search runs on the pool thread, so the listener is also called from that thread, not
		// from the caller's.
		Runnable runnable =new Runnable(){

			@Override
			public void run() {
				try{
					// 1，在自己内存中寻找
					List<UserBean> dataList = DaoFactory.getUserDao(
							0, context).getAllUsers();
					PaymentLog.getInstance().d("在我自己的内存中找.");
					// A list counts as found only if its first entry has a non-null, non-empty
					// name and password. Later entries are not checked, and a null or empty list
					// falls through to the next store.
					if ((dataList != null)
							&& (dataList.size() > 0)
							&& (dataList.get(0) != null)
							&& (dataList.get(0).getName() != null)
							&& (!(dataList.get(0).getName().equals(""))

							&& ((dataList.get(0).getPass() != null) && (!dataList
									.get(0).getPass().equals("")))))// 里面有，并且数据正确
					{
						PaymentLog.getInstance().d(
								"找到了! 数据给出去并把数据保存在sd卡");
						PaymentLog.getInstance().d(
								"username:" + dataList.get(0).getName());
						PaymentLog.getInstance().d(
								"userid:" + dataList.get(0).getUid());
						// The first entry becomes the current user and the whole list becomes the
						// known accounts before the copy and the listener call.
						PaymentConstants.NOW_LOGIN_USER = dataList.get(0);
						PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
						PaymentConstants.ALL_LOGIN_ACCOUNT = dataList;
						// The list was found in store 0, so it is copied only to store 1 through
						// table 5. insertUserList skips uids already stored there with a name.
						insertUserList(dataList, 5);
						findUserSuccess(context,PaymentConstants.NOW_LOGIN_USER, findUserDataListener);
					} else {// 没有就在sd卡里找
						PaymentLog.getInstance().d("内存中没有,在SD卡里面去找.");
						dataList = DaoFactory.getUserDao(
								1,
								context).getAllUsers();

						if ((dataList != null)
								&& (dataList.size() > 0)
								&& (dataList.get(0) != null)
								&& (dataList.get(0).getName() != null)
								&& (!(dataList.get(0).getName().equals("")) && ((dataList
										.get(0).getPass() != null) && (!dataList
										.get(0).getPass().equals(""))))) {
							PaymentLog.getInstance().d(
									"找到了! 数据给出去并把数据保存在内存");

							PaymentConstants.NOW_LOGIN_USER = dataList.get(0);
							PaymentConstants.NOW_LOGIN_USER
									.setLoginType("loginin");
							PaymentConstants.ALL_LOGIN_ACCOUNT = dataList;
							// The list was found in store 1, so it is copied back into store 0
							// through table 4.
							insertUserList(dataList, 4);
							findUserSuccess(context,
									PaymentConstants.NOW_LOGIN_USER,
									findUserDataListener);
						} else // Sd卡也没有，找电子市场要
						{
							PaymentLog.getInstance().d(
									"sd卡也没有，找电子市场把.");
							dataList = DaoFactory.getUserDao(
									3,
									context).getAllUsers();
							if ((dataList != null)
									&& (dataList.size() > 0)
									&& (dataList.get(0) != null)
									&& (dataList.get(0).getName() != null)
									&& (!(dataList.get(0).getName().equals(""))
											&& ((dataList.get(0).getPass() != null) && (!dataList
													.get(0).getPass()
													.equals(""))))) {
								PaymentLog.getInstance().d(
										"找到了! 数据给出去并把数据保存在sd卡和内存中");
								PaymentConstants.NOW_LOGIN_USER = dataList
										.get(0);
								PaymentConstants.NOW_LOGIN_USER
										.setLoginType("loginin");
								PaymentConstants.ALL_LOGIN_ACCOUNT = dataList;
								// Neither local store held an account, so table 6 writes the list
								// from store 3 into both store 0 and store 1.
								insertUserList(dataList, 6);
								findUserSuccess(context,
										PaymentConstants.NOW_LOGIN_USER,
										findUserDataListener);
								
							} else {
								PaymentLog.getInstance().d("电子市场也没有,去找其它应用要.");
								dataList = DaoFactory
										.getUserDao(
												2,
												context).getAllUsers();

								if ((dataList != null)
										&& (dataList.size() > 0)
										&& (dataList.get(0) != null)
										&& (dataList.get(0).getName() != null)
										&& (!(dataList.get(0).getName().equals(
												""))
												&& ((dataList.get(0).getPass() != null) && (!dataList
														.get(0).getPass()
														.equals(""))))) {
									PaymentLog
											.getInstance()
											.d("找到了! 数据给出去并把数据保存在sd卡和内存中");
									PaymentConstants.NOW_LOGIN_USER = dataList
											.get(0);
									PaymentConstants.NOW_LOGIN_USER
											.setLoginType("loginin");
									PaymentConstants.ALL_LOGIN_ACCOUNT = dataList;
									// Same as the store 3 branch: the list from store 2 is written
									// to both local stores.
									insertUserList(dataList,
											6);
									findUserSuccess(
											context,
											PaymentConstants.NOW_LOGIN_USER,
											findUserDataListener);
									
								} else {
									// No store yielded an account. The listener is still told the
									// search finished, unless MMY_IS_FLOAT_OPREATE is set, in
									// which case no callback happens at all.
									if(!PaymentConstants.MMY_IS_FLOAT_OPREATE){
										findUserDataListener.findUserDataComplete();	
									}
										
								}
							}
						}
					}
				}catch(Exception e){
					// Any exception during the search, including one thrown by the listener, is
					// logged, and the login screen is opened instead.
					PaymentLog.getInstance().E("UserDataBiz", e);
					PaymentCenterInstance.getInstance(context).go2Login(context);
				}
			}
			
		};
		// Returns at once; the result arrives only through the listener.
		PaymentThreadPoolManager.getInstance().addTask(runnable);

	}

	/**
	 * 找到用户之后
	 */
	private void findUserSuccess(Context context,UserBean userBean,FindUserDataListener findUserDataListener){
		// With MMY_IS_FLOAT_OPREATE set, or with a null user, name or password, neither the
		// loginType preference is written nor the listener called.
		if(!PaymentConstants.MMY_IS_FLOAT_OPREATE){
			if(userBean!=null){
				if(userBean.getName()!=null && userBean.getPass()!=null){
					//记录当前的登陆状态
					PaymentSharedPerferenceUtil.getInstance(context).putString("loginType", "loginin");
					findUserDataListener.findUserDataComplete();
				}
			}
		}
	}
	/**
	 * 插入信息，插入之前先看是否已经存在此用户，不存在就保存，否则就不保存
	 * 
	 * @param userBeanList
	 * @param table
	 * @return
	 */
	private boolean insertUserList(List<UserBean> userBeanList, int table) {
		// The duplicate check runs against store 1 for table 5 and store 0 otherwise. An entry is
		// kept if that store has no match for its uid, or if the match has a blank name. For
		// example, with [A stored there with a name, B absent], only B is inserted.
		UserBean _user = null;
		List<UserBean> _list = new ArrayList<UserBean>();
		for (int i = 0; i < userBeanList.size(); i++) {
			// The uid is passed through FieldCrypto.encrypt before the lookup, so the store's uid
			// column is matched against the encrypted value.
			_user = DaoFactory.getUserDao(table == 5 ? 1 : 0,
					context).findUser("uid=?",
					new String[] { FieldCrypto.encrypt(userBeanList.get(i).getUid()) });
			if (_user != null) {
				if ((_user.getName() == null)
						|| (_user.getName().trim().length() <= 0)) {
					_list.add(userBeanList.get(i));
				}
			} else {
				_list.add(userBeanList.get(i));
			}
		}
		// The filtered list, which may be empty, goes to insertUser, and its result is returned.
		return insertUser(_list, table);
	}

	@Override
	public boolean updateUser(UserBean userBean, int table) {
		// Both stores are fetched before the switch, whatever the table code is.
		UserStore save = DaoFactory.getUserDao(
				0, context);
		UserStore fromSdCardSave = DaoFactory.getUserDao(
				1, context);
		boolean result = false;
		// Table 4 writes store 0, 5 writes store 1 and 6 writes both. Any other code leaves both
		// untouched and returns false.
		switch (table) {
		case 4: {
			result = save.saveUser(userBean);
		}
			break;
		case 5: {
			result = fromSdCardSave.saveUser(userBean);
		}
			break;

		case 6: {
			// Both saves run even if the first fails, so store 1 can change while the result is
			// false; for example, saved=false and sdCardSaved=true gives false.
			boolean saved = save.saveUser(userBean);
			boolean sdCardSaved = fromSdCardSave.saveUser(userBean);
			if (saved && sdCardSaved) {
				result = true;
			}
		}
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public boolean insertUser(List<UserBean> userBeanList, int table) {
		boolean result = false;
		UserStore _save = DaoFactory.getUserDao(
				0, context);
		UserStore _fromSdCardSave = DaoFactory.getUserDao(
				1, context);
		// Routes like updateUser but saves the whole list with saveUsers.
		switch (table) {
		case 4: {
			result = _save.saveUsers(userBeanList);
		}
			break;
		case 5: {
			result = _fromSdCardSave.saveUsers(userBeanList);
		}
			break;
		case 6: {
			// Both writes are attempted; true needs both to succeed.
			boolean saved = _save.saveUsers(userBeanList);
			boolean sdCardSaved = _fromSdCardSave.saveUsers(userBeanList);
			if (saved && sdCardSaved) {
				result = true;
			}
		}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean deleteUser(UserBean userBean, int table) {
		boolean result = false;
		UserStore save = DaoFactory.getUserDao(
				0, context);
		UserStore fromSdCardSave = DaoFactory.getUserDao(
				1, context);
		// With a null userBean, each chosen store is emptied by clearUsers().
		if (userBean == null) {
			// Table codes route as in updateUser; an unknown code returns false and clears
			// nothing.
			switch (table) {
			case 4: {
				result = save.clearUsers();
			}
				break;

			case 5: {
				result = fromSdCardSave.clearUsers();
			}
				break;
			case 6: {
				boolean cleared = save.clearUsers();
				boolean sdCardCleared = fromSdCardSave.clearUsers();
				if (cleared && sdCardCleared) {
					result = true;
					// The current user is reset only when both stores were cleared. Clearing a
					// single store, or a failure on either side for table 6, leaves NOW_LOGIN_USER
					// set.
					PaymentConstants.NOW_LOGIN_USER = null;

				}
			}
				break;

			default:
				break;
			}
		} else {
			// A non-null userBean is deleted from each chosen store with deleteUser;
			// NOW_LOGIN_USER is not touched on this path, even for table 6.
			switch (table) {
			case 4: {
				result = save.deleteUser(userBean);
			}
				break;

			case 5: {
				result = fromSdCardSave.deleteUser(userBean);
			}
				break;
			case 6: {
				boolean deleted = save.deleteUser(userBean);
				boolean sdCardDeleted = fromSdCardSave.deleteUser(userBean);
				if (deleted && sdCardDeleted) {
					result = true;
				}
			}
				break;

			default:
				break;
			}
		}

		return result;
	}

}
