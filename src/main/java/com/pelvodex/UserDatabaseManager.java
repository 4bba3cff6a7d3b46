/*
 * Stores UserBean records in the tb_user SQLite table, opened through UserDbHelper2, and
 * implements UserStore on top of it. toContentValues and cursorToUsers are mirror images: each
 * column goes through FieldCrypto.encrypt on write and decrypt on read, except pass for users
 * whose type is "auto", which is stored as given. Because of that, any lookup on uid must compare
 * against the encrypted uid, as saveUser and deleteUser do. Each public method opens its own
 * database handle and closes it before returning, and errors are logged and turned into null or
 * false instead of being thrown.
 */
package com.pelvodex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentUserInfoUtil;
import com.pelvodex.paymentmain.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseManager implements UserStore {
    /**
     * Static, so each new instance replaces the context for all instances; the helper built in the
     * constructor keeps the context it was given.
     */
    public static Context appContext;
    public UserDbHelper2 dbHelper = null;

    public UserDatabaseManager(Context context) {
        UserDatabaseManager.appContext = context;
        this.dbHelper = new UserDbHelper2(appContext);
    }

    @Override
    public UserBean findUser(String selection, String[] selectionArgs) {
        UserBean user = null;
        if (selection != null) {
            try {
                List<UserBean> users = this.queryUsers(null, selection, selectionArgs, null, null, null);
                if (users != null && users.size() > 0) {
                    return users.get(0);
                }
            } catch (Exception e) {
                PaymentLog.getInstance().E("DataManageMyMemoryDatabaseImpl", e);
                return null;
            }
        }

        return user;
    }

    @Override
    public List<UserBean> getAllUsers() {
        SQLiteDatabase db = null;
        List userList = null;

        try {
            db = this.dbHelper.getReadableDatabase();
            // Reads every row with no filter or order; an empty table yields null from
            // cursorToUsers, so the filter step is skipped and null is returned, as on error.
            Cursor cursor = db.query("tb_user", null, null, null, null, null, null);
            userList = this.cursorToUsers(cursor);
            if (userList != null) {
                PaymentUserInfoUtil.filterUserLoginTime(userList);
            }

            db.close();
        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageMyMemoryDatabaseImpl", e);
            userList = null;
            if (db != null) {
                db.close();
            }
        }

        return userList;
    }

    @Override
    public boolean saveUsers(List<UserBean> users) {
        boolean bRet = false;
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            int listSize = users.size();
            if (users != null && listSize > 0) {
                int addLine = -1;
                // All inserts share one transaction. bRet reflects only the last insert: with
                // three users where the first insert fails and the third succeeds, addLine ends at
                // the third row id and the result is true. Rows are always inserted, never
                // updated.
                db.beginTransaction();

                for (int ix = 0; ix < listSize; ++ix) {
                    UserBean item = users.get(ix);
                    ContentValues cv = this.toContentValues(item);
                    addLine = (int) db.insert("tb_user", null, cv);
                }

                db.setTransactionSuccessful();
                db.endTransaction();
                if (addLine != -1) {
                    bRet = true;
                }

                db.close();
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageMyMemoryDatabaseImpl", e);
            db.close();
        }

        return bRet;
    }

    @Override
    public boolean saveUser(UserBean user) {
        boolean bRet = false;
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            String uid = FieldCrypto.encrypt(user.getUid());
            // Only updates a row already matching the encrypted uid; with no such row nothing is
            // written and false is returned.
            int changedLine = db.update("tb_user",this.toContentValues(user),"uid=?",new String[]{uid});
            if (changedLine > 0) {
                bRet = true;
            }

            db.close();
        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageMyMemoryDatabaseImpl", e);
            db.close();
        }

        return bRet;
    }

    @Override
    public boolean deleteUser(UserBean user) {
        boolean bRet = false;
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            // A null user returns false without deleting anything.
            if (user != null) {
                String uid = FieldCrypto.encrypt(user.getUid());
                int changedLine = db.delete("tb_user", "uid=?", new String[]{uid});
                if (changedLine > 0) {
                    bRet = true;
                }

                db.close();
            }
        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageMyMemoryDatabaseImpl", e);
            db.close();
        }

        return bRet;
    }

    // 清空 tb_user 表中的全部记录
    @Override
    public boolean clearUsers() {
        boolean bRet = false;
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            int changedLine = db.delete("tb_user", null, null);
            // delete returns the number of removed rows, so an already empty table still gives
            // true; false comes only from an exception.
            if (changedLine >= 0) {
                bRet = true;
            }

            db.close();
        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageMyMemoryDatabaseImpl", e);
            db.close();
        }

        return bRet;
    }

    /**
     * Returns the decrypted rows, null when nothing matches, and the empty list set before the
     * query if the query or decoding throws after that point.
     */
    public final List<UserBean> queryUsers(String[] colNames, String selection, String[] values, String groupBy, String having, String orderBy) {
        SQLiteDatabase db = null;
        List userList = null;

        try {
            db = this.dbHelper.getReadableDatabase();
            userList = new ArrayList();
            Cursor cursor = db.query("tb_user", colNames, selection, values, groupBy, having, orderBy);
            userList = this.cursorToUsers(cursor);
            db.close();
        } catch (Exception e) {
            PaymentLog.getInstance().E("DataManageMyMemoryDatabaseImpl", e);
            db.close();
        }

        return userList;
    }

    public final List<UserBean> cursorToUsers(Cursor cursor) {
        UserBean user = null;
        ArrayList userList = null;
        // Walks exactly getCount rows from the first position; with zero rows it returns null
        // rather than an empty list.
        int length = cursor.getCount();
        if (cursor != null && length > 0) {
            userList = new ArrayList();
            cursor.moveToFirst();

            for (int i = 0; i < length; ++i) {
                user = new UserBean();
                cursor.getString(cursor.getColumnIndex("uid"));
                user.setUid(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("uid"))));
                user.setName(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("name"))));
                user.setLoginTime(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("logintime"))));
                user.setLoginType(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("login_type"))));
                user.setPhone(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("phone"))));
                user.setUserType(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("user_type"))));
                user.setSession(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("session_id"))));
                user.setAvator(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("avator"))));
                // The user type is decrypted first and then decides whether pass is decrypted,
                // matching the choice toContentValues makes when writing.
                if (user.getUserType().equals("auto")) {
                    user.setPass(cursor.getString(cursor.getColumnIndex("pass")));
                } else {
                    user.setPass(FieldCrypto.decrypt(cursor.getString(cursor.getColumnIndex("pass"))));
                }

                userList.add(user);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return userList;
    }

    public final ContentValues toContentValues(UserBean user) {
        ContentValues contentValues = new ContentValues();
        // pass is chosen first from the plain user type; every other field, including user_type
        // itself, is encrypted, which is what cursorToUsers expects.
        if (user.getUserType().equals("auto")) {
            contentValues.put("pass", user.getPass());
        } else {
            contentValues.put("pass", FieldCrypto.encrypt(user.getPass()));
        }

        contentValues.put("uid", FieldCrypto.encrypt(user.getUid()));
        contentValues.put("avator", FieldCrypto.encrypt(user.getAvator()));
        contentValues.put("login_type", FieldCrypto.encrypt(user.getLoginType()));
        contentValues.put("logintime", FieldCrypto.encrypt(user.getLoginTime()));
        contentValues.put("name", FieldCrypto.encrypt(user.getName()));
        contentValues.put("phone", FieldCrypto.encrypt(user.getPhone()));
        contentValues.put("session_id", FieldCrypto.encrypt(user.getSession()));
        contentValues.put("user_type", FieldCrypto.encrypt(user.getUserType()));
        return contentValues;
    }
}
