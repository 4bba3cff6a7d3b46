/*
 * Storage operations for UserBean records: list all, save one or many, delete, find by a where
 * string with values, and clear.
 */
package com.pelvodex;

import com.pelvodex.paymentmain.vo.UserBean;

import java.util.List;

public interface UserStore {
	List<UserBean> getAllUsers();
	
	boolean saveUser(UserBean bean);
	
	boolean saveUsers(List<UserBean> bean);
	
	boolean deleteUser(UserBean bean);
	
	UserBean findUser(String where, String[] whereValue);
	
	boolean clearUsers();

}
