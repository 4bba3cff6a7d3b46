/*
 * Wraps one SharedPreferences file, named "mmypay", behind a lazily created singleton. The file
 * and its editor live in static fields, so every caller shares them, and each put commits
 * synchronously.
 */
package com.pelvodex;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;
	public static PrefsHelper instance;

	public static PrefsHelper getInstance(Context context) {

		if (instance == null) {
			synchronized (PrefsHelper.class) {
				instance = new PrefsHelper();
				open(context, "mmypay");
			}
		}
		return instance;
	}

	/**
	 * Calling this with another name switches all instances to that file. The put and get methods
	 * throw NullPointerException until this or getInstance has run.
	 */
	public static void open(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value).commit();
	}

	public String getString(String key, String dVal) {
		return prefs.getString(key, dVal);
	}

	public boolean getBoolean(String key, boolean dVal) {
		return prefs.getBoolean(key, dVal);
	}
}
