package com.pelvodex;

import org.json.JSONObject;

/**
 * JSON结果回调
 *
 */
public interface JsonCallback {
	/**
	 * 解析结果
	 */
	void onResult(JSONObject doc);
}
