package com.brinetec.android.plugin.net.request;

import com.brinetec.android.plugin.net.api.Callback;
import com.brinetec.android.plugin.net.api.Request;

/** Sends a request and hands its answer to the callback. */
public interface Dispatcher {
	void dispatch(Request request, Callback callback);
}
