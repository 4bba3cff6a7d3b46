package com.pelvodex;

import android.content.Context;

import com.pelvodex.paymentmain.business.RequestCallBack;

/**
 * Transport of the business requests: a form POST of keys and values to url.
 */
public interface HttpRequest2 {
	void request(Context context, String url, String[] keys, String[] values, RequestCallBack callBack);
}
