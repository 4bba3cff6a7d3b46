/*
 * SQLiteOpenHelper for a version 2 local database that hands table creation and upgrades to every
 * DatabaseUpgradeCallback in migrations, which the constructor fills with one UserTableCreator.
 */
package com.pelvodex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDbHelper2 extends SQLiteOpenHelper {
    /**
     * Static, so each new helper replaces the list for all instances with a fresh one holding only
     * a UserTableCreator.
     */
    public static List<DatabaseUpgradeCallback> migrations;
    private static final String DATABASE_NAME = "mmy_paycenter_user";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases with the old and
     * new numbers.
     */
    private static final int DATABASE_VERSION = 2;
    public SQLiteDatabase database = null;//类的对象的初始化为null

    public UserDbHelper2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        migrations = new ArrayList<DatabaseUpgradeCallback>();
        migrations.add(new UserTableCreator());
    }

    /**
     * Closes only the database stored in the database field and clears it, so a second call does
     * nothing.
     */
    public void close() {
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (DatabaseUpgradeCallback callback : migrations) {
            callback.onCreateTables(database);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseUpgradeCallback callback : migrations) {
            callback.onUpgradeTables(db, oldVersion, newVersion);
        }
    }

}
