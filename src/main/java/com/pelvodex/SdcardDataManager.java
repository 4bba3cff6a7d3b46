/*
 * UserStore kept on external storage: each account is one properties file named after the user's
 * name with a fixed extension, inside a folder made from StoragePaths.userRootPath plus the app
 * package name. Every method first resolves that folder, creating it when missing, and then reads
 * or writes files through UserProperties. Save, load and lookup require external storage to be
 * mounted, while delete and clear skip that check. Exceptions are logged and turned into false or
 * null.
 */
package com.pelvodex;

import android.content.Context;
import android.os.Environment;

import com.pelvodex.paymentmain.dao.UserProperties;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentUserInfoUtil;
import com.pelvodex.paymentmain.vo.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * sdcard数据操作实现类
 *
 */
public class SdcardDataManager implements UserStore {

    /**
     * Set on every getInstance call, so all methods use the context passed by the most recent
     * caller; if it is null, getPackageName throws and the call ends in its catch.
     */
    public static Context context;

    public static SdcardDataManager instance;

    public static SdcardDataManager getInstance(Context context) {
        SdcardDataManager.context = context;
        if (instance == null) {
            instance = new SdcardDataManager();
        }
        return instance;
    }

    public SdcardDataManager() {

    }

    /**
     * Returns true once at least one list entry was processed, even if some entries were null or
     * their file could not be created; only an exception returns false.
     */
    @Override
    public boolean saveUsers(List<UserBean> arrayList) {
        boolean b = false;
        //如果sd卡不可用
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }

        try {
            // size is read before the null check, so a null list throws here and ends in the
            // catch, which returns false.
            int size = arrayList.size();
            if (arrayList == null || size <= 0) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                //1.得到存放路径
                boolean flag = false;
                // The root and the package name are joined with no separator, so userRootPath must
                // end with a path separator for the folder to sit under it.
                File file = new File(StoragePaths.userRootPath
                        + context.getPackageName());
                if (!file.exists() || !file.isDirectory()) {
                    flag = file.mkdirs();
                } else {
                    flag = true;
                }
                if (flag) {
                    UserBean entityInfo = null;
                    if (arrayList.get(i) != null) {
                        entityInfo = arrayList.get(i);
                        //2.创建文件,userbean.name.paymumayi
                        File properitesFile = new File(
                                file.getAbsoluteFile()
                                        + "/"
                                        + entityInfo.getName()
                                        + ".paymumayi");
                        // A user named "u1" maps to a file "u1" plus the extension, so two beans
                        // with the same name map to the same file.
                        if (properitesFile.exists()
                                && properitesFile.isFile()) {
                            flag = true;
                        } else {
                            // If the file cannot be created, this bean is not saved, yet b is
                            // still set to true below.
                            flag = properitesFile.createNewFile();
                        }
                        if (flag) {
                            UserProperties p = UserProperties.getInstance(context);
                            p.saveUser(properitesFile.getAbsolutePath(), entityInfo);
                        }
                    }
                }
                b = true;
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageSdcardImpl", e);
            return false;
        }
        return b;
    }

    /**
     * Uses the same folder and file rules as saveUsers for one bean. Returns false only for
     * unmounted storage, a null bean or an exception, and true even when the folder or the file
     * could not be created.
     */
    @Override
    public boolean saveUser(UserBean entityInfo) {
        boolean b = false;
        File properitesFile = null;
        //如果sd卡不可用
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }
        if (entityInfo == null) {
            return false;
        }
        try {
            //1.得到存放路径
            boolean flag = false;
            File file = new File(StoragePaths.userRootPath
                    + context.getPackageName());
            if (!file.exists() || !file.isDirectory()) {
                flag = file.mkdirs();
            } else {
                flag = true;
            }
            if (flag) {
                if (entityInfo != null) {
                    //2.创建文件,userbean.name.paymumayi
                    properitesFile = new File(file.getAbsoluteFile()
                            + "/" + entityInfo.getName()
                            + ".paymumayi");
                    if (properitesFile.exists()
                            && properitesFile.isFile()) {
                        flag = true;
                    } else {
                        flag = properitesFile.createNewFile();
                    }
                    if (flag) {
                        UserProperties p = UserProperties.getInstance(context);
                        p.saveUser(properitesFile.getAbsolutePath(), entityInfo);
                    }
                }
            }
            b = true;

        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageSdcardImpl", e);
            return false;
        }

        return b;
    }

    /**
     * Loads every entry of the folder through UserProperties, keeps only beans with a non-blank
     * name, and filters the list by login time. Returns an empty list for an empty folder, and
     * null when storage is unmounted or any step throws, including a folder that cannot be listed.
     */
    @Override
    public List<UserBean> getAllUsers() {
        PaymentLog.getInstance().d("sdcard 寻找");
        List<UserBean> usersSdcard = null;
        //如果sd卡不可用
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        }

        try {
            //1.得到存放路径
            boolean flag = false;
            File file = new File(StoragePaths.userRootPath
                    + context.getPackageName());
            if (!file.exists() || !file.isDirectory()) {
                flag = file.mkdirs();
            } else {
                flag = true;
            }
            if (flag) {
                UserBean entityInfo = null;
                File[] propertyFiles = file.listFiles();
                usersSdcard = new ArrayList<UserBean>();
                for (File f : propertyFiles) {
                    File properitesFile = f;
                    // A subdirectory fails isFile, and createNewFile returns false for a path that
                    // already exists, so subdirectories are skipped.
                    if (properitesFile.exists()
                            && properitesFile.isFile()) {
                        flag = true;
                    } else {
                        flag = properitesFile.createNewFile();
                    }
                    if (flag) {
                        UserProperties p = UserProperties.getInstance(context);
                        entityInfo = p.loadUser(properitesFile);
                        if (entityInfo != null) {
                            // A name made only of spaces trims to length zero and is dropped.
                            if (entityInfo.getName() != null
                                    && entityInfo.getName().trim().length() > 0) {
                                usersSdcard.add(entityInfo);
                            }
                        }
                    }
                }

                PaymentUserInfoUtil.filterUserLoginTime(usersSdcard);
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageSdcardImpl", e);
            return null;
        }
        return usersSdcard;
    }

    /**
     * Has no mounted-storage check. A missing file is first created and then deleted, so the call
     * returns true whether or not the user had a file. A null bean throws inside the try and
     * returns false.
     */
    @Override
    public boolean deleteUser(UserBean entityInfo) {
        boolean b = false;

        try {
            //1.得到存放路径
            boolean flag = false;
            File file = new File(StoragePaths.userRootPath
                    + context.getPackageName());
            if (!file.exists() || !file.isDirectory()) {
                flag = file.mkdirs();
            } else {
                flag = true;
            }
            if (flag) {
                //2.创建文件,userbean.name.paymumayi
                File properitesFile = new File(
                        file.getAbsoluteFile()
                                + "/"
                                + entityInfo.getName()
                                + ".paymumayi");
                if (properitesFile.exists()
                        && properitesFile.isFile()) {
                    flag = true;
                } else {
                    flag = properitesFile.createNewFile();
                }
                if (flag) {
                    //并且删除文件
                    properitesFile.delete();
                    b = true;
                }
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageSdcardImpl", e);
            return false;
        }

        return b;

    }

    /**
     * Deletes every plain file in the folder and returns the result of the last delete attempted.
     * An empty folder therefore gives false, and subdirectories are left in place.
     */
    @Override
    public boolean clearUsers() {
        boolean b = false;

        try {
            //1.得到存放路径
            boolean flag = false;
            File file = new File(StoragePaths.userRootPath
                    + context.getPackageName());
            if (!file.exists() || !file.isDirectory()) {
                flag = file.mkdirs();
            } else {
                flag = true;
            }
            if (flag) {
                File[] propertyFiles = file.listFiles();
                for (File f : propertyFiles) {
                    File properitesFile = f;
                    if (properitesFile.exists()
                            && properitesFile.isFile()) {
                        flag = true;
                    } else {
                        flag = properitesFile.createNewFile();
                    }
                    if (flag) {
                        b = properitesFile.delete();
                    }

                }
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageSdcardImpl", e);
            return false;
        }
        return b;
    }

    /**
     * Walks the folder and returns the first bean with a non-blank name whose uid equals
     * mValues[0]. Every bean that does not match is reset to null, so no match gives null. mPara
     * is not read.
     */
    @Override
    public UserBean findUser(String mPara, String[] mValues) {
        UserBean entityInfo = null;
        //如果sd卡不可用
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        }

        try {
            //1.得到存放路径
            boolean flag = false;
            File file = new File(StoragePaths.userRootPath
                    + context.getPackageName());
            if (!file.exists() || !file.isDirectory()) {
                flag = file.mkdirs();
            } else {
                flag = true;
            }
            if (flag) {
                File[] propertyFiles = file.listFiles();
                List<UserBean> users = new ArrayList<UserBean>();
                for (File f : propertyFiles) {
                    File properitesFile = f;
                    if (properitesFile.exists()
                            && properitesFile.isFile()) {
                        flag = true;
                    } else {
                        flag = properitesFile.createNewFile();
                    }
                    if (flag) {
                        UserProperties p = UserProperties.getInstance(context);
                        entityInfo = p.loadUser(properitesFile);
                        if (entityInfo != null) {
                            if (entityInfo.getName() != null
                                    && entityInfo.getName().trim().length() > 0) {
                                // A bean with a null uid, or a null or empty mValues, throws here,
                                // and the whole lookup then returns null.
                                if (entityInfo.getUid().equals(mValues[0])) {
                                    break;
                                }

                            }
                        }
                        entityInfo = null;

                    }

                }
                PaymentUserInfoUtil.filterUserLoginTime(users);
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageSdcardImpl", e);
            return null;
        }
        return entityInfo;
    }
}
