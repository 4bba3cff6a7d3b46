/*
 * Lazily creates one instance and opens the "payment_perference" preferences store on the first
 * getInstance call. The store and its editor are static, so every caller shares them. Each put
 * commits immediately.
 */
package com.pelvodex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写封装
 */
public class PreferenceHelper {

	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;
	
	public static PreferenceHelper instance;
	
	public static PreferenceHelper getInstance(Context context)
	{
		if(instance == null)
		{
			synchronized(PreferenceHelper.class){
				instance = new PreferenceHelper();
				// Later getInstance calls ignore their context, so the store stays bound to the
				// first caller's context.
				initPrefs(context, "payment_perference");
			}
		}
		
		return instance;
	}
	
	public static void initPrefs(Context context, String name)
	{
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public void putString(String key, String value)
	{
		editor.putString(key, value).commit();
	}
	
	public void putInt(String key, int value)
	{
		editor.putInt(key, value).commit();
	}
	
	public String getString(String key, String def)
	{
		return prefs.getString(key, def);
	}
	
	public int getInt(String key, int def)
	{
		return prefs.getInt(key, def);
	}
}
