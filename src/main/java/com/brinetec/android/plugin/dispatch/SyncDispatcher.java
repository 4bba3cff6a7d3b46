/*
 * Sends the request on the calling thread and reports straight to the callback, so the caller
 * blocks until the HTTP exchange ends.
 */
package com.brinetec.android.plugin.dispatch;

import com.brinetec.android.plugin.net.api.Callback;
import com.brinetec.android.plugin.net.request.Dispatcher;
import com.brinetec.android.plugin.net.api.Request;

public class SyncDispatcher implements Dispatcher{

	@Override
	public void dispatch(Request request, Callback callback) {
		try {
			String result = request.getRequest().send();
			
			if(result == null){
				// A null result, which send returns for any status other than 200, is reported
				// with no exception.
				callback.onError(null);
			}else{
				callback.onResponse(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}	

}
