/*
 * Fetches one URL on a new thread and delivers the result code and response bytes to a callback on
 * the thread that constructed it. The Handler made in the constructor is bound to that thread's
 * looper. run posts message 0 to it, and handleMessage unpacks arg1 and obj.
 */
package com.pelvodex;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 在后台发送一个请求的辅助手段Handler
 */
public final class BackgroundRequest implements Handler.Callback,Runnable
{

	public interface Callback
	{
		void onResult(int i, byte[] bArr);
	}

	public RequestData request = null;
	public Handler handler = null;
	/**
	 * The callback is held weakly, so a callback with no other references may be collected; the
	 * result is then dropped without any call.
	 */
	public WeakReference<Callback> callbackRef = null;

	public BackgroundRequest(String url, Callback callback)
	{
		this.request = new RequestData(0, url, null);
		this.handler = new Handler(this);
		this.callbackRef = new WeakReference<Callback>(callback);
	}

	public final void start2()
	{
		new Thread(this).start();
	}

	public final boolean handleMessage(Message message)
	{
		if (message.what == 0 && callbackRef != null && callbackRef.get() != null) {
			byte rawData[] = null;
			int resultCode = message.arg1;
			Object obj = message.obj;
			if (obj != null)
				rawData = (byte[]) obj;
			callbackRef.get().onResult(resultCode, rawData);
		}
		return true;
	}


	public final void run()
	{
		NetworkRequest networkRequest = new NetworkRequest(request);
		int resultCode = networkRequest.execute();
		Message message = handler.obtainMessage();
		message.what = 0;
		message.arg1 = resultCode;
		message.obj = networkRequest.getResponseData();
		handler.sendMessage(message);
	}
}
