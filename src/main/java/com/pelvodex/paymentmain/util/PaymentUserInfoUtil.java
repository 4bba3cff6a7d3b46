/*
 * Keeps the current user in a static field that every instance shares, and gives getters that turn
 * a missing or blank field into an empty string. getInstance copies the logged-in user from
 * PaymentConstants into that field, so getters see a new login only after getInstance has been
 * called again. The single instance holds no state of its own. filterUserLoginTime sorts a list of
 * users by login time, newest first, and drops repeated references.
 */
package com.pelvodex.paymentmain.util;

import android.content.Context;

import com.pelvodex.paymentmain.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

public class PaymentUserInfoUtil {
	public static UserBean user;
	public static PaymentUserInfoUtil instance;
	
	public static PaymentUserInfoUtil getInstance(Context context) {
		// 如果有登录的用户,则将user改为当前登录的user
		if (PaymentConstants.NOW_LOGIN_USER != null) {
			// The user is replaced only when a login is present; otherwise it keeps the earlier
			// value, so getters may still return a previous user.
			user = PaymentConstants.NOW_LOGIN_USER;
		}
		if (instance == null) {
			instance = new PaymentUserInfoUtil();
		}
		return instance;
	}

	/**
	 * 按登录时间降序排列dataList用户数据,并去掉重复的用户<br>
	 * 
	 * 
	 */
	public static List<UserBean> filterUserLoginTime(List<UserBean> dataList) {
		List<UserBean> list = new ArrayList<UserBean>();
		if (dataList == null || dataList.size() <= 1) {
			list = dataList;
			return list;
		} else if (dataList != null && dataList.size() > 1) {
			// 按登录时间降序排列
			int n = dataList.size();
			for (int i = 0; i < n - 1; i++)
				for (int j = 0; j < n - i - 1; j++)
					if (Long.valueOf(dataList.get(j).getLoginTime()) < Long.valueOf(dataList.get(j + 1).getLoginTime())) {
						UserBean user = dataList.get(j);
						dataList.remove(j);
						// Removing at j and re-inserting at j+1 swaps the neighbours. For example,
						// times [1,3] become [3,1], so each pass sinks the oldest entry to the
						// end.
						dataList.add((j + 1), user);
					}
			// 去掉相同的元素
			for (int i = 0; i < dataList.size(); i++) {
				for (int j = 0; j < dataList.size(); j++) {
					// 与第i个是同一对象的其他元素被删除,第i个本身加入结果
					if (dataList.get(i) == dataList.get(j)) {
						if (i != j) {
							dataList.remove(j);
							// Steps back because remove shifted the next element into index j.
							j--;
						} else {// i和j相等的情况
							list.add(dataList.get(i));
						}
					}
				}
			}
			return list;
		}
		return list;
	}

	public String getUserName() {
		// 字段为 null 或空白时默认给个空字符串
		String s = "";
		// A whitespace-only name yields "", but a non-blank name is returned untrimmed.
		if (user != null && user.getName() != null && !user.getName().trim().equals("")) {
			s = user.getName();
		}
		return s;
	}

	public String getUserUid() {
		String s = "";
		// Unlike the other getters, the uid is returned as-is, with no null or blank check.
		if (user != null) {
			s = user.getUid();
		}
		return s;
	}

	public String getUserSession() {
		String s = "";
		if (user != null && user.getSession() != null && !user.getSession().trim().equals("")) {
			s = user.getSession();
		}
		return s;
	}

	public String getUserPhone() {
		String s = "";
		if (user != null && user.getPhone() != null && !user.getPhone().trim().equals("")) {
			s = user.getPhone();
		}
		return s;
	}

	public String getUserLoginType() {
		String s = "";
		if (user != null && user.getLoginType() != null && !user.getLoginType().trim().equals("")) {
			s = user.getLoginType();
		}
		return s;
	}

	public String getUserType() {
		String s = "";
		if (user != null && user.getUserType() != null && !user.getUserType().trim().equals("")) {
			s = user.getUserType();
		}
		return s;
	}

	public String getAvator() {
		String s = "";
		if (user != null && user.getAvator() != null && !user.getAvator().trim().equals("")) {
			s = user.getAvator();
		}
		return s;
	}

	public String getPass() {
		String s = "";
		if (user != null && user.getPass() != null && !user.getPass().trim().equals("")) {
			s = user.getPass();
		}
		return s;
	}
	
	public boolean getModifyPass() {
		boolean s = false;
		if (user != null) {
			s = user.isModify_password();
		}
		return s;
	}
}
