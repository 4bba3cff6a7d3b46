/*
 * Holds values of any type under string keys and offers a typed getter for JSON objects.
 */
package com.pelvodex;

import java.util.HashMap;

import org.json.JSONObject;

public final class JsonCache implements DataMarker {
    public HashMap<String, Object> values = new HashMap<String, Object>();

    /**
     * Returns null when the key is absent, maps to null, or holds anything other than a
     * JSONObject.
     */
    public final JSONObject getJsonObject(String findKey) {
        Object value = this.values.get(findKey);
        if (value != null && value instanceof JSONObject)
            return ((JSONObject) value);

        return null;
    }

    public final void putValue(String key, Object value) {
        this.values.put(key, value);
    }
}
