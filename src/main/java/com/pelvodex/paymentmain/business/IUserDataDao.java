package com.pelvodex.paymentmain.business;

import com.pelvodex.paymentmain.vo.UserBean;

import java.util.List;

/**
 * In UserDataBiz, table 4 writes store 0, 5 writes store 1, and 6 writes both and returns true
 * only if both succeed. Any other value writes nothing and returns false.
 */
public interface IUserDataDao {

	
	/**
	 * The result comes back through the listener. In UserDataBiz the lookup runs on a pool thread,
	 * so the callback does not arrive on the caller's thread.
	 */
	public void findUserData(FindUserDataListener findUserDataListener);
	
	
	
	/**
	 * 更新用户信息
	 * @param userBean 用户数据
	 * @param table 4内存，5 SD卡，6都更新
	 * @return true 成功，false 失败
	 */
	public boolean updateUser(UserBean userBean ,int table);
	

	
	/**
	 * 插入多个用户信息
	 * @param userBeanList
	 * @param table
	 * @return
	 */
	public boolean insertUser(List<UserBean> userBeanList,int table);
	
	/**
	 * 删除指定用户数值信息
	 * @param userBean 指定用户删除条件  传 null 表示，清空所有的用户登陆信息
	 * @param table
	 */
	public boolean deleteUser(UserBean userBean ,int table);
	
}
