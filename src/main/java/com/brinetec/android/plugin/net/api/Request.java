package com.brinetec.android.plugin.net.api;

import com.brinetec.android.plugin.http.HttpRequest2;

/** A request to the plugin's server: the HttpRequest2 it sends. */
public interface Request {
	HttpRequest2 getRequest();
}
