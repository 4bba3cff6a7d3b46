package com.brinetec.android.plugin.net.api;

/** Answer of a dispatched request: the body of a 200 answer, or the failure (null for another status). */
public interface Callback {
	void onResponse(String response);

	void onError(Exception e);
}
