/*
 * Bundles a request, its callback and the dispatcher that decides whether the request runs on the
 * calling thread or in a background task; execute hands the first two to the dispatcher.
 */
package com.brinetec.android.plugin.http;

import com.brinetec.android.plugin.net.api.Callback;
import com.brinetec.android.plugin.net.request.Dispatcher;
import com.brinetec.android.plugin.net.api.Request;

public class RequestContext {
	public Request request;
	public Callback callback;
	public Dispatcher dispatcher;

	public Request getRequest() {
		return this.request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void execute() {
		// The dispatcher must be set before execute is called, or this throws
		// NullPointerException.
		this.dispatcher.dispatch(this.request, this.callback);
	}
}
