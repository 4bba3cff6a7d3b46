package com.pelvodex;

import org.json.JSONArray;

public final class ValueUtils {
    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
