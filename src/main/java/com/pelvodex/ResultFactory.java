/*
 * Packs a status code and an access code under the keys STATUS and ACCESS_CODE, either into a
 * JSONObject or into Intent extras, so both forms carry the same pair.
 */
package com.pelvodex;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultFactory {
	public static JSONObject toJson(int status, String accessPass){
		
		JSONObject json = new JSONObject();
		try {
			json.put("STATUS", status);
			// A null accessPass leaves ACCESS_CODE out of the JSON, because org.json put with a
			// null value removes the key.
			json.put("ACCESS_CODE", accessPass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	public static Intent toIntent(int status, String accessPass) {
		Intent intent = new Intent();
		intent.putExtra("STATUS", status);
		intent.putExtra("ACCESS_CODE", accessPass);
		return intent;
	}
}
