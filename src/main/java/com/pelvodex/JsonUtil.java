package com.pelvodex;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON reads that never throw: a missing string is "", a missing object or array is null.
 */
public final class JsonUtil {
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        return json.optString(key, "");
    }

    public static Object getAt(JSONArray array, int index) {
        return array == null ? null : array.opt(index);
    }

    public static String getStringAt(JSONArray array, int index) {
        return array == null ? "" : array.optString(index, "");
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
