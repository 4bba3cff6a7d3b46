/*
 * Shows a simple titled alert with an icon, and turns a delimited key=value string into a
 * JSONObject.
 */
package com.pelvodex;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONObject;

public class DialogUtil {
	
	public static void showDialog(Context context, String title, String msg, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.show();
	}
	
	/**
	 * 将 key=value 形式、以 splitStr 分隔的字符串解析为 JSONObject
	 */
	public static JSONObject parseQuery(String query, String splitStr) {
		JSONObject obj = new JSONObject();
		try {
			// splitStr is used as a regex. Any exception stops parsing and returns the entries put
			// so far. For example, "a=1&b=x=y" with "&" gives a→1 and b→x=y.
			String[] queryParts = query.split(splitStr);
			
			for (int i = 0; i < queryParts.length; i++) {
				String[] str = queryParts[i].split("=");
				//此时str[0]为键，第一个'='之后的内容为对应的值
				obj.put(str[0], queryParts[i].substring(str[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}

}
