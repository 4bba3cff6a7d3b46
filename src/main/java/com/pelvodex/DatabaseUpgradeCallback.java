/*
 * Lets an implementer create the tables in a given SQLiteDatabase and change them when moving from
 * oldVersion to newVersion.
 */
package com.pelvodex;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseUpgradeCallback {

	/**
	 * 创建表
	 * @param db
	 */
	void onCreateTables(SQLiteDatabase db);
	
	/**
	 * 升级表
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);
};
