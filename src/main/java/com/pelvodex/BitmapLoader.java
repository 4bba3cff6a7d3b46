/*
 * Fetches an image from a URL on a new thread, decodes it, and posts the Bitmap through a Handler
 * so the callback runs on the thread that called loadBitmapAsync, with a null tag.
 */
package com.pelvodex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载
 * 
 */
public class BitmapLoader {

	/**
	 * 异步加载bitmap
	 * 
	 * @param url
	 *            图片的URL
	 * @param callback
	 *            加载成功后的回调
	 */
	public static void loadBitmapAsync(final URL url,
			final BitmapCallback callback) {
		// The no-argument Handler binds to the calling thread's Looper, so the caller needs one.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				callback.onBitmapLoaded((Bitmap) msg.obj, null);
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(((HttpURLConnection) url
							.openConnection()).getInputStream());
					Message msg = new Message();
					msg.obj = bitmap;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public interface BitmapCallback {
		/**
		 * 回调方法
		 * 
		 * @param b
		 *            获得的bitmap
		 * @param tag
		 *            标识
		 */
		public void onBitmapLoaded(Bitmap b, String tag);
	}
}
