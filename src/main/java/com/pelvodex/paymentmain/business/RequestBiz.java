/*
 * Lazily creates one shared RequestBiz and one shared HTTP client, then forwards each request to
 * that client and relays its success as a String and its failure unchanged to the caller's
 * callback.
 */
package com.pelvodex.paymentmain.business;

import android.content.Context;

import com.pelvodex.HttpRequest2;
import com.pelvodex.paymentmain.dao.HttpRequestFactory;

public class RequestBiz extends RequestFactory {
	
	public static  RequestBiz instance;
	public static  HttpRequest2 httpRequest;
	
	
	/**
	 * Both statics are filled here, so request() relies on getInstance() having run first;
	 * otherwise httpRequest is still null.
	 */
	public static RequestBiz getInstance(){
		if(instance ==null){
			instance =new RequestBiz();
		}
		if(httpRequest ==null){
			httpRequest =HttpRequestFactory.getHttpReqest();
		}
		return instance;
	}
	
	@Override
	public void request(Context context, String url, String[] httpParam,
			String[] httpValue, final ResponseCallBack callBack) {
		httpRequest.request(context, url, httpParam, httpValue, new RequestCallBack(){

			@Override
			public void onSuccess(Object obj) {
				// The success payload is cast here, so the client must deliver a String.
				String result = (String) obj;
				callBack.onSuccess(result);
			}

			@Override
			public void onFail(Object obj) {
				callBack.onFail(obj);
			}
			
		});

	}

	
}
