package com.brinetec.android.plugin.js;

/** Receives what a JS function hands back through mybridge.jsCallBackToNative. */
public interface JsCallBack {
	void call(String json);
}
