package com.pelvodex.paymentmain.business;

import android.content.Context;

public interface IRequest {
	void request(Context context, String url, String[] httpParam, String[] httpValue, ResponseCallBack callBack);
}
