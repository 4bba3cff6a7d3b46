/*
 * Copies the resultStatus, result and memo entries out of a string map. Other keys are ignored,
 * and a null map leaves all three null.
 */
package com.pelvodex;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
	public String resultStatus;
	public String result;
	public String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}
 
	@Override
	public String toString() {
		// Example: resultStatus "1" with the others unset prints as
		// resultStatus={1};memo={null};result={null}.
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}
	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
