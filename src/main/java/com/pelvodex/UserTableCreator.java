/*
 * Creates the tb_user table with an autoincrement _id and nine text columns, all declared not
 * null, so every insert must supply each of them.
 */
package com.pelvodex;

import android.database.sqlite.SQLiteDatabase;

/**
 * 用户表的创建与升级
 *
 */
public class UserTableCreator implements DatabaseUpgradeCallback {
    @Override
    public void onCreateTables(SQLiteDatabase db) {
        db.execSQL("create table tb_user"
                + " (_id integer primary key autoincrement, " + "uid text not null,"
                + "name text not null," + "pass text not null,"
                + "login_type text not null," + "logintime text not null,"
                + "phone text not null," + "user_type text not null,"
                + "session_id text not null," + "avator text not null"
                + ");");
    }

    @Override
    public void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so all stored user rows are
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS tb_user");
        onCreateTables(db);
    }
}
