/*
 * Stores payment settings in the private preferences file named by PAYMENT_PERFERENCE, through one
 * preferences object and one editor held in static fields. getInstance must run before any put or
 * get, because initShared is what fills those fields. Every put commits right away.
 */
package com.pelvodex.paymentmain.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PaymentSharedPerferenceUtil {

	public static SharedPreferences sharedPerences;
	public static SharedPreferences.Editor editor;
	public static PaymentSharedPerferenceUtil instance;

	public final static String PAYMENT_PERFERENCE= "payment_perference";
	public static final String USER_LIST = "user_list";

	public static final String MAYI_COIN_KEY = "coin_pri_key";
	
	public static PaymentSharedPerferenceUtil getInstance(Context context) {

		if (instance == null) {
			synchronized (PaymentSharedPerferenceUtil.class) {
				instance = new PaymentSharedPerferenceUtil();

				// Runs only when the instance is first created, so the context passed on the first
				// call decides which file is used; contexts passed on later calls are ignored.
				initShared(context, PAYMENT_PERFERENCE);
			}
		}
		return instance;
	}

	public static void initShared(Context context, String perferenceName){
		sharedPerences = context.getSharedPreferences(perferenceName, Context.MODE_PRIVATE);
		editor = sharedPerences.edit();
	}

	public void putFloat(String key, float value){
		// commit writes to disk before returning, and every put reuses the same shared editor.
		editor.putFloat(key, value).commit();
	}

	public void putString(String key, String value){
		editor.putString(key, value).commit();
	}

	public void putLong(String key, long value){
		editor.putLong(key, value).commit();
	}

	public void putInteger(String key, int integer){
		editor.putInt(key, integer).commit();
	}

	public void putBoolean(String key, boolean b){
		editor.putBoolean(key, b).commit();
	}

	public void putMap(String key, Map<String, String> map){
	}

	public long getLong(String key, long value){
		return sharedPerences.getLong(key, value);
	}

	public String getString(String key, String defValue){
		return sharedPerences.getString(key, defValue);
	}

	public float getFloat(String key, float defvalue){
		return sharedPerences.getFloat(key, defvalue);
	}

	public boolean getBoolean(String key, boolean defvalue){
		return sharedPerences.getBoolean(key, defvalue);
	}

	public int getInteger(String key, int defvalue){
		return sharedPerences.getInt(key, defvalue);
	}

	/**
	 * Removes every key in the file, including keys written through other code.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}
}
