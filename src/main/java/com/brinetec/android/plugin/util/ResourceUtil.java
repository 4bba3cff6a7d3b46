/*
 * Looks up resources by name at run time in the context's own package and wraps simple string
 * preferences; each typed helper passes one of the TYPE constants to getResourceId.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceUtil {
	
	public static final String TYPE_STRING = "string";
	public static final String TYPE_STYLE = "style";
	public static final String TYPE_ID = "id";
	public static final String TYPE_LAYOUT = "layout";
	public static final String TYPE_DRAWABLE = "drawable";
	
	/**
	 * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
	 * rather than an exception.
	 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(
				name, type,
				context.getPackageName());
	}

	public static int getId(Context context, String id_name) {
		return getResourceId(context, id_name, TYPE_ID);
	}

	public static int getLayoutId(Context context, String layout_name) {
		return getResourceId(context, layout_name, TYPE_LAYOUT);
	}

	public static int getStyleId(Context context, String style_name) {
		return getResourceId(context, style_name, TYPE_STYLE);
	}

	public static int getStringId(Context context, String string_name) {
		return getResourceId(context, string_name, TYPE_STRING);
	}

	public static int getDrawableId(Context context, String drawable_name) {
		return getResourceId(context, drawable_name, TYPE_DRAWABLE);
	}

	public static View inflateLayout(Context context, String layout_name) {
		// With a null root, the layout's root layout parameters are not applied until the view is
		// added to a parent.
		return LayoutInflater.from(context).inflate(
				getResourceId(context, layout_name, TYPE_LAYOUT), null);
	}

	public static String getString2(Context context, String res) {
		// An unknown name gives id 0, which makes getString throw Resources.NotFoundException.
		return context.getString(getStringId(context, res));
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View layout, Context context,
			String id_name) {
		// The cast is unchecked here, so a wrong T shows up as a ClassCastException at the
		// caller's assignment.
		return (T) layout.findViewById(getId(context, id_name));
	}
	
	public static String getPreference(Context context, String prefName, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
	
	public static void setPreference(Context context, String prefName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// apply updates memory at once and writes to disk in the background, so a read right after
		// this sees the new value.
		editor.apply();
	}
}
