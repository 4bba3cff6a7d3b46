/*
 * Runs a request's send on an AsyncTask background thread and reports the outcome to the callback
 * on the main thread. dispatch stores the request and callback in fields that both task phases
 * read, and doInBackground keeps any thrown exception for onPostExecute.
 */
package com.brinetec.android.plugin.dispatch;

import android.os.AsyncTask;

import com.brinetec.android.plugin.http.HttpRequest2;
import com.brinetec.android.plugin.net.api.Callback;
import com.brinetec.android.plugin.net.request.Dispatcher;
import com.brinetec.android.plugin.net.api.Request;

public class AsyncDispatcher extends AsyncTask<Void, Void, String> implements Dispatcher {

	public Request request;
	public Callback callback;
	public Exception exception;

	@Override
	public void dispatch(Request request, Callback callback) {
		this.request = request;
		this.callback = callback;
		// An AsyncTask runs only once, so each instance can dispatch a single request, and a
		// second call throws IllegalStateException.
		this.execute();
	}

	@Override
	public String doInBackground(Void... params) {
		HttpRequest2 hr = this.request.getRequest();
		String ret = null;

		try {
			ret = hr.send();
		} catch (Exception ex) {
			this.exception = ex;
		}

		return ret;
	}

	@Override
	public void onPostExecute(String result) {

		// A null result means either send threw or the status was not 200; in the second case
		// onError receives null.
		if (result == null) {
			this.callback.onError(this.exception);
		} else {
			this.callback.onResponse(result);
		}

	}
}
