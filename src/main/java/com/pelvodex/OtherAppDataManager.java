/*
 * UserStore that only reads: it broadcasts a request carrying this app's package name, waits five
 * seconds on the calling thread, and then returns whatever accounts UserDataReciver.users holds,
 * filtered by login time. All write, delete and lookup methods do nothing and return false or
 * null.
 */
package com.pelvodex;

import android.content.Context;
import android.content.Intent;

import com.pelvodex.paymentmain.dao.UserDataReciver;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentUserInfoUtil;
import com.pelvodex.paymentmain.vo.UserBean;

import java.util.List;

/**
 * 查找有权限的其他应用的数据
 *
 */
public class OtherAppDataManager implements UserStore {

    public static Context context;
    public static OtherAppDataManager instance;


    /**
     * Each call overwrites the shared static context even when the instance already exists, so the
     * last caller's context is the one used.
     */
    public static OtherAppDataManager getInstance(Context context) {
        OtherAppDataManager.context = context;
        if (instance == null) {
            instance = new OtherAppDataManager();
        }
        return instance;
    }

    @Override
    public boolean saveUsers(List<UserBean> arrayList) {
        return false;
    }

    @Override
    public boolean saveUser(UserBean userBean) {
        return false;
    }

    @Override
    public List<UserBean> getAllUsers() {
        List<UserBean> users = null;
        Intent mIntent = new Intent();
        mIntent.putExtra("pkgName", context.getPackageName());
        //请求查看是否有其他应用的信息
        mIntent.setAction("com.pelvodex.paycenter.needuser");
        context.sendBroadcast(mIntent);
        try {
            // Replies must reach UserDataReciver.users during this sleep; this method never clears
            // that list, so entries from earlier requests are counted too.
            Thread.sleep(5000);
            PaymentLog.getInstance().d("等待5秒完成/n");
            int flag = UserDataReciver.users.size();
            PaymentLog.getInstance().d("总共要到" + flag + "份帐号数据");
            if (flag > 0) {

                // users refers to the receiver's own list, not a copy, so the login-time filter
                // and any later change by a caller act on that shared list.
                users = UserDataReciver.users;
                PaymentUserInfoUtil.filterUserLoginTime(users);
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageOtherAppImpl", e);
            // An interrupted sleep or a null receiver list ends here, and the method returns null.
            users = null;
        }
        return users;
    }

    @Override
    public boolean deleteUser(UserBean userBean) {
        return false;
    }

    @Override
    public boolean clearUsers() {
        return false;
    }

    @Override
    public UserBean findUser(String mPara, String[] mValues) {
        return null;
    }

}
